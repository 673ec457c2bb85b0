/*
 * Dialog, laid out by AdvanceSearchDialog.jsp, that runs a quote search when its Ok action fires.
 * It reads criteria from the control named find, runs QuoteFind.doSearch with them, and puts the
 * quotes it gets back into the base page's table control as a new table model.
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
// Class		: AdvanceSearchDialog
// Description	: gui content control
//===============================================================================
public class AdvanceSearchDialog extends Dialog {

	public AdvanceSearchDialog() {
		super( "AdvanceSearchDialog.jsp" );
	}
	
	public void actionPerformed( ActionEvent e ) {
		try {
			// Null events and any command other than Ok are ignored. Failures, including
			// doSearch's exception when no criteria were given, are only logged, so the table
			// keeps its old model.
			if( e!=null && NString.equals(e.getActionCommand(), "Ok") ) {
				UserContext context = getControlRegistry().getUserContext();
				IControl ctrlFind = getControlRegistry().getControl("find");
				ITable tbl = (ITable)ctrlFind.getControlRegistry().getBasePageControlRegistry().getControl("table");
				QuoteFind find = new QuoteFind(context.getDBContext());
				tbl.setModel(new ProjectListPanel_TableModel_Quotes(context, find.doSearch(ctrlFind,context) ));
			}
		} catch( Exception ex ) { Debug.getInstance().log(ex); }
	}
}
