/*
 * Read-only column, rendered with RightTextCell, showing the row's quantity on vendor shipments,
 * fetched with the true flag and formatted by NFormat. setValueAt ignores any input because the
 * column is never editable.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;

import java.awt.Component;

public class VendorShipmentQuantity extends Column {
	
	@Override
	public String getColumnName() {
		return "VShipQty";
	}

	@Override
	public Class<?> getColumnClass() {
		return RightTextCell.class;
	}

	@Override
	public Object getValueAt(IQuoteTransactionSetRow row) {
		return styles.NFormat(row.getQuantityOnVendorShipments(true));
	}

	@Override
	public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		return false;
	}

	@Override
	public void setValueAt(Component cmp,Object aValue, IQuoteTransactionSetRow row) {
	}
	
	
}
