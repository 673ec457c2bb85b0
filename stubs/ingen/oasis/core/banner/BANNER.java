// Stand-in for the platform class ingen.oasis.core.banner.BANNER, written from its callers.
package ingen.oasis.core.banner;

import ingen.oasis.core.metric.METRIC;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * A tile on a user's home page (table BANNER): where it shows (Application), its place and size,
 * the class that draws it (e.g. ingen.oasis.core.metric.MetricUI) and that class's parameters
 * (for a metric tile "metric:DBID:MetricID").
 */
public class BANNER extends DBObject {

	static final String[] COLS = {"DBID", "BannerID", "SequenceID", "Application", "UserID", "UnitWidth", "UnitHeight", "ClassName", "Parameters"};

	public BANNER() {
	}

	/** A new banner of the user's database, with the next free BannerID. */
	public BANNER(UserContext context) throws SQLException {
		put("DBID", context.getDBID());
		put("BannerID", query(context.getAnyConnection(), res -> res.getInt(1), "SELECT COALESCE(MAX(BannerID), 0) + 1 FROM BANNER WHERE DBID = ?",
			context.getDBID()).get(0));
		put("SequenceID", 0);
		put("UnitWidth", 1);
		put("UnitHeight", 1);
	}

	public String getTableName() {
		return "BANNER";
	}

	public String[] getKeyColumnNames() {
		return new String[] {"DBID", "BannerID"};
	}

	public String[] getSelectListColumnNames() {
		return COLS;
	}

	/** The banners showing this metric. */
	public static List<BANNER> getBannersForMetric(Connection conn, METRIC metric) {
		return find(conn, BANNER.class, "SELECT * FROM BANNER WHERE Parameters = ? ORDER BY UserID", "metric:" + metric.getDBID() + ":" + metric.getMetricID());
	}

	/** The user's banners, in their order. */
	public static List<BANNER> getBannersForUser(Connection conn, String strUserID) {
		return find(conn, BANNER.class, "SELECT * FROM BANNER WHERE UserID = ? ORDER BY SequenceID, BannerID", strUserID);
	}

	public static void deleteByBannerParameters(Connection conn, String strParameters) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement("DELETE FROM BANNER WHERE Parameters = ?")) {
			ps.setString(1, strParameters);
			ps.executeUpdate();
		}
	}

	public String getDBID() { return getString("DBID"); }
	public int getBannerID() { return getInt("BannerID"); }
	public String getApplication() { return getString("Application"); }
	public String getUserID() { return getString("UserID"); }
	public int getUnitWidth() { return getInt("UnitWidth"); }
	public int getUnitHeight() { return getInt("UnitHeight"); }
	public String getClassName() { return getString("ClassName"); }
	public String getParameters() { return getString("Parameters"); }

	public void setSequenceID(int n) { put("SequenceID", n); }
	public void setApplication(String str) { put("Application", str); }
	public void setUserID(String str) { put("UserID", str); }
	public void setUnitWidth(int n) { put("UnitWidth", n); }
	public void setUnitHeight(int n) { put("UnitHeight", n); }
	public void setClassName(String str) { put("ClassName", str); }
	public void setParameters(String str) { put("Parameters", str); }
}
