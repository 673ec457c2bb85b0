/*
 * A column holding a manufacturer target price for parts, kit components, lots and accessories. It
 * is shown with CFormat4. Any string edit is converted and stored with no recalculation.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;

import istad.math.BDMath;

import java.awt.Component;

public class MFGTarget extends Column {
	public String getColumnName() {
		return "MFG Target";
	}
	public Class<?> getColumnClass() {
		return RightTextCell.class;
	}
	public Object getValueAt(IQuoteTransactionSetRow row) {
		return styles.CFormat4(row.getMFGTarget());
	}
	public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		return row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() || row.isAcc();
	}
	public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row) {
		if (aValue instanceof String) {
			// The conversion result is stored as is, so whatever BDMath.convert returns for text
			// that is not a number replaces the old target.
			row.setMFGTarget(BDMath.convert((String)aValue));
		}
	}
}
