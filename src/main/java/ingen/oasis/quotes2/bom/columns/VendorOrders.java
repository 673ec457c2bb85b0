/*
 * Read-only column listing the distinct PO numbers linked to a quote row. It walks the row's PO
 * rows. Resell TransactionSetRow entries give their vendor PO number, and any other row type gives
 * its customer PO number. The numbers are de-duplicated in a HashSet and returned sorted as one
 * string.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.orders.resell.TransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;

public class VendorOrders extends Column {

	@Override
	public String getColumnName() {
		return "VPOs";
	}

	@Override
	public Class<?> getColumnClass() {
		return RightTextCell.class;
	}

	/**
	 * Collects the distinct PO numbers of the row's PO rows as a sorted string.
	 */
	@Override
	public Object getValueAt(IQuoteTransactionSetRow row) {
		HashSet<String> hs = new HashSet<String>();
		ArrayList<ITransactionSetRow> al = row.getPORows();
		// A null PO row list leaves the set empty before it is formatted.
		if (al!=null) {
			for (ITransactionSetRow rowT : al) {
				if (rowT instanceof TransactionSetRow) {
					TransactionSetRow tsrR = (TransactionSetRow)rowT;
					// Resell rows without a vendor PO line add nothing.
					if (tsrR.getVendorPOLine() != null) {
						hs.add(tsrR.getVendorPOLine().getPO().getPONumber());						
					}
				} else {
					// other row types carry a customer PO line; use its order number
					hs.add(rowT.getCustomerPOLine().getPO().getPONumber());
				}
			}
		}
		return norian.util.HashSet.getAndSortKeysAsString(hs);
	}

	@Override
	public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		return false;
	}

	@Override
	public void setValueAt(Component cmp,Object aValue, IQuoteTransactionSetRow row) {
	}	
}
