// Stand-in for the platform class ingen.oasis.core.ml.data.PAT_QRP, written from its callers.
package ingen.oasis.core.ml.data;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The prediction results kept for a quote (table PAT_QRP; its lines in PAT_QRP_LINE), read by
 * column name with get.
 */
public class PAT_QRP extends DBObject {

	public PAT_QRP() {
	}

	public String getTableName() {
		return "PAT_QRP";
	}

	public String[] getKeyColumnNames() {
		return new String[] {"DBID", "QuoteID"};
	}

	/** The quote's row, or null when none was stored. */
	public static PAT_QRP getForQuote(UserContext context, String strDBID, int nQuoteID) {
		return findOne(context.getAnyConnection(), PAT_QRP.class, "SELECT * FROM PAT_QRP WHERE DBID = ? AND QuoteID = ?", strDBID, nQuoteID);
	}

	/**
	 * The platform's backlog batch, the part the backlog pages read: both tables are filled anew
	 * from the open quotes (whose status does not end their active life). Each part line keeps the
	 * quantity not yet on a PO at its sell price, its state (Active; ActiveWithReleases when some of
	 * it is on a PO; Released when all of it is) and its latest release. The web host runs it as it
	 * starts and before a backlog page is built.
	 */
	public static void fill(UserContext context) throws Exception {
		Connection conn = context.getAnyConnection();
		Date dateToday = context.getDBTime();
		List<Object[]> alQuotes = query(conn, res -> new Object[] {res.getString(1), res.getInt(2), dateToday}, "SELECT q.DBID, q.QuoteID FROM CHSC_QUOTE q "
				+ "JOIN CHSC_QUOTE_STATUS s ON q.Status = s.QuoteStatusID WHERE s.InactiveState IS NULL OR s.InactiveState <> ?", "Y");
		List<Object[]> alLines = new ArrayList<Object[]>();
		for (Object[] ao : alQuotes) {
			IQuoteTransactionSet set = QuoteTransactionSet_Factory.getInstance().getTransactionSet(null, context,
					QUOTE_Factory.getInstance().getQuote(context, (String) ao[0], (Integer) ao[1]));
			set.loadOrderData(1);
			for (IQuoteTransactionSetRow row : set.getRows()) {
				if (!row.isPart() || row.getQuantity() == null) {
					continue;
				}
				BigDecimal bdOnPO = row.getQuantityOnVendorOrders();
				BigDecimal bdOpen = row.getQuantity().subtract(bdOnPO).max(BigDecimal.ZERO);
				Date dateReleased = null;
				for (ITransactionSetRow rowPO : row.getPORows()) {
					Date date = rowPO.getCustomerPOLine().getReleasedDate();
					if (date != null && (dateReleased == null || date.after(dateReleased))) {
						dateReleased = date;
					}
				}
				String strState = bdOnPO.signum() == 0 ? "Active" : bdOpen.signum() > 0 ? "ActiveWithReleases" : "Released";
				alLines.add(new Object[] {ao[0], ao[1], row.getLineUID(), row.getManufacturerID(), bdOpen, row.getSell(), strState, dateReleased});
			}
		}
		// the tables are replaced in one unit of work, after the quotes were read
		try {
			run(conn, "DELETE FROM PAT_QRP_LINE", List.of());
			run(conn, "DELETE FROM PAT_QRP", List.of());
			for (Object[] ao : alQuotes) {
				run(conn, "INSERT INTO PAT_QRP (DBID, QuoteID, CreateDate) VALUES (?, ?, ?)", Arrays.asList(ao));
			}
			for (Object[] ao : alLines) {
				run(conn, "INSERT INTO PAT_QRP_LINE (DBID, QuoteID, LineUID, ManufacturerID, PATQuantity, PATSalesCredit, LineState, PATReleaseDate) "
						+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?)", Arrays.asList(ao));
			}
			context.commit();
		} catch (SQLException ex) {
			conn.rollback();
			throw ex;
		}
	}
}
