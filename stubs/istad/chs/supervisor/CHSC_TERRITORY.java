// Stand-in for the platform class istad.chs.supervisor.CHSC_TERRITORY, written from its callers.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.Connection;

/** A territory (workgroup): quotes are created in one; it carries the output header and footer. */
public class CHSC_TERRITORY extends DBObject {

	static final String[] COLS = { "TerritoryID", "Description", "DefaultBSID", "QuoteTerms", "OutputHeader", "OutputFooter" };

	public CHSC_TERRITORY() {
	}

	@Override
	public String getTableName() {
		return "CHSC_TERRITORY";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "TerritoryID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public static String getSelectListS() {
		return selectList(COLS);
	}

	public String getTerritoryID() { return getString("TerritoryID"); }
	public String getDescription() { return getString("Description"); }
	public String getDefaultBSID() { return getString("DefaultBSID"); }
	public String getQuoteTerms() { return getString("QuoteTerms"); }
	public String getOutputHeader() { return getString("OutputHeader"); }
	public String getOutputFooter() { return getString("OutputFooter"); }

	@Override
	public String toString() {
		return getDescription() == null ? getTerritoryID() : getDescription();
	}

	public static CHSC_TERRITORY getTerritory(Connection conn, String strTerritoryID) {
		if (strTerritoryID == null)
			return null;
		return findOne(conn, CHSC_TERRITORY.class, "SELECT * FROM CHSC_TERRITORY WHERE TerritoryID = ?", strTerritoryID);
	}

	public static CHSC_TERRITORY getTerritory(UserContext context, String strTerritoryID) {
		return getTerritory(context.getAnyConnection(), strTerritoryID);
	}

	public static CHSC_TERRITORY[] getAllRows(Connection conn) {
		return find(conn, CHSC_TERRITORY.class, "SELECT * FROM CHSC_TERRITORY ORDER BY TerritoryID").toArray(new CHSC_TERRITORY[0]);
	}

	public static CHSC_TERRITORY[] getAllRows(UserContext context) {
		return getAllRows(context.getAnyConnection());
	}
}
