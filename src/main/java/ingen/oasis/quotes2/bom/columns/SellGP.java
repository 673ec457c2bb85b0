/*
 * Read-only column giving a row's gross profit as a share of its sell. It divides the quote line's
 * total markup by its total price and formats the ratio with P2Format. Lot-link rows show a LOT
 * label instead.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.math.BDMath;

import java.awt.Component;
import java.math.BigDecimal;

public class SellGP extends Column {


	@Override
	public String getColumnName() {
		return "Sell GP";
	}

	@Override
	public Class<?> getColumnClass() {
		return RightTextCell.class;
	}
	
	@Override
	public Object getValueAt(IQuoteTransactionSetRow row) {
		if (row.isLotLink()) {
			return "LOT " + row.getQuoteLine().getLotLink();
		}
		// Every row that is not a lot link must carry a QUOTELINE here, or this cast throws
		// ClassCastException.
		QUOTELINE line = (QUOTELINE) row.getQuoteLine();
		BigDecimal bdMarkup = line.getTotalMarkup(0, BigDecimal.ONE, null);
		BigDecimal bdSell = line.getTotalPrice(0, BigDecimal.ONE, null);
		// The ratio keeps four decimal places before formatting; e.g. markup 25 over price 100
		// gives 0.2500.
		BigDecimal bd = BDMath.divide(bdMarkup, bdSell, 4);
		return styles.P2Format(bd);
	}
	
	@Override
	public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		return false;
	}

	@Override
	public void setValueAt(Component cmp,Object aValue, IQuoteTransactionSetRow row) {
	}

	
}
