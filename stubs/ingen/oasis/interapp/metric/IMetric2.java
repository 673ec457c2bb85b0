// Stand-in for the platform interface ingen.oasis.interapp.metric.IMetric2, written from its callers.
package ingen.oasis.interapp.metric;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;

import istad.chs.UserContext;

/**
 * A tile metric's data generator: told its metric (setValues) and the previous snapshot, it
 * writes its results into the new snapshot (setSnapshotResultData).
 */
public interface IMetric2 {
	void setValues(UserContext context, METRIC metric) throws Exception;
	void setPreviousSnapShot(METRIC_SNAPSHOT snapshot);
	void setSnapshotResultData(METRIC_SNAPSHOT snap) throws Exception;
}
