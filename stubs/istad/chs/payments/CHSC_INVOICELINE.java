// Stand-in for the platform class istad.chs.payments.CHSC_INVOICELINE, written from its callers.
package istad.chs.payments;

import istad.sql.DBObject;


/** One line of an invoice: the quantity invoiced of the PO line ParentLineUID. */
public class CHSC_INVOICELINE extends DBObject {

	CHSC_INVOICE invoice;

	public CHSC_INVOICELINE() {
	}

	@Override
	public String getTableName() {
		return "CHSC_INVOICELINE";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "DBID", "InvoiceID", "LineUID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return new String[] { "DBID", "InvoiceID", "LineUID", "ParentLineUID", "Quantity", "Amount" };
	}

	public CHSC_INVOICE getInvoice() { return invoice; }
	public int getParentLineUID() { return getInt("ParentLineUID"); }
	public int getQuantity() { return getInt("Quantity"); }
}
