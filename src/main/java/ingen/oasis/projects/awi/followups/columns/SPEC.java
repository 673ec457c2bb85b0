/*
 * Text column driven by a role: the header is the role string, and each cell is the entry's
 * specifier for that role, found with the model's context.
 */
package ingen.oasis.projects.awi.followups.columns;

import ingen.oasis.projects.awi.followups.FollowupModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;
import norian.util.Debug;

public class SPEC implements ITableModelColumn {
	FollowupModel model=null;
	String strRole=null;
	public SPEC(FollowupModel model,String strRole) {this.model=model;this.strRole=strRole;}
	public String getColumnName() { return strRole; }
	public ColumnDefinition getColumnDefinition() { return ColumnDefinition.TEXT; }
	public Object getValueAt(int r) { Object o=null;
		// Failures are logged, and the cell falls back to null.
		try {o=model.getEntry(r).getSpecifier(model.getContext(),strRole);}
		catch(Exception ex) {Debug.getInstance().log(ex);}
		return o;}
	public void setValueAt(Object value, int r) {}
}
