// Stand-in for the platform class ingen.oasis.core.metric.METRIC_SNAPSHOT, written from its callers.
package ingen.oasis.core.metric;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * One computed result of a metric (table METRIC_SNAPSHOT): the raw data (XML or JSON text) of a
 * sequence, by type ("" for the main one; tiles add typed rows to the same sequence).
 */
public class METRIC_SNAPSHOT extends DBObject {

	static final String[] COLS = {"DBID", "MetricID", "SequenceID", "SnapshotType", "UserID", "RawData", "UpdateDate"};

	public METRIC_SNAPSHOT() {
	}

	/** A new snapshot of the metric, with the next sequence. */
	public METRIC_SNAPSHOT(UserContext context, METRIC metric, String strUserID, String strType) throws SQLException {
		put("DBID", metric.getDBID());
		put("MetricID", metric.getMetricID());
		put("SequenceID", nextSequence(context, metric));
		put("SnapshotType", strType == null ? "" : strType);
		put("UserID", strUserID);
		put("RawData", "");
		put("UpdateDate", context.getDBTime());
	}

	static int nextSequence(UserContext context, METRIC metric) throws SQLException {
		List<Integer> al = query(context.getAnyConnection(), res -> res.getInt(1),
			"SELECT COALESCE(MAX(SequenceID), 0) FROM METRIC_SNAPSHOT WHERE DBID = ? AND MetricID = ?", metric.getDBID(), metric.getMetricID());
		return Math.max(al.get(0), metric.getLastSnapshot()) + 1;
	}

	public String getTableName() {
		return "METRIC_SNAPSHOT";
	}

	public String[] getKeyColumnNames() {
		return new String[] {"DBID", "MetricID", "SequenceID", "SnapshotType"};
	}

	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public static METRIC_SNAPSHOT getSnapshot(UserContext context, String strDBID, int nMetricID, int nSequenceID, String strType) {
		return findOne(context.getAnyConnection(), METRIC_SNAPSHOT.class, "SELECT * FROM METRIC_SNAPSHOT WHERE DBID = ? AND MetricID = ?"
			+ " AND SequenceID = ? AND SnapshotType = ?", strDBID, nMetricID, nSequenceID, strType == null ? "" : strType);
	}

	/** An unsaved copy of this snapshot (same sequence) with another type. */
	public METRIC_SNAPSHOT getCloneSnapShotWithNewType(UserContext context, String strType) {
		METRIC_SNAPSHOT snap = new METRIC_SNAPSHOT();
		for (String strCol : COLS) {
			snap.put(strCol, getValue(strCol));
		}
		snap.put("SnapshotType", strType);
		snap.put("UpdateDate", context.getDBTime());
		return snap;
	}

	public String getDBID() { return getString("DBID"); }
	public int getMetricID() { return getInt("MetricID"); }
	public int getSequenceID() { return getInt("SequenceID"); }
	public String getSnapshotType() { return getString("SnapshotType"); }
	public String getUserID() { return getString("UserID"); }
	public Date getUpdateDate() { return getDate("UpdateDate"); }

	public String getRawData(UserContext context) {
		return getString("RawData");
	}

	public void setSequenceID(int n) { put("SequenceID", n); }
	public void setRawData(String str) { put("RawData", str); }
}
