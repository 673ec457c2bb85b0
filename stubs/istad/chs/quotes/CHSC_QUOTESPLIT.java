// Stand-in for the platform class istad.chs.quotes.CHSC_QUOTESPLIT, written from its callers.
package istad.chs.quotes;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import java.math.BigDecimal;

/** A sales account's share (percent) of a quote's commission. */
public class CHSC_QUOTESPLIT extends DBObject {

	// ---- generated from the column list (table CHSC_QUOTESPLIT) ----
	protected String strDBID;
	protected int nQuoteID;
	protected String strAccountID;
	protected BigDecimal bdPercentOfCommission;
	protected String strKeyDBID;
	protected int nKeyQuoteID;
	protected String strKeyAccountID;

	static final String[] COLUMNS = {
		"DBID", "QuoteID", "AccountID", "PercentOfCommission"
	};
	static final String[] KEYS = { "DBID", "QuoteID", "AccountID" };

	@Override
	public String getTableName() {
		return "CHSC_QUOTESPLIT";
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
	public String getAccountID() { return strAccountID; }
	public void setAccountID(String v) { strAccountID = v; bDirty = true; }
	public void setAccountID(Object v) { setAccountID((String) convert(v, String.class)); }
	public BigDecimal getPercentOfCommission() { return bdPercentOfCommission; }
	public void setPercentOfCommission(BigDecimal v) { bdPercentOfCommission = v; bDirty = true; }
	public void setPercentOfCommission(Object v) { setPercentOfCommission((BigDecimal) convert(v, BigDecimal.class)); }

	public CHSC_QUOTESPLIT() {
	}

	public CHSC_QUOTESPLIT(UserContext context, String strDBID, int nQuoteID) {
		this.strDBID = strDBID;
		this.nQuoteID = nQuoteID;
		bDirty = true;
	}

	/**
	 * A quote has one split per account: a new split for an account the quote already has a row
	 * for (e.g. one copied from the source quote) is written over that row.
	 */
	@Override
	public void save(Connection conn) throws SQLException {
		if (bNew) {
			try (PreparedStatement ps = conn.prepareStatement("SELECT 1 FROM CHSC_QUOTESPLIT WHERE DBID = ? AND QuoteID = ? AND AccountID = ?")) {
				ps.setString(1, strDBID);
				ps.setInt(2, nQuoteID);
				ps.setString(3, strAccountID);
				try (ResultSet rs = ps.executeQuery()) {
					if (rs.next()) {
						rememberKey();
						bNew = false;
					}
				}
			}
		}
		super.save(conn);
	}

	public static CHSC_QUOTESPLIT[] getAllForQuote(UserContext context, String strDBID, int nQuoteID) throws SQLException {
		return load(context.getAnyConnection(), CHSC_QUOTESPLIT.class, "SELECT * FROM CHSC_QUOTESPLIT WHERE DBID = ? AND QuoteID = ? ORDER BY AccountID",
				strDBID, nQuoteID).toArray(new CHSC_QUOTESPLIT[0]);
	}

	static void removeAllForQuote(Connection conn, String strDBID, int nQuoteID) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement("DELETE FROM CHSC_QUOTESPLIT WHERE DBID = ? AND QuoteID = ?")) {
			ps.setString(1, strDBID);
			ps.setInt(2, nQuoteID);
			ps.executeUpdate();
		}
	}
}
