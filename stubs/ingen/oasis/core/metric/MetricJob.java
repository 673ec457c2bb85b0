// Stand-in for the platform class ingen.oasis.core.metric.MetricJob, written from its callers.
package ingen.oasis.core.metric;

import ingen.oasis.interapp.metric.IMetric2;
import ingen.oasis.interapp.tile.ITile;

import istad.chs.UserContext;
import istad.print.Styles;

import java.sql.PreparedStatement;

import norian.util.Debug;

/**
 * Computes a metric's next snapshot. The metric's class is an IMetric2 (e.g. a BaseIMetric) or an
 * ITile naming one (getMetricClassPath). The web host runs it on request:
 * new MetricJob().run(context, "DBID", nMetricID).
 */
public class MetricJob {

	public MetricJob() {
	}

	/** Runs the metric of that key; false when there is no such metric. */
	public boolean run(UserContext context, String strDBID, int nMetricID) throws Exception {
		METRIC metric = METRIC.getMetric(context.getAnyConnection(), strDBID, nMetricID);
		if (metric == null) {
			return false;
		}
		run(context, metric);
		return true;
	}

	/**
	 * Makes a snapshot (next sequence), lets the metric class fill it, saves it with the metric's
	 * update time and drops the snapshots beyond the metric's KeepSnapshotCount. A snapshot the
	 * metric left empty (e.g. a tile not due today) is not saved: the last one stays current.
	 */
	public void run(UserContext context, METRIC metric) throws Exception {
		IMetric2 m = newMetric(metric.getClassName());
		m.setValues(context, metric);
		m.setPreviousSnapShot(metric.getCurrentSnapshot(context));
		METRIC_SNAPSHOT snap = new METRIC_SNAPSHOT(context, metric, context.getUserID(), "");
		m.setSnapshotResultData(snap);
		if (snap.getRawData(context) == null || snap.getRawData(context).isEmpty()) {
			return;
		}
		snap.save(context.getAnyConnection());
		if (metric.getLastSnapshot() < snap.getSequenceID()) {
			metric.setLastSnapshot(snap.getSequenceID());
		}
		metric.setUpdateTime(Styles.getInstance().DFormat(context.getDBTime()));
		metric.save(context.getAnyConnection());
		int nKeep = Math.max(1, metric.getKeepSnapshotCount());
		try (PreparedStatement ps = context.getAnyConnection().prepareStatement(
				"DELETE FROM METRIC_SNAPSHOT WHERE DBID = ? AND MetricID = ? AND SequenceID <= ?")) {
			ps.setString(1, metric.getDBID());
			ps.setInt(2, metric.getMetricID());
			ps.setInt(3, snap.getSequenceID() - nKeep);
			ps.executeUpdate();
		}
		context.commit();
		Debug.getInstance().log("Metric " + metric.getDBID() + ":" + metric.getMetricID() + " snapshot " + snap.getSequenceID());
	}

	/** The metric class named, or the one an ITile names. */
	static IMetric2 newMetric(String strClass) throws Exception {
		Object o = Class.forName(strClass).getDeclaredConstructor().newInstance();
		if (o instanceof ITile) {
			o = Class.forName(((ITile) o).getMetricClassPath()).getDeclaredConstructor().newInstance();
		}
		if (!(o instanceof IMetric2)) {
			throw new Exception(strClass + " is not a metric class");
		}
		return (IMetric2) o;
	}
}
