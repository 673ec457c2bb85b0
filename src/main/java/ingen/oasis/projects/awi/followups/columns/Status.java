/*
 * Read-only text column showing row r's entry status as returned by getStatusString, read from the
 * FollowupModel each time; setValueAt leaves the entry unchanged.
 */
package ingen.oasis.projects.awi.followups.columns;

import ingen.oasis.projects.awi.followups.FollowupModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class Status implements ITableModelColumn {
	FollowupModel model=null;
	public Status(FollowupModel model) {this.model=model;}
	public String getColumnName() { return "Status"; }
	public ColumnDefinition getColumnDefinition() { return ColumnDefinition.TEXT; }
	public Object getValueAt(int r) { return model.getEntry(r).getStatusString(); }
	public void setValueAt(Object value, int r) {}
}
