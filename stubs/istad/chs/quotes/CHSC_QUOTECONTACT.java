// Stand-in for the platform class istad.chs.quotes.CHSC_QUOTECONTACT, written from its callers.
package istad.chs.quotes;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A specifier (or other party) of a quote in a role, numbered by Sequence within the quote; a
 * new row without a sequence gets the quote's next one when inserted.
 */
public class CHSC_QUOTECONTACT extends DBObject {

	// ---- generated from the column list (table CHSC_QUOTECONTACT) ----
	protected String strDBID;
	protected int nQuoteID;
	protected int nSequence;
	protected String strRole;
	protected String strDistributorID;
	protected String strContactDBID;
	protected int nContactID;
	protected String strFreeFormDescription;
	protected int nInfluence;
	protected String strResposibleUserID;
	protected String strKeyDBID;
	protected int nKeyQuoteID;
	protected int nKeySequence;

	static final String[] COLUMNS = {
		"DBID", "QuoteID", "Sequence", "Role", "DistributorID", "ContactDBID", "ContactID",
		"FreeFormDescription", "Influence", "ResposibleUserID"
	};
	static final String[] KEYS = { "DBID", "QuoteID", "Sequence" };

	@Override
	public String getTableName() {
		return "CHSC_QUOTECONTACT";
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
	public int getSequence() { return nSequence; }
	public void setSequence(int v) { nSequence = v; bDirty = true; }
	public void setSequence(Object v) { setSequence((int) convert(v, int.class)); }
	public String getRole() { return strRole; }
	public void setRole(String v) { strRole = v; bDirty = true; }
	public void setRole(Object v) { setRole((String) convert(v, String.class)); }
	public String getDistributorID() { return strDistributorID; }
	public void setDistributorID(String v) { strDistributorID = v; bDirty = true; }
	public void setDistributorID(Object v) { setDistributorID((String) convert(v, String.class)); }
	public String getContactDBID() { return strContactDBID; }
	public void setContactDBID(String v) { strContactDBID = v; bDirty = true; }
	public void setContactDBID(Object v) { setContactDBID((String) convert(v, String.class)); }
	public int getContactID() { return nContactID; }
	public void setContactID(int v) { nContactID = v; bDirty = true; }
	public void setContactID(Object v) { setContactID((int) convert(v, int.class)); }
	public String getFreeFormDescription() { return strFreeFormDescription; }
	public void setFreeFormDescription(String v) { strFreeFormDescription = v; bDirty = true; }
	public void setFreeFormDescription(Object v) { setFreeFormDescription((String) convert(v, String.class)); }
	public int getInfluence() { return nInfluence; }
	public void setInfluence(int v) { nInfluence = v; bDirty = true; }
	public void setInfluence(Object v) { setInfluence((int) convert(v, int.class)); }
	public String getResposibleUserID() { return strResposibleUserID; }
	public void setResposibleUserID(String v) { strResposibleUserID = v; bDirty = true; }
	public void setResposibleUserID(Object v) { setResposibleUserID((String) convert(v, String.class)); }

	public CHSC_QUOTECONTACT() {
	}

	public CHSC_QUOTECONTACT(CHSC_QUOTE_C q) {
		strDBID = q.getDBID();
		nQuoteID = q.getQuoteID();
		nContactID = -1;
		bDirty = true;
	}

	@Override
	public void insert(Connection conn) throws SQLException {
		if (nSequence <= 0) {
			try (PreparedStatement ps = conn.prepareStatement("SELECT MAX(Sequence) FROM CHSC_QUOTECONTACT WHERE DBID = ? AND QuoteID = ?")) {
				ps.setString(1, strDBID);
				ps.setInt(2, nQuoteID);
				try (ResultSet res = ps.executeQuery()) {
					nSequence = (res.next() ? res.getInt(1) : 0) + 1;
				}
			}
		}
		super.insert(conn);
	}

	public static CHSC_QUOTECONTACT[] getQuoteContacts(Connection conn, String strDBID, int nQuoteID) throws SQLException {
		return load(conn, CHSC_QUOTECONTACT.class, "SELECT * FROM CHSC_QUOTECONTACT WHERE DBID = ? AND QuoteID = ? ORDER BY Sequence",
				strDBID, nQuoteID).toArray(new CHSC_QUOTECONTACT[0]);
	}
}
