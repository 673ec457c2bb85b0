/*
 * Read-only currency column: each row's value comes from the row's quote via getTotalPrice(11),
 * and setValueAt discards edits.
 */
package ingen.oasis.projects.awi.followups.columns;

import ingen.oasis.projects.awi.followups.FollowupModel;

import istad.chs.quotes.CHSC_QUOTE;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class OBase implements ITableModelColumn {
	FollowupModel model=null;
	public OBase(FollowupModel model) {this.model=model;}
	public String getColumnName() { return "OBase"; }
	public ColumnDefinition getColumnDefinition() { return ColumnDefinition.CURRENCY; }
	public Object getValueAt(int r) { Object o=null;
		// A quote of any other type leaves o null, so the cell shows no price.
		if( model.getEntry(r).getQuote() instanceof CHSC_QUOTE ){
			CHSC_QUOTE q=(CHSC_QUOTE)model.getEntry(r).getQuote();
			o=q.getTotalPrice(11);}
		return o;}
	public void setValueAt(Object value, int r) {}
}
