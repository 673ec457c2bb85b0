/*
 * Read-only text column listing the contractors of row r's entry, resolved with the model's
 * context each time the cell is read; setValueAt ignores edits.
 */
package ingen.oasis.projects.awi.followups.columns;

import ingen.oasis.projects.awi.followups.FollowupModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class Contractors implements ITableModelColumn {
	FollowupModel model=null;
	public Contractors(FollowupModel model) {this.model=model;}
	public String getColumnName() { return "Contractors"; }
	public ColumnDefinition getColumnDefinition() { return ColumnDefinition.TEXT; }
	public Object getValueAt(int r) { return model.getEntry(r).getContractors(model.getContext()); }
	public void setValueAt(Object value, int r) {}
}
