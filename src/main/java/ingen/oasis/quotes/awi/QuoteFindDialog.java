/*
 * Dialog, laid out by QuoteFindDialog_AWI.xml, for an advanced quote find. On Ok it reads criteria
 * from the find control, searches with QuoteFind, and shows the quotes in the base page's table
 * control.
 */
package ingen.oasis.quotes.awi;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.projects2.ProjectListPanel_TableModel_Quotes;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

//===============================================================================
// Class		: QuoteFindDialog
// Description	: gui content control for advanced find/search
//===============================================================================
public class QuoteFindDialog extends Dialog {

	public QuoteFindDialog() {
		super( "QuoteFindDialog_AWI.xml" );
	}
	
	public void actionPerformed( ActionEvent e ) {
		try {
			if( e!=null && NString.equals(e.getActionCommand(), "Ok") ) {
				UserContext context = getControlRegistry().getUserContext();								// connection
				IControl ctrlFind = getControlRegistry().getControl("find");								// need search parameters
				// The table is registered with the base page, not with this dialog, so the lookup
				// climbs from the find control's registry to the base page registry. A missing
				// table or a failed search is caught below and only logged.
				ITable tbl = (ITable)ctrlFind.getControlRegistry().getBasePageControlRegistry().getControl("table");
				QuoteFind find = new QuoteFind(context.getDBContext());
				tbl.setModel(new ProjectListPanel_TableModel_Quotes(context, find.doSearch(ctrlFind,context) ));
			}
		} catch( Exception ex ) { Debug.getInstance().log(ex); }
	}
}
