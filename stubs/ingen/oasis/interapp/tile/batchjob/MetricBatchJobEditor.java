// Stand-in for the platform class ingen.oasis.interapp.tile.batchjob.MetricBatchJobEditor, written from its callers.
package ingen.oasis.interapp.tile.batchjob;

import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.core.metric.METRIC;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.Date;

/**
 * The batch job (BATCH_JOB) that recalculates a tile's metric. A new or restarted job is due at
 * once (state Spawned); the web host runs a metric's job on request (RunMetric).
 */
public class MetricBatchJobEditor {

	/** Schedules the metric's job every cycle, replacing the timing of an existing one. */
	public static void create(UserContext context, METRIC metric, BatchJobCycles cycle) {
		try {
			BATCH_JOB job = BATCH_JOB.getBatchByMetricIdAndDbId(context.getAnyConnection(), metric.getDBID(), metric.getMetricID());
			if (job == null)
				job = newJob(context, metric);
			job.setMinutesBetweenRuns(cycle.getMinutes());
			spawn(context, job);
		} catch (SQLException ex) {
			throw new IllegalStateException(ex.getMessage(), ex);
		}
	}

	/** Makes the metric's job due now (a job is made, on the metric's own interval, when it has none). */
	public static void restartBatchJob(UserContext context, METRIC metric) {
		try {
			BATCH_JOB job = BATCH_JOB.getBatchByMetricIdAndDbId(context.getAnyConnection(), metric.getDBID(), metric.getMetricID());
			if (job == null) {
				job = newJob(context, metric);
				job.setMinutesBetweenRuns(metric.getMinutesBetweenSnapshots() > 0 ? metric.getMinutesBetweenSnapshots() : 60);
			}
			spawn(context, job);
		} catch (SQLException ex) {
			throw new IllegalStateException(ex.getMessage(), ex);
		}
	}

	static BATCH_JOB newJob(UserContext context, METRIC metric) throws SQLException {
		BATCH_JOB job = new BATCH_JOB();
		job.setDBID(context.getDBID());
		job.setJobID(DBObject.query(context.getAnyConnection(), res -> res.getInt(1),
				"SELECT COALESCE(MAX(JobID), 0) + 1 FROM BATCH_JOB WHERE DBID = ?", context.getDBID()).get(0));
		job.setJobName(metric.getDisplayName());
		job.setJobClassName(metric.getClassName());
		job.setMetric(metric.getDBID(), metric.getMetricID());
		return job;
	}

	static void spawn(UserContext context, BATCH_JOB job) throws SQLException {
		job.setCurrentState(BATCH_JOB.SPAWNED);
		job.setNextRunDate(new Date());
		job.save(context.getAnyConnection());
	}
}
