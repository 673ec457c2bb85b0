/*
 * Shows a row's description in a large text cell and lets the user edit it for the listed row
 * kinds. setValueAt stores the value only when it is a String and ignores anything else.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.LargeTextCell;

import java.awt.Component;

public class Description extends Column {
	public String getColumnName() {
		return "Description";
	}
	public Class<?> getColumnClass() {
		return LargeTextCell.class;
	}
	public Object getValueAt(IQuoteTransactionSetRow row) {
		return row.getDescription();
	}
	public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		return row.isPart() || row.isKit() || row.isLot() || row.isDrawings() || row.isRebate() || row.isCharge() || row.isAlternate() || row.isOverage() || row.isProfit() || row.isCourtesyQuote() || row.isNoQuote() || row.isKitComponentOrLamp(true) || row.isAcc();
	}
	public void setValueAt(Component cmp, Object aValue,IQuoteTransactionSetRow row) {
		if (aValue instanceof String)
			row.setDescription((String)aValue);
	}
}
