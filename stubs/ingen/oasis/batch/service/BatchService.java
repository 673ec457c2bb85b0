// Stand-in for the platform's batch runner in ingen.oasis.batch.service, written from the callers of BATCH_JOB.
package ingen.oasis.batch.service;

import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.core.metric.MetricJob;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.Date;

import norian.util.Debug;

/**
 * Runs batch jobs (the web host calls these on request): a job recalculates its tile metric
 * (MetricJob), is Running meanwhile, then Idle (or Error with the reason) and due again after its
 * interval.
 */
public class BatchService
{
	/** Runs one job now; false when it failed (the reason is kept in LastError). */
	public static boolean run(UserContext context, BATCH_JOB job) throws SQLException
	{
		job.setCurrentState(BATCH_JOB.RUNNING);
		job.save(context.getAnyConnection());
		context.commit();
		boolean bOk;
		try
		{
			bOk = new MetricJob().run(context, job.getMetricDBID(), job.getMetricID());
			job.setLastError(bOk ? null : "Metric " + job.getMetricDBID() + ":" + job.getMetricID() + " not found");
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			bOk = false;
			job.setLastError(ex.getMessage() == null ? ex.toString() : ex.getMessage());
		}
		Date dtNow = new Date();
		job.setCurrentState(bOk ? BATCH_JOB.IDLE : BATCH_JOB.ERROR);
		job.setLastRunDate(dtNow);
		job.setNextRunDate(new Date(dtNow.getTime() + Math.max(1, job.getMinutesBetweenRuns()) * 60000L));
		job.save(context.getAnyConnection());
		context.commit();
		return bOk;
	}

	/** Runs every job that is due; answers how many ran without error. */
	public static int runDue(UserContext context) throws SQLException
	{
		int nOk = 0;
		for (BATCH_JOB job : BATCH_JOB.getJobs(context.getAnyConnection(), true))
			if (run(context, job))
				nOk++;
		return nOk;
	}
}
