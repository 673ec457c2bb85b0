// Stand-in for the platform class istad.chs.quotes.CHSC_QUOTE_SPECIFIER_STATUS, written from its callers.
package istad.chs.quotes;

import istad.sql.DBObject;
import istad.sql.Database;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A specifier status of a quote line (CHSC_QUOTELINE.SpecifierStatus holds its SStatusID), shown
 * in its font colour (R, G, B 0..255). getByCode and getByName read a cache of all of them,
 * loaded on first use and dropped when one is saved or deleted.
 */
public class CHSC_QUOTE_SPECIFIER_STATUS extends DBObject {

	// ---- generated from the column list (table CHSC_QUOTE_SPECIFIER_STATUS) ----
	protected int nSStatusID;
	protected String strDescription;
	protected String strPriorApproval;
	protected int nFontColorR;
	protected int nFontColorG;
	protected int nFontColorB;
	protected int nKeySStatusID;

	static final String[] COLUMNS = {
		"SStatusID", "Description", "PriorApproval", "FontColorR", "FontColorG", "FontColorB"
	};
	static final String[] KEYS = { "SStatusID" };

	@Override
	public String getTableName() {
		return "CHSC_QUOTE_SPECIFIER_STATUS";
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

	public int getSStatusID() { return nSStatusID; }
	public void setSStatusID(int v) { nSStatusID = v; bDirty = true; }
	public String getDescription() { return strDescription; }
	public void setDescription(String v) { strDescription = v; bDirty = true; }
	public String getPriorApproval() { return strPriorApproval; }
	public void setPriorApproval(String v) { strPriorApproval = v; bDirty = true; }
	public int getFontColorR() { return nFontColorR; }
	public void setFontColorR(int v) { nFontColorR = v; bDirty = true; }
	public int getFontColorG() { return nFontColorG; }
	public void setFontColorG(int v) { nFontColorG = v; bDirty = true; }
	public int getFontColorB() { return nFontColorB; }
	public void setFontColorB(int v) { nFontColorB = v; bDirty = true; }

	private static List<CHSC_QUOTE_SPECIFIER_STATUS> cache;

	public CHSC_QUOTE_SPECIFIER_STATUS() {
	}

	@Override
	public String toString() {
		return getDescription();
	}

	@Override
	public void save(Connection conn) throws SQLException {
		super.save(conn);
		cache = null;
	}

	@Override
	public void delete(Connection conn) throws SQLException {
		super.delete(conn);
		cache = null;
	}

	public static CHSC_QUOTE_SPECIFIER_STATUS[] getAll(Connection conn) throws SQLException {
		return load(conn, CHSC_QUOTE_SPECIFIER_STATUS.class, "SELECT * FROM CHSC_QUOTE_SPECIFIER_STATUS ORDER BY SStatusID").toArray(new CHSC_QUOTE_SPECIFIER_STATUS[0]);
	}

	public static CHSC_QUOTE_SPECIFIER_STATUS getByCodeWC(Connection conn, int nCode) {
		return findOne(conn, CHSC_QUOTE_SPECIFIER_STATUS.class, "SELECT * FROM CHSC_QUOTE_SPECIFIER_STATUS WHERE SStatusID = ?", nCode);
	}

	private static synchronized List<CHSC_QUOTE_SPECIFIER_STATUS> cached() {
		if (cache == null) {
			try {
				List<CHSC_QUOTE_SPECIFIER_STATUS> list = new ArrayList<CHSC_QUOTE_SPECIFIER_STATUS>();
				for (CHSC_QUOTE_SPECIFIER_STATUS s : getAll(Database.getSharedConnection()))
					list.add(s);
				cache = list;
			} catch (SQLException ex) {
				throw new IllegalStateException("Cannot read the specifier statuses", ex);
			}
		}
		return cache;
	}

	public static CHSC_QUOTE_SPECIFIER_STATUS getByCode(int nCode) {
		for (CHSC_QUOTE_SPECIFIER_STATUS s : cached())
			if (s.getSStatusID() == nCode)
				return s;
		return null;
	}

	/** By description, ignoring case; null for none. */
	public static CHSC_QUOTE_SPECIFIER_STATUS getByName(String strName) {
		for (CHSC_QUOTE_SPECIFIER_STATUS s : cached())
			if (s.getDescription() != null && s.getDescription().equalsIgnoreCase(strName))
				return s;
		return null;
	}
}
