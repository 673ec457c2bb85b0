// Stand-in for the platform class ingen.oasis.batch.data.BATCH_JOB, written from its callers.
package ingen.oasis.batch.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

/**
 * One scheduled batch job (table BATCH_JOB): a job class run for a tile metric every so many
 * minutes. CurrentState is Idle, Spawned (due, waiting to run), Running or Error.
 */
public class BATCH_JOB extends DBObject
{
	public static final String	IDLE		= "Idle";
	public static final String	SPAWNED		= "Spawned";

	static final String[]		COLS		= { "DBID", "JobID", "JobName", "JobClassName", "MetricDBID", "MetricID",
			"MinutesBetweenRuns", "CurrentState", "LastRunDate", "NextRunDate", "LastError" };

	public BATCH_JOB()
	{
	}

	@Override
	public String getTableName()
	{
		return "BATCH_JOB";
	}

	@Override
	public String[] getKeyColumnNames()
	{
		return new String[] { "DBID", "JobID" };
	}

	@Override
	public String[] getSelectListColumnNames()
	{
		return COLS;
	}

	/** The job scheduled for a tile metric, or null. */
	public static BATCH_JOB getBatchByMetricIdAndDbId(Connection conn, Object oMetricDBID, Object oMetricID) throws SQLException
	{
		return loadOne(conn, BATCH_JOB.class, "SELECT * FROM BATCH_JOB WHERE MetricDBID = ? AND MetricID = ? ORDER BY JobID",
				oMetricDBID == null ? null : oMetricDBID.toString(), oMetricID == null ? null : Integer.valueOf(oMetricID.toString()));
	}

	public String getDBID()
	{
		return getString("DBID");
	}

	public void setDBID(String str)
	{
		put("DBID", str);
	}

	public void setJobID(int n)
	{
		put("JobID", n);
	}

	public String getJobName()
	{
		return getString("JobName");
	}

	public void setJobName(String str)
	{
		put("JobName", str);
	}

	public void setJobClassName(String str)
	{
		put("JobClassName", str);
	}

	public void setMetric(Object oDBID, Object oMetricID)
	{
		put("MetricDBID", oDBID == null ? null : oDBID.toString());
		put("MetricID", oMetricID == null ? null : Integer.valueOf(oMetricID.toString()));
	}

	public void setMinutesBetweenRuns(int n)
	{
		put("MinutesBetweenRuns", n);
	}

	/** Never null: a job without a state is Idle. */
	public String getCurrentState()
	{
		String str = getString("CurrentState");
		return str == null ? IDLE : str;
	}

	public void setCurrentState(String str)
	{
		put("CurrentState", str);
	}

	public void setNextRunDate(Date dt)
	{
		put("NextRunDate", dt);
	}
}
