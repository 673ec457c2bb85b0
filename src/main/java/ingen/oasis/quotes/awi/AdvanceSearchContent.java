/*
 * Panel whose content comes from AdvanceSearchContent.jsp through the base Panel constructor; it
 * adds no behaviour of its own.
 */
package ingen.oasis.quotes.awi;

import ingen.oasis.core.awi.Panel;

//===============================================================================
// Class		: AdvanceSearchContent
// Description	: gui content control
//===============================================================================
public class AdvanceSearchContent extends Panel {

	public AdvanceSearchContent() {
		super( "AdvanceSearchContent.jsp" );
	}
}
