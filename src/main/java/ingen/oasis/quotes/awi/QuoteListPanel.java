/*
 * List panel, laid out by QuoteListPanel_AWI.xml, that fills its table through QuoteListPanelFind.
 * A null event takes the find action from the control data URI. Any other event passes its action
 * command instead.
 */
package ingen.oasis.quotes.awi;

import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;

import norian.util.Debug;
import norian.util.NString;

//===============================================================================
// Class		: QuoteListPanel
// Description	: gui content control
//===============================================================================
public class QuoteListPanel extends ListPanel {

	public QuoteListPanel() {
		super( "QuoteListPanel_AWI.xml" );
	}
	
	public void actionPerformed( ActionEvent e ) {
		try {
			ITable tbl = (ITable)getControlRegistry().getControl("table");
			if( e==null ) {														// Original is viewed
				// The URI is split on colons. A two-part URI whose second part starts with Find=
				// yields the action name, so Find=Open gives Open; any other shape leaves the
				// action empty. The URI is then reset to QuoteIndex, so later null events carry no
				// action.
				String[] strs = NString.tokenize( getControlRegistry().getControlData().getURI(), ":" );
				String strAction = "";
				if( strs.length==2 && strs[1].startsWith("Find=") ) {
					strAction = NString.replace( strs[1], "Find=", "" );
				}
				QuoteListPanelFind qlpf = new QuoteListPanelFind();
				qlpf.refresh(getControlRegistry().getUserContext(), getControlRegistry(), strAction);
				// The table model is replaced only when a find ran, and the task bar is hidden
				// only when that find returned data.
				if( qlpf.didFind() ) {
					tbl.setModel( qlpf.getTableModel() );
					if( qlpf.hasData() ) {
						getControlRegistry().getFrame().showTaskBar(false);
					}
				}
				getControlRegistry().getControlData().setURI("QuoteIndex");
			} else {
				QuoteListPanelFind qlpf = new QuoteListPanelFind();
				qlpf.refresh(getControlRegistry().getUserContext(), getControlRegistry(), e.getActionCommand());
				if( qlpf.didFind() ) {
					tbl.setModel( qlpf.getTableModel() );
					if( qlpf.hasData() ) {
						e.getEnvironment().getControlRegistry().getFrame().showTaskBar(false);
					}
				}
			}
		} catch( Exception ex ) {
			Debug.getInstance().log( ex );
		}
	}
}
