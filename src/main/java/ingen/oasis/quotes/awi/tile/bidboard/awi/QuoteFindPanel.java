/*
 * Binds a panel to its page.
 */
package ingen.oasis.quotes.awi.tile.bidboard.awi;

import ingen.oasis.core.awi.Panel;

public class QuoteFindPanel extends Panel {
	
	public QuoteFindPanel() {
		super("QuoteFindPanel_AWI.jsp");
	}
}
