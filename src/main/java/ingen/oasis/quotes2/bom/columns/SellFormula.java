/*
 * Table column for a row's sell formula. Editing stores the new formula string on the row and then
 * calls recalculate. Only part, kit component or lamp, overage, lot, rep lot, freight and
 * accessory rows accept edits.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import java.awt.Component;

public class SellFormula extends Column {

	@Override
	public String getColumnName() {
		return "Sell Formula";
	}

	@Override
	public Object getValueAt(IQuoteTransactionSetRow row) {
		return row.getSellFormula();
	}

	@Override
	public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		return row.isPart() || row.isKitComponentOrLamp(true) || row.isOverage() 
			|| row.isLot() || row.isRepLot() || row.isFreight() || row.isAcc(); 
	}

	@Override
	public void setValueAt(Component cmp,Object aValue, IQuoteTransactionSetRow row) {
		if (aValue instanceof String) {
			row.setSellFormula((String)aValue);
			// Recalculate runs after the formula is stored, so it works from the new text. Input
			// that is not a String changes nothing.
			recalculate(row);
		}
	}

	@Override
	public int getPricingColumn() {
		return 0;
	}

	@Override
	public int getDataWidth() {
		return 32;
	}
}
