/*
 * Read-only text column, titled Quoter, showing the quoter user ID of row r's quote, read through
 * the FollowupModel on each call; setValueAt ignores edits.
 */
package ingen.oasis.projects.awi.followups.columns;

import ingen.oasis.projects.awi.followups.FollowupModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class Quoter implements ITableModelColumn {
	FollowupModel model=null;
	public Quoter(FollowupModel model) {this.model=model;}
	public String getColumnName() { return "Quoter"; }
	public ColumnDefinition getColumnDefinition() { return ColumnDefinition.TEXT; }
	public Object getValueAt(int r) { return model.getEntry(r).getQuote().getQuoterUserID(); }
	public void setValueAt(Object value, int r) {}
}
