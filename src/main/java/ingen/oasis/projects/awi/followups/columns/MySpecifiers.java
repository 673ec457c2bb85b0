/*
 * Read-only text column showing getMySpecifiers for row r's entry, evaluated with the
 * FollowupModel's context each time the table reads the cell; setValueAt discards any edit.
 */
package ingen.oasis.projects.awi.followups.columns;

import ingen.oasis.projects.awi.followups.FollowupModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class MySpecifiers implements ITableModelColumn {
	FollowupModel model=null;
	public MySpecifiers(FollowupModel model) {this.model=model;}
	public String getColumnName() { return "MySpecifiers"; }
	public ColumnDefinition getColumnDefinition() { return ColumnDefinition.TEXT; }
	public Object getValueAt(int r) { return model.getEntry(r).getMySpecifiers(model.getContext()); }
	public void setValueAt(Object value, int r) {}
}
