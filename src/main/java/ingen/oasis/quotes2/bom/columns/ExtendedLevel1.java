/*
 * Shows a row's level-1 price extended by quantity, read-only. Lot-linked rows show "LOT " plus
 * the link.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.math.BDMath;

import java.awt.Component;
import java.math.BigDecimal;

public class ExtendedLevel1 extends Column {
	public String getColumnName() {
		return "Extended 1";
	}
	public Class<?> getColumnClass() {
		return RightTextCell.class;
	}
	public Object getValueAt(IQuoteTransactionSetRow row) {
		BigDecimal	bd;
		
		if (row.isLotLink())
			return "LOT " + row.getQuoteLine().getLotLink(); //$NON-NLS-1$
		else {
			QUOTELINE 	line=(QUOTELINE)row.getQuoteLine();

			BigDecimal	bdQuantity=row.getQuantity();

			// Customer counts, when the transaction set has them, replace the row quantity for
			// this line before multiplyNetQuantity applies it to the level-1 price.
			if (row.getTransactionSet().getQuoteCustomerCounts()!=null)
				bdQuantity=row.getTransactionSet().getQuoteCustomerCounts().getCount(line);
			bd=line.multiplyNetQuantity(bdQuantity,row.getLevel1());
			// For components, lamps and accessories the result is scaled by the kit quantity;
			// without a kit it becomes null.
			if (row.isKitComponentOrLamp(true) || row.isAcc()) {
				row=row.getKit();
				if (row==null)
					bd=null;
				else
					bd=BDMath.multiply(bd, row.getQuantity());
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
