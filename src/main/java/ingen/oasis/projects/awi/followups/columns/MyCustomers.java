/*
 * Read-only text column showing getMyCustomers for row r's entry, evaluated with the
 * FollowupModel's context on every cell read; setValueAt discards any edit.
 */
package ingen.oasis.projects.awi.followups.columns;

import ingen.oasis.projects.awi.followups.FollowupModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class MyCustomers implements ITableModelColumn {
	FollowupModel model=null;
	public MyCustomers(FollowupModel model) {this.model=model;}
	public String getColumnName() { return "MyCustomers"; }
	public ColumnDefinition getColumnDefinition() { return ColumnDefinition.TEXT; }
	public Object getValueAt(int r) { return model.getEntry(r).getMyCustomers(model.getContext()); }
	public void setValueAt(Object value, int r) {}
}
