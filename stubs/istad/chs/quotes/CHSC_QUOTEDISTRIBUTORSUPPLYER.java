// Stand-in for the platform class istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER, written from its callers.
package istad.chs.quotes;

import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A customer's customer on a quote (e.g. the contractor a distributor sells to): DistributorID1
 * is the quote customer's DRCode, DistributorID2 its customer; Status "W" marks the winner. The
 * row holds one contact (ContactDBID/ContactID, "" and -1 when none).
 */
public class CHSC_QUOTEDISTRIBUTORSUPPLYER extends DBObject {

	// ---- generated from the column list (table CHSC_QUOTEDISTRIBUTORSUPPLYER) ----
	protected String strDBID;
	protected int nQuoteID;
	protected String strDistributorID1;
	protected String strDistributorID2;
	protected String strStatus;
	protected String strContactDBID;
	protected int nContactID;
	protected String strKeyDBID;
	protected int nKeyQuoteID;
	protected String strKeyDistributorID1;
	protected String strKeyDistributorID2;

	static final String[] COLUMNS = {
		"DBID", "QuoteID", "DistributorID1", "DistributorID2", "Status", "ContactDBID", "ContactID"
	};
	static final String[] KEYS = { "DBID", "QuoteID", "DistributorID1", "DistributorID2" };

	@Override
	public String getTableName() {
		return "CHSC_QUOTEDISTRIBUTORSUPPLYER";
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
	public String getDistributorID1() { return strDistributorID1; }
	public void setDistributorID1(String v) { strDistributorID1 = v; bDirty = true; }
	public String getDistributorID2() { return strDistributorID2; }
	public void setDistributorID2(String v) { strDistributorID2 = v; bDirty = true; }
	public String getStatus() { return strStatus; }
	public void setStatus(String v) { strStatus = v; bDirty = true; }
	public String getContactDBID() { return strContactDBID; }
	public void setContactDBID(String v) { strContactDBID = v; bDirty = true; }
	public void setContactDBID(Object v) { setContactDBID((String) convert(v, String.class)); }
	public int getContactID() { return nContactID; }
	public void setContactID(int v) { nContactID = v; bDirty = true; }
	public void setContactID(Object v) { setContactID((int) convert(v, int.class)); }

	public CHSC_QUOTEDISTRIBUTORSUPPLYER() {
	}

	/** A new row: strCustomerID as the customer of quote customer qd. */
	public CHSC_QUOTEDISTRIBUTORSUPPLYER(CHSC_QUOTEDISTRIBUTOR qd, String strCustomerID) {
		this(qd.getDBID(), qd.getQuoteID(), qd.getDRCode(), strCustomerID);
	}

	/** A new row of quote strDBID/nQuoteID: dist2 as the customer of dist1. */
	public CHSC_QUOTEDISTRIBUTORSUPPLYER(String strDBID, int nQuoteID, CHSC_DISTRIBUTORS dist1, CHSC_DISTRIBUTORS dist2) {
		this(strDBID, nQuoteID, dist1.getDistributorID(), dist2.getDistributorID());
	}

	private CHSC_QUOTEDISTRIBUTORSUPPLYER(String strDBID, int nQuoteID, String strID1, String strID2) {
		this.strDBID = strDBID;
		this.nQuoteID = nQuoteID;
		strDistributorID1 = strID1;
		strDistributorID2 = strID2;
		strStatus = "";
		strContactDBID = "";
		nContactID = -1;
		bDirty = true;
	}

	public boolean isWinner() {
		return "W".equals(strStatus);
	}

	private static final String SELECT = "SELECT * FROM CHSC_QUOTEDISTRIBUTORSUPPLYER WHERE DBID = ? AND QuoteID = ?";

	public static CHSC_QUOTEDISTRIBUTORSUPPLYER[] getQuoteDistributors(Connection conn, String strDBID, int nQuoteID) throws SQLException {
		return load(conn, CHSC_QUOTEDISTRIBUTORSUPPLYER.class, SELECT + " ORDER BY DistributorID1, DistributorID2", strDBID, nQuoteID).toArray(new CHSC_QUOTEDISTRIBUTORSUPPLYER[0]);
	}

	/** The customers of quote customer strDistributorID1. */
	public static CHSC_QUOTEDISTRIBUTORSUPPLYER[] getQuoteDistributors(Connection conn, String strDBID, int nQuoteID, String strDistributorID1) throws SQLException {
		return load(conn, CHSC_QUOTEDISTRIBUTORSUPPLYER.class, SELECT + " AND DistributorID1 = ? ORDER BY DistributorID2",
				strDBID, nQuoteID, strDistributorID1).toArray(new CHSC_QUOTEDISTRIBUTORSUPPLYER[0]);
	}

	public static CHSC_QUOTEDISTRIBUTORSUPPLYER getQuoteDistributor(Connection conn, String strDBID, int nQuoteID, String strDistributorID1, String strDistributorID2) throws SQLException {
		return loadOne(conn, CHSC_QUOTEDISTRIBUTORSUPPLYER.class, SELECT + " AND DistributorID1 = ? AND DistributorID2 = ?",
				strDBID, nQuoteID, strDistributorID1, strDistributorID2);
	}

	/** The winning customer's customer of the quote, or null. */
	public static CHSC_QUOTEDISTRIBUTORSUPPLYER getSelectedQuoteDistributor(Connection conn, String strDBID, int nQuoteID) throws SQLException {
		return loadOne(conn, CHSC_QUOTEDISTRIBUTORSUPPLYER.class, SELECT + " AND Status = 'W' ORDER BY DistributorID1, DistributorID2", strDBID, nQuoteID);
	}
}
