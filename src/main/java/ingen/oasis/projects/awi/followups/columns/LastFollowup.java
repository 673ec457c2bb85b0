/*
 * Read-only text column showing the last followup text of row r's entry, computed with the model's
 * context.
 */
package ingen.oasis.projects.awi.followups.columns;

import ingen.oasis.projects.awi.followups.FollowupModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;
import norian.util.Debug;

public class LastFollowup implements ITableModelColumn {
	FollowupModel model=null;
	public LastFollowup(FollowupModel model) {this.model=model;}
	public String getColumnName() { return "Last Followup"; }
	public ColumnDefinition getColumnDefinition() { return ColumnDefinition.TEXT; }
	public Object getValueAt(int r) { Object o=null;
		// Any exception is logged and swallowed, so a failing row shows null instead of the error
		// propagating to the table.
		try {o=model.getEntry(r).getLastFollowupText(model.getContext());}
		catch(Exception ex) { Debug.getInstance().log(ex); }
		return o; }
	public void setValueAt(Object value, int r) {}
}
