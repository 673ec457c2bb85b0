// Stand-in for the platform class ingen.oasis.core.metric.METRIC, written from its callers.
package ingen.oasis.core.metric;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

/**
 * A tile's metric (table METRIC): its class, its parameters (text: JSON or XML as the tile
 * writes them), the snapshot policy and the last snapshot sequence. Banners show it to users as
 * "metric:DBID:MetricID".
 */
public class METRIC extends DBObject {

	static final String[] COLS = {"DBID", "MetricID", "DisplayName", "ClassName", "UserID", "Parameters",
		"CalculationParameters", "FullViewParameters", "TileViewParameters", "UpdateTime", "KeepSnapshotCount",
		"MinutesBetweenSnapshots", "LastSnapshot"};

	public METRIC() {
	}

	/** A new metric of the user's database, with the next free MetricID. */
	public METRIC(UserContext context) throws SQLException {
		put("DBID", context.getDBID());
		put("MetricID", nextID(context.getAnyConnection(), context.getDBID()));
		put("UserID", context.getUserID());
		put("KeepSnapshotCount", 1);
		put("MinutesBetweenSnapshots", 60);
		put("LastSnapshot", 0);
	}

	static int nextID(Connection conn, String strDBID) throws SQLException {
		List<Integer> al = query(conn, res -> res.getInt(1), "SELECT COALESCE(MAX(MetricID), 0) + 1 FROM METRIC WHERE DBID = ?", strDBID);
		return al.get(0);
	}

	public String getTableName() {
		return "METRIC";
	}

	public String[] getKeyColumnNames() {
		return new String[] {"DBID", "MetricID"};
	}

	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public static METRIC getMetric(Connection conn, String strDBID, int nMetricID) {
		return findOne(conn, METRIC.class, "SELECT * FROM METRIC WHERE DBID = ? AND MetricID = ?", strDBID, nMetricID);
	}

	/** The metrics of this class that have a banner for the user. */
	public static List<METRIC> getMyMetricsForClass(UserContext context, String strUserID, String strClassName) {
		return find(context.getAnyConnection(), METRIC.class, "SELECT m.* FROM METRIC m WHERE m.ClassName = ? AND EXISTS (SELECT 1 FROM BANNER b"
			+ " WHERE b.UserID = ? AND b.Parameters = CONCAT('metric:', m.DBID, ':', m.MetricID)) ORDER BY m.DisplayName", strClassName, strUserID);
	}

	/** A new metric (next MetricID) with this one's settings. */
	public METRIC getClone(UserContext context) throws SQLException {
		METRIC m = new METRIC(context);
		for (String strCol : COLS) {
			if (!strCol.equals("DBID") && !strCol.equals("MetricID") && !strCol.equals("LastSnapshot")) {
				m.put(strCol, getValue(strCol));
			}
		}
		return m;
	}

	/** The newest snapshot of the plain type, or null. */
	public METRIC_SNAPSHOT getCurrentSnapshot(UserContext context) {
		return getCurrentSnapshot(context, "");
	}

	/** The newest snapshot of that type, or null. */
	public METRIC_SNAPSHOT getCurrentSnapshot(UserContext context, String strType) {
		return findOne(context.getAnyConnection(), METRIC_SNAPSHOT.class, "SELECT * FROM METRIC_SNAPSHOT WHERE DBID = ? AND MetricID = ?"
			+ " AND SnapshotType = ? ORDER BY SequenceID DESC", getDBID(), getMetricID(), strType == null ? "" : strType);
	}

	/** The tile view settings as XML, or null when none are stored. */
	public IXMLNode getTileViewParametersNode() {
		return DocReader.getInstance().parse(getTileViewParameters(), true);
	}

	public String getDBID() { return getString("DBID"); }
	public int getMetricID() { return getInt("MetricID"); }
	public String getDisplayName() { return getString("DisplayName"); }
	public String getClassName() { return getString("ClassName"); }
	public String getUserID() { return getString("UserID"); }
	public String getParameters() { return getString("Parameters"); }
	public String getCalculationParameters() { return getString("CalculationParameters"); }
	public String getFullViewParameters() { return getString("FullViewParameters"); }
	public String getTileViewParameters() { return getString("TileViewParameters"); }
	public String getUpdateTime() { return getString("UpdateTime"); }
	public int getKeepSnapshotCount() { return getInt("KeepSnapshotCount"); }
	public int getMinutesBetweenSnapshots() { return getInt("MinutesBetweenSnapshots"); }
	public int getLastSnapshot() { return getInt("LastSnapshot"); }

	public void setDisplayName(String str) { put("DisplayName", str); }
	public void setClassName(String str) { put("ClassName", str); }
	public void setParameters(String str) throws SQLException { put("Parameters", str); }
	public void setCalculationParameters(String str) { put("CalculationParameters", str); }
	public void setFullViewParameters(String str) { put("FullViewParameters", str); }
	public void setTileViewParameters(String str) { put("TileViewParameters", str); }
	public void setUpdateTime(String str) { put("UpdateTime", str); }
	public void setKeepSnapshotCount(int n) throws SQLException { put("KeepSnapshotCount", n); }
	public void setMinutesBetweenSnapshots(int n) throws SQLException { put("MinutesBetweenSnapshots", n); }
	public void setLastSnapshot(int n) { put("LastSnapshot", n); }

	/** Removes the metric with its snapshots and banners. */
	public void delete(Connection conn) throws SQLException {
		try (java.sql.PreparedStatement ps = conn.prepareStatement("DELETE FROM METRIC_SNAPSHOT WHERE DBID = ? AND MetricID = ?")) {
			ps.setString(1, getDBID());
			ps.setInt(2, getMetricID());
			ps.executeUpdate();
		}
		ingen.oasis.core.banner.BANNER.deleteByBannerParameters(conn, "metric:" + getDBID() + ":" + getMetricID());
		super.delete(conn);
	}
}
