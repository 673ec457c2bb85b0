/*
 * Shows a row's base price extended by quantity, read-only. Lot-linked rows show "LOT " plus the
 * link, and lots and overages show the base unchanged.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;

import istad.math.BDMath;

import java.awt.Component;
import java.math.BigDecimal;

public class ExtendedBase extends Column {
	public String getColumnName() {
		return "Extended Base";
	}
	public Class<?> getColumnClass() {
		return RightTextCell.class;
	}
	public Object getValueAt(IQuoteTransactionSetRow row) {
		BigDecimal	bd;
		
		if (row.isLotLink())
			return "LOT " + row.getQuoteLine().getLotLink(); //$NON-NLS-1$
		else if (row.isLot() || row.isOverage()) 
			bd=row.getBase();
		else {
			// Kit components, lamps and accessories are also scaled by their kit's quantity: base
			// 10 × quantity 3 × kit quantity 2 gives 60. With no kit, bd becomes null.
			bd=BDMath.multiply(row.getBase(),row.getQuantity());
			if (row.isKitComponentOrLamp(true) || row.isAcc()) {
				row=row.getKit();
				if (row==null)
					bd=null;
				else
					bd=BDMath.multiply(bd,row.getQuantity());
			}
		}
		return styles.CFormat(bd);
	}
	public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		return false;
	}
	public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row) {
	}
}
