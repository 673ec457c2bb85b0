// Stand-in for the platform class istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR, written from its callers.
package istad.chs.quotes;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A customer of a quote: a distributor (DistributorID) or a representative (RepresentativeID).
 * DRCode is whichever of the two the row is for; the customer's contacts
 * (CHSC_QUOTEDISTRIBUTORCONTACT) and its own customers (CHSC_QUOTEDISTRIBUTORSUPPLYER, as
 * DistributorID1) refer to it by that code. Status "W" marks the winner, "L" a loser.
 */
public class CHSC_QUOTEDISTRIBUTOR extends DBObject {

	// ---- generated from the column list (table CHSC_QUOTEDISTRIBUTOR) ----
	protected String strDBID;
	protected int nQuoteID;
	protected String strDRCode;
	protected String strDistributorID;
	protected String strRepresentativeID;
	protected String strSalesUserID;
	protected String strStatus;
	protected String strCommitted;
	protected int nPriceLevel;
	protected BigDecimal bdMarkup;
	protected BigDecimal bdLotPrice;
	protected String strIncludeLamps;
	protected String strFreeFormATT;
	protected String strQuoteNotes;
	protected String strQuoteINotes;
	protected int nRevision;
	protected Date dateRevisionDate;
	protected String strKeyDBID;
	protected int nKeyQuoteID;
	protected String strKeyDRCode;

	static final String[] COLUMNS = {
		"DBID", "QuoteID", "DRCode", "DistributorID", "RepresentativeID", "SalesUserID", "Status",
		"Committed", "PriceLevel", "Markup", "LotPrice", "IncludeLamps", "FreeFormATT", "QuoteNotes",
		"QuoteINotes", "Revision", "RevisionDate"
	};
	static final String[] KEYS = { "DBID", "QuoteID", "DRCode" };

	@Override
	public String getTableName() {
		return "CHSC_QUOTEDISTRIBUTOR";
	}
	@Override
	public String[] getKeyColumnNames() {
		return KEYS;
	}
	@Override
	public String[] getSelectListColumnNames() {
		return COLUMNS;
	}
	public static String getSelectListS() {
		return selectList(COLUMNS);
	}

	public String getDBID() { return strDBID; }
	public void setDBID(String v) { strDBID = v; bDirty = true; }
	public int getQuoteID() { return nQuoteID; }
	public void setQuoteID(int v) { nQuoteID = v; bDirty = true; }
	public String getDRCode() { return strDRCode; }
	public void setDRCode(String v) { strDRCode = v; bDirty = true; }
	public String getDistributorID() { return strDistributorID; }
	public String getRepresentativeID() { return strRepresentativeID; }
	public String getSalesUserID() { return strSalesUserID; }
	public void setSalesUserID(String v) { strSalesUserID = v; bDirty = true; }
	public String getStatus() { return strStatus; }
	public void setStatus(String v) { strStatus = v; bDirty = true; }
	public String getCommitted() { return strCommitted; }
	public void setCommitted(String v) { strCommitted = v; bDirty = true; }
	public int getPriceLevel() { return nPriceLevel; }
	public void setPriceLevel(int v) { nPriceLevel = v; bDirty = true; }
	public BigDecimal getMarkup() { return bdMarkup; }
	public void setMarkup(BigDecimal v) { bdMarkup = v; bDirty = true; }
	public BigDecimal getLotPrice() { return bdLotPrice; }
	public void setLotPrice(BigDecimal v) { bdLotPrice = v; bDirty = true; }
	public String getIncludeLamps() { return strIncludeLamps; }
	public String getFreeFormATT() { return strFreeFormATT; }
	public void setFreeFormATT(String v) { strFreeFormATT = v; bDirty = true; }
	public String getQuoteNotes() { return strQuoteNotes; }
	public void setQuoteNotes(String v) { strQuoteNotes = v; bDirty = true; }
	public String getQuoteINotes() { return strQuoteINotes; }
	public void setQuoteINotes(String v) { strQuoteINotes = v; bDirty = true; }
	public int getRevision() { return nRevision; }
	public void setRevision(int v) { nRevision = v; bDirty = true; }
	public Date getRevisionDate() { return dateRevisionDate; }
	public void setRevisionDate(Date v) { dateRevisionDate = v; bDirty = true; }

	public CHSC_QUOTEDISTRIBUTOR() {
	}

	/** A new customer row of quote q. */
	public CHSC_QUOTEDISTRIBUTOR(CHSC_QUOTE_C q) {
		strDBID = q.getDBID();
		nQuoteID = q.getQuoteID();
		strStatus = "";
		strIncludeLamps = "N";
		bDirty = true;
	}

	/** A new row of quote q for distributor dist and its salesperson (callers pass null as the third argument). */
	public CHSC_QUOTEDISTRIBUTOR(CHSC_QUOTE_C q, CHSC_DISTRIBUTORS dist, Object o) {
		this(q);
		setDistributorID(dist.getDistributorID());
		strSalesUserID = dist.getSalesUserID();
	}

	/** A copy of customer row src for quote q. */
	public CHSC_QUOTEDISTRIBUTOR(CHSC_QUOTE_C q, CHSC_QUOTEDISTRIBUTOR src) {
		copyAll(src);
		strDBID = q.getDBID();
		nQuoteID = q.getQuoteID();
		bNew = true;
		bDirty = true;
	}

	public void setDistributorID(String strID) {
		strDistributorID = strID;
		strDRCode = strID;
		bDirty = true;
	}

	public void setDistributorID(Object o) {
		setDistributorID(o == null ? null : o.toString());
	}

	public void setRepresentativeID(String strID) {
		strRepresentativeID = strID;
		strDRCode = strID;
		bDirty = true;
	}

	public void setRepresentativeID(Object o) {
		setRepresentativeID(o == null ? null : o.toString());
	}

	public boolean isDistributor() {
		return strDistributorID != null && strDistributorID.trim().length() > 0;
	}

	public boolean isWinner() {
		return "W".equals(strStatus);
	}

	public boolean isLoser() {
		return "L".equals(strStatus);
	}

	public boolean includeLamps() {
		return "Y".equals(strIncludeLamps);
	}

	public void setIncludeLamps(String v) { strIncludeLamps = v; bDirty = true; }

	public void setIncludeLamps(Object o) {
		setIncludeLamps(o == null ? null : o.toString());
	}

	/** Number of contacts this customer has on the quote (none before it is stored). */
	public int getRowCount() throws SQLException {
		if (bNew || conn == null)
			return 0;
		return CHSC_QUOTEDISTRIBUTORCONTACT.getMatchingRows(conn, getDBID(), getQuoteID(), getDRCode()).length;
	}

	/** The n-th contact of this customer on the quote, or null. */
	public CHSC_CONTACTS getContact(UserContext context, int n) throws SQLException {
		CHSC_QUOTEDISTRIBUTORCONTACT[] a = CHSC_QUOTEDISTRIBUTORCONTACT.getMatchingRows(context.getAnyConnection(), getDBID(), getQuoteID(), getDRCode());
		return n >= 0 && n < a.length ? a[n].getContact(context) : null;
	}

	/** Gives this row (of quote strDBID/nQuoteID) the contacts that row src has. */
	public void copyContacts(Connection conn, String strDBID, int nQuoteID, CHSC_QUOTEDISTRIBUTOR src) throws SQLException {
		for (CHSC_QUOTEDISTRIBUTORCONTACT c : CHSC_QUOTEDISTRIBUTORCONTACT.getMatchingRows(conn, src.getDBID(), src.getQuoteID(), src.getDRCode())) {
			CHSC_QUOTEDISTRIBUTORCONTACT n = new CHSC_QUOTEDISTRIBUTORCONTACT();
			n.setDBID(strDBID);
			n.setQuoteID(nQuoteID);
			n.setDistributorID(getDRCode());
			n.setContactDBID(c.getContactDBID());
			n.setContactID(c.getContactID());
			n.insert(conn);
		}
	}

	/** Inserts just this row. */
	public void insertMeOnly(Connection conn) throws SQLException {
		insert(conn);
	}

	//--------------------------------- finders --------------------------------------------------

	private static final String SELECT = "SELECT * FROM CHSC_QUOTEDISTRIBUTOR WHERE DBID = ? AND QuoteID = ?";

	/** The connection a row was read on, for getRowCount. */
	private transient Connection conn;

	private static List<CHSC_QUOTEDISTRIBUTOR> find(Connection conn, String strWhere, Object... params) throws SQLException {
		List<CHSC_QUOTEDISTRIBUTOR> list = load(conn, CHSC_QUOTEDISTRIBUTOR.class, SELECT + strWhere, params);
		for (CHSC_QUOTEDISTRIBUTOR d : list)
			d.conn = conn;
		return list;
	}

	private static CHSC_QUOTEDISTRIBUTOR first(List<CHSC_QUOTEDISTRIBUTOR> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	public static CHSC_QUOTEDISTRIBUTOR[] getQuoteDistributors(UserContext context, CHSC_QUOTE_C q) throws SQLException {
		return getQuoteDistributors(context.getAnyConnection(), q);
	}

	public static CHSC_QUOTEDISTRIBUTOR[] getQuoteDistributors(Connection conn, CHSC_QUOTE_C q) throws SQLException {
		return find(conn, " ORDER BY DRCode", q.getDBID(), q.getQuoteID()).toArray(new CHSC_QUOTEDISTRIBUTOR[0]);
	}

	/** The row of distributor strDistributorID on quote q, or null. */
	public static CHSC_QUOTEDISTRIBUTOR getQuoteDistributor(Connection conn, CHSC_QUOTE_C q, String strDistributorID) throws SQLException {
		return first(find(conn, " AND DistributorID = ?", q.getDBID(), q.getQuoteID(), strDistributorID));
	}

	/** The row of representative strRepresentativeID on quote q, or null. */
	public static CHSC_QUOTEDISTRIBUTOR getQuoteRepresentative(Connection conn, CHSC_QUOTE_C q, String strRepresentativeID) throws SQLException {
		return first(find(conn, " AND RepresentativeID = ?", q.getDBID(), q.getQuoteID(), strRepresentativeID));
	}

	/**
	 * The customer the quote is for: the winner, else (a daily quote) the quote's own
	 * distributor, else the only customer; null when none of these.
	 */
	public static CHSC_QUOTEDISTRIBUTOR getSelectedQuoteDistributor(UserContext context, CHSC_QUOTE_C q) throws SQLException {
		List<CHSC_QUOTEDISTRIBUTOR> list = find(context.getAnyConnection(), " ORDER BY DRCode", q.getDBID(), q.getQuoteID());
		for (CHSC_QUOTEDISTRIBUTOR d : list)
			if (d.isWinner())
				return d;
		for (CHSC_QUOTEDISTRIBUTOR d : list)
			if (q.getDistributorID() != null && q.getDistributorID().equals(d.getDistributorID()))
				return d;
		return list.size() == 1 ? list.get(0) : null;
	}

	/** Deletes the customer with code strDRCode from the quote, with its contacts and its customers. */
	public static void removeQuoteDistributors(Connection conn, String strDBID, int nQuoteID, String strDRCode) throws SQLException {
		String[][] deletes = {
			{ "DELETE FROM CHSC_QUOTEDISTRIBUTORCONTACT WHERE DBID = ? AND QuoteID = ? AND DistributorID = ?" },
			{ "DELETE FROM CHSC_QUOTEDISTRIBUTORSUPPLYER WHERE DBID = ? AND QuoteID = ? AND DistributorID1 = ?" },
			{ "DELETE FROM CHSC_QUOTEDISTRIBUTOR WHERE DBID = ? AND QuoteID = ? AND DRCode = ?" } };
		for (String[] d : deletes) {
			try (PreparedStatement ps = conn.prepareStatement(d[0])) {
				ps.setString(1, strDBID);
				ps.setInt(2, nQuoteID);
				ps.setString(3, strDRCode);
				ps.executeUpdate();
			}
		}
	}
}
