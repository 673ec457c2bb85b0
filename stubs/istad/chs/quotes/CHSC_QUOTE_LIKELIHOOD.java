// Stand-in for the platform class istad.chs.quotes.CHSC_QUOTE_LIKELIHOOD, written from its callers.
package istad.chs.quotes;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

/** How likely a quote is to be won (CHSC_QUOTE.Likelihood holds its LikelihoodID). */
public class CHSC_QUOTE_LIKELIHOOD extends DBObject {

	// ---- generated from the column list (table CHSC_QUOTE_LIKELIHOOD) ----
	protected int nLikelihoodID;
	protected String strDescription;
	protected int nKeyLikelihoodID;

	static final String[] COLUMNS = {
		"LikelihoodID", "Description"
	};
	static final String[] KEYS = { "LikelihoodID" };

	@Override
	public String getTableName() {
		return "CHSC_QUOTE_LIKELIHOOD";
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

	public int getLikelihoodID() { return nLikelihoodID; }
	public void setLikelihoodID(int v) { nLikelihoodID = v; bDirty = true; }
	public String getDescription() { return strDescription; }
	public void setDescription(String v) { strDescription = v; bDirty = true; }

	public CHSC_QUOTE_LIKELIHOOD() {
	}

	@Override
	public String toString() {
		return getDescription();
	}

	/** Every likelihood, by description. */
	public static CHSC_QUOTE_LIKELIHOOD[] getAll(Connection conn) throws SQLException {
		return load(conn, CHSC_QUOTE_LIKELIHOOD.class, "SELECT * FROM CHSC_QUOTE_LIKELIHOOD ORDER BY Description").toArray(new CHSC_QUOTE_LIKELIHOOD[0]);
	}

	public static CHSC_QUOTE_LIKELIHOOD[] getAllOrderedById(Connection conn) throws SQLException {
		return load(conn, CHSC_QUOTE_LIKELIHOOD.class, "SELECT * FROM CHSC_QUOTE_LIKELIHOOD ORDER BY LikelihoodID").toArray(new CHSC_QUOTE_LIKELIHOOD[0]);
	}

	public static CHSC_QUOTE_LIKELIHOOD getByLikelihoodID(Connection conn, int nID) throws SQLException {
		return loadOne(conn, CHSC_QUOTE_LIKELIHOOD.class, "SELECT * FROM CHSC_QUOTE_LIKELIHOOD WHERE LikelihoodID = ?", nID);
	}
}
