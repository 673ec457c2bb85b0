/*
 * Sums, over the rows a scanner passes in, each row's net quantity times its sell price at the
 * given level; getTotalPrice returns null when no row was processed.
 */
package ingen.oasis.projects.awi.editor.spread;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import java.math.BigDecimal;

import norian.math.BDMath;

public class SpreadProfitTotalizer extends SpreadProfitScannerFunction {

	BigDecimal bdTotalPrice;

	@Override
	public void process(IQuoteTransactionSetRow row, int nLevel) {
		BigDecimal bd = BDMath.multiply(super.getNetQuantity(row), row.getSellForLevel(nLevel));
		bdTotalPrice = BDMath.add(bdTotalPrice, bd);
	}

	public BigDecimal getTotalPrice() {
		return bdTotalPrice;
	}
}
