// Stand-in for the platform class istad.chs.quotes.CHSC_QUOTELINEQUANTITY, written from its callers.
package istad.chs.quotes;

import istad.chs.data._CHSC_QUOTELINE;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The quantity one customer (DistributorID1, with its customer DistributorID2, "" for none) takes
 * of a quote line when it differs from the line's; LineNumber holds the line's LineUID.
 */
public class CHSC_QUOTELINEQUANTITY extends DBObject {

	// ---- generated from the column list (table CHSC_QUOTELINEQUANTITY) ----
	protected String strDBID;
	protected int nQuoteID;
	protected int nLineNumber;
	protected String strDistributorID1;
	protected String strDistributorID2;
	protected BigDecimal bdQuantity;
	protected String strKeyDBID;
	protected int nKeyQuoteID;
	protected int nKeyLineNumber;
	protected String strKeyDistributorID1;
	protected String strKeyDistributorID2;

	static final String[] COLUMNS = {
		"DBID", "QuoteID", "LineNumber", "DistributorID1", "DistributorID2", "Quantity"
	};
	static final String[] KEYS = { "DBID", "QuoteID", "LineNumber", "DistributorID1", "DistributorID2" };

	@Override
	public String getTableName() {
		return "CHSC_QUOTELINEQUANTITY";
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
	public int getLineNumber() { return nLineNumber; }
	public void setLineNumber(int v) { nLineNumber = v; bDirty = true; }
	public String getDistributorID1() { return strDistributorID1; }
	public void setDistributorID1(String v) { strDistributorID1 = v; bDirty = true; }
	public String getDistributorID2() { return strDistributorID2; }
	public void setDistributorID2(String v) { strDistributorID2 = v; bDirty = true; }
	public BigDecimal getQuantity() { return bdQuantity; }
	public void setQuantity(BigDecimal v) { bdQuantity = v; bDirty = true; }

	public CHSC_QUOTELINEQUANTITY() {
	}

	public CHSC_QUOTELINEQUANTITY(_CHSC_QUOTELINE line, String strDistributorID1, String strDistributorID2, BigDecimal bdQuantity) {
		strDBID = line.getDBID();
		nQuoteID = line.getQuoteID();
		nLineNumber = line.getLineUID();
		strDistributorID1 = strDistributorID1 == null ? "" : strDistributorID1;
		strDistributorID2 = strDistributorID2 == null ? "" : strDistributorID2;
		this.bdQuantity = bdQuantity;
		bDirty = true;
	}

	/** The quantities of customer strDistributorID1 (with strDistributorID2, null for none); empty when none. */
	public static CHSC_QUOTELINEQUANTITY[] getQuoteQuantities(Connection conn, String strDBID, int nQuoteID, String strDistributorID1, String strDistributorID2) throws SQLException {
		return load(conn, CHSC_QUOTELINEQUANTITY.class,
				"SELECT * FROM CHSC_QUOTELINEQUANTITY WHERE DBID = ? AND QuoteID = ? AND DistributorID1 = ? AND DistributorID2 = ? ORDER BY LineNumber",
				strDBID, nQuoteID, strDistributorID1 == null ? "" : strDistributorID1, strDistributorID2 == null ? "" : strDistributorID2)
				.toArray(new CHSC_QUOTELINEQUANTITY[0]);
	}

	public static void removeQuoteLineQuantities(Connection conn, String strDBID, int nQuoteID, String strDistributorID1, String strDistributorID2) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement("DELETE FROM CHSC_QUOTELINEQUANTITY WHERE DBID = ? AND QuoteID = ? AND DistributorID1 = ? AND DistributorID2 = ?")) {
			ps.setString(1, strDBID);
			ps.setInt(2, nQuoteID);
			ps.setString(3, strDistributorID1 == null ? "" : strDistributorID1);
			ps.setString(4, strDistributorID2 == null ? "" : strDistributorID2);
			ps.executeUpdate();
		}
	}
}
