// Stand-in for the platform class istad.chs.payments.CHSC_INVOICE_Factory, written from its callers.
package istad.chs.payments;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.List;

/** Finds invoices. */
public class CHSC_INVOICE_Factory {

	private static CHSC_INVOICE_Factory fact;

	public static synchronized CHSC_INVOICE_Factory getInstance() {
		if (fact == null)
			fact = new CHSC_INVOICE_Factory();
		return fact;
	}

	/** The invoices of a parent (ParentType 2: a PO), with their lines. */
	public CHSC_INVOICE[] getMatchingInvoices(UserContext context, int nParentType, Object oParentDBID, Object oParentID) throws SQLException {
		List<CHSC_INVOICE> list = DBObject.load(context.getAnyConnection(), CHSC_INVOICE.class,
				"SELECT * FROM CHSC_INVOICE WHERE ParentType = ? AND ParentDBID = ? AND ParentID = ? ORDER BY InvoiceID",
				nParentType, oParentDBID == null ? null : oParentDBID.toString(), oParentID);
		for (CHSC_INVOICE inv : list)
			inv.loadLines(context.getAnyConnection());
		return list.toArray(new CHSC_INVOICE[0]);
	}
}
