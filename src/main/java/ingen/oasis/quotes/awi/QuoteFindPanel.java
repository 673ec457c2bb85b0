/*
 * Panel whose content comes from QuoteFindPanel_AWI.xml through the base Panel constructor; it
 * adds no behaviour of its own.
 */
package ingen.oasis.quotes.awi;

import ingen.oasis.core.awi.Panel;

//===============================================================================
// Class		: QuoteFindPanel
// Description	: gui content control
//===============================================================================
public class QuoteFindPanel extends Panel {

	public QuoteFindPanel() {
		super( "QuoteFindPanel_AWI.xml" );
	}
}
