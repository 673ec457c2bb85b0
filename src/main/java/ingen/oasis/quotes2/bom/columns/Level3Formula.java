/*
 * A column that shows and edits the level-3 pricing formula text for priceable row types. Any
 * string edit is stored as given and the row is recalculated straight away. Its data width is 32.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import java.awt.Component;

public class Level3Formula extends Column {
	public String getColumnName() {
		return "L3 Formula";
	}
	public Object getValueAt(IQuoteTransactionSetRow row) {
		return row.getLevel3Formula();
	}
	public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		return row.isPart() || row.isKitComponentOrLamp(true) || row.isOverage() || row.isLot() || row.isCharge()
			|| row.isRepLot() || row.isFreight() || row.isAcc();
	}
	public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row) {
		if (aValue instanceof String) {
			String str = (String)aValue;
			// The text is stored without checking; recalculate is where it takes effect.
			row.setLevel3Formula(str);
			recalculate(row);
		}
	}
	public int getPricingColumn() {
		return 3;
	}
	public int getDataWidth() {
		return 32;
	}
}
