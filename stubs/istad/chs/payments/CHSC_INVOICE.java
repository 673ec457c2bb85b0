// Stand-in for the platform class istad.chs.payments.CHSC_INVOICE, written from its callers.
package istad.chs.payments;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * An invoice against an order (ParentType 2: a PO), with its lines (one per invoiced PO line,
 * read with the invoice). Payments received on it are CHSC_PAYMENT rows; Posted Y marks those
 * entered into the books.
 */
public class CHSC_INVOICE extends DBObject {

	static final String[] COLS = { "DBID", "InvoiceID", "InvoiceNumber", "InvoiceDate", "ParentType", "ParentDBID", "ParentID",
			"ManufacturerID", "Amount" };

	ArrayList<CHSC_INVOICELINE> vLines = new ArrayList<CHSC_INVOICELINE>();

	public CHSC_INVOICE() {
	}

	@Override
	public String getTableName() {
		return "CHSC_INVOICE";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "DBID", "InvoiceID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getDBID() { return getString("DBID"); }
	public int getInvoiceID() { return getInt("InvoiceID"); }
	public String getInvoiceNumber() { return getString("InvoiceNumber"); }

	void loadLines(Connection conn) throws SQLException {
		vLines = new ArrayList<CHSC_INVOICELINE>(load(conn, CHSC_INVOICELINE.class,
				"SELECT * FROM CHSC_INVOICELINE WHERE DBID = ? AND InvoiceID = ? ORDER BY LineUID", getDBID(), getInvoiceID()));
		for (CHSC_INVOICELINE line : vLines)
			line.invoice = this;
	}

	/** The line for the PO line oLineUID, or null. */
	public CHSC_INVOICELINE getLineByParentUID(Object oLineUID) {
		int n = (Integer) convert(oLineUID, int.class);
		for (CHSC_INVOICELINE line : vLines)
			if (line.getParentLineUID() == n)
				return line;
		return null;
	}

	/** The sum of the payments received (with bPostedOnly only the posted ones); zero for none. */
	public BigDecimal getAmountPaid(Object oContext, boolean bPostedOnly) throws SQLException {
		String strSQL = "SELECT SUM(Amount) FROM CHSC_PAYMENT WHERE DBID = ? AND InvoiceID = ?" + (bPostedOnly ? " AND Posted = 'Y'" : "");
		try (PreparedStatement ps = connectionOf(oContext).prepareStatement(strSQL)) {
			ps.setString(1, getDBID());
			ps.setInt(2, getInvoiceID());
			try (ResultSet res = ps.executeQuery()) {
				BigDecimal bd = res.next() ? res.getBigDecimal(1) : null;
				return bd == null ? BigDecimal.ZERO : bd;
			}
		}
	}
}
