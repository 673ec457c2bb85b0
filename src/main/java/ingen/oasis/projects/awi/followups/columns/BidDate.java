/*
 * Read-only date column showing the bid date of the quote behind table row r, looked up through
 * the shared FollowupModel on every call; setValueAt ignores edits.
 */
package ingen.oasis.projects.awi.followups.columns;

import ingen.oasis.projects.awi.followups.FollowupModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class BidDate implements ITableModelColumn {
	FollowupModel model=null;
	public BidDate(FollowupModel model) {this.model=model;}
	public String getColumnName() { return "Bid Date"; }
	public ColumnDefinition getColumnDefinition() { return ColumnDefinition.DATE; }
	public Object getValueAt(int r) { return model.getEntry(r).getQuote().getBidDate(); }
	public void setValueAt(Object value, int r) {}
}
