/*
 * Read-only text column showing the bid name of the quote behind row r, fetched from the
 * FollowupModel on each getValueAt call; values passed to setValueAt are dropped.
 */
package ingen.oasis.projects.awi.followups.columns;

import ingen.oasis.projects.awi.followups.FollowupModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class BidName implements ITableModelColumn {
	FollowupModel model=null;
	public BidName(FollowupModel model) {this.model=model;}
	public String getColumnName() { return "Bid Name"; }
	public ColumnDefinition getColumnDefinition() { return ColumnDefinition.TEXT; }
	public Object getValueAt(int r) { return model.getEntry(r).getQuote().getBidName(); }
	public void setValueAt(Object value, int r) {}
}
