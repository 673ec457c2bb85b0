/*
 * Shows level-1 earnings for a row, read-only. The value is the sum of the line's total
 * commission, overage split and markup at level 1, over an extended quantity.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.math.BDMath;

import java.awt.Component;
import java.math.BigDecimal;

public class ExtendedLevel1Earnings extends Column {
	public String getColumnName() {
		return "Extended L1 Earnings";
	}
	public Class<?> getColumnClass() {
		return RightTextCell.class;
	}
	public Object getValueAt(IQuoteTransactionSetRow row) {
		BigDecimal	bd;
		
		if (row.isLotLink())
			return "LOT " + row.getQuoteLine().getLotLink();	//$NON-NLS-1$
		else {
			QUOTELINE 	line=(QUOTELINE)row.getQuoteLine();

			// Kit lines show nothing here; earnings appear on the other lines.
			if (line.isKit())
				return null;
			else {
				BigDecimal bdQuantity=line.getBaseQuantity();
				
				// The base quantity is scaled by the kit quantity whenever getKit returns a row:
				// base quantity 4 in a kit of 3 gives 12.
				row=row.getKit();
				if (row!=null)
					bdQuantity=BDMath.multiply(bdQuantity, row.getQuantity());
				bd=BDMath.add(line.getTotalCommission(1, bdQuantity, null), line.getTotalOverageSplit(1, bdQuantity, null), line.getTotalMarkup(1, bdQuantity, null));
			}
			return styles.CFormat(bd);
		}
	}
	public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		return false;
	}
	public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row) {
	}
}
