/*
 * Builds and displays snapshots for the win/loss metric. setSnapshotResultData opens a new
 * transaction context and saves a base snapshot with empty raw data. It then saves four clones
 * typed tile, won, lost and unknown, whose raw data is XML from SnapshotData, prunes old sequences
 * and commits. getBannerUIFactory sends the tile banner to getTilePanel. getTilePanel shows the
 * win/loss panel only when the current snapshot has a matching tile-type snapshot with a non-blank
 * totalWinCount; otherwise it shows a placeholder and may restart the metric's batch job.
 */
package ingen.oasis.quotes.awi.tile.winloss.metric;

import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.core.awi.IControlUIFactory;
import ingen.oasis.core.awi.Panel;
import ingen.oasis.core.banner.enums.BannerType;
import ingen.oasis.core.metric.BaseIMetric;
import ingen.oasis.core.metric.ControlMainTileEditorData;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.core.metric.util.MetricUtil;
import ingen.oasis.core.reportTile.resultdata.MetricResultData;
import ingen.oasis.interapp.tile.batchjob.MetricBatchJobEditor;
import ingen.oasis.quotes.awi.tile.winloss.controldata.TileCD;
import ingen.oasis.quotes.awi.tile.winloss.enums.SnapshotType;
import ingen.oasis.quotes.awi.tile.winloss.result.SnapshotData;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.sql.Statement;

import norian.sql.Quote;
import norian.util.Debug;
import norian.util.NString;

public class WinLoss  extends BaseIMetric {

	
	public String getMetricName() {
		
		return "Win / Loss";
	}
	
	
	public void setSnapshotResultData(METRIC_SNAPSHOT snap) {

		// The new context is closed by try-with-resources whether or not the steps below succeed.
		try (UserContext newContext = context.startTransaction()) {
			SnapshotData snapShotData = new SnapshotData(newContext, metric);
			// Each run advances the metric's sequence counter by 5. Anything more than 15 below
			// the previous value is deleted later: with last sequence 40, the counter becomes 45
			// and rows with SequenceID below 25 are removed.
			int nLastSequence = metric.getLastSnapshot();
			metric.setLastSnapshot(nLastSequence + 5);
			int nOldSequences = nLastSequence - ( 5 * 3 );
			
			//save the base snapshot with empty raw data
			createNewSnapShot(newContext,snap);
			
			createNewSnapShot(newContext,
					snapShotData.getTileViewData(),
					snap.getCloneSnapShotWithNewType(newContext, SnapshotType.TILE.getType()));
			
			createNewSnapShot(newContext,
					snapShotData.getWonQuotesData(),
					snap.getCloneSnapShotWithNewType(newContext, SnapshotType.WON_QUOTES.getType()));
			
			createNewSnapShot(newContext,
					snapShotData.getLostQuotesData(),
					snap.getCloneSnapShotWithNewType(newContext, SnapshotType.LOST_QUOTES.getType()));
			
			createNewSnapShot(newContext,
					snapShotData.getUnknownQuotesData(),
					snap.getCloneSnapShotWithNewType(newContext, SnapshotType.UNKNOWN_QUOTES.getType()));
			
    		Quote q = Quote.getInstance(context.getAnyConnection());

    		// delete old snapshots
    		try (Statement stmt = context.getAnyConnection().createStatement()) {
    			// Rows at or above nOldSequences are kept. The DBID is a string and goes through
    			// Quote.quote; the numeric IDs are concatenated directly.
    			stmt.execute(" DELETE FROM METRIC_SNAPSHOT WHERE DBID = " + q.quote(metric.getDBID()) + " AND MetricID = " + metric.getMetricID() + " AND SequenceID < " + nOldSequences);
    		}
    		
			context.commit();
		} catch (Exception ex) {
			// Any exception is logged and swallowed, so a failure before commit leaves the commit
			// step unreached and the caller sees no error.
			Debug.getInstance().log(ex);
		}
	}

	@Override
	public IControlUIFactory getBannerUIFactory(BannerType bannerType) throws Exception {
		// Only the TILE banner gets the custom panel; every other banner type uses the base class
		// behaviour.
		if (BannerType.TILE == bannerType) {
			return getTilePanel();
		} else{
			return super.getBannerUIFactory(bannerType);
		}
	}
	

    private IControlUIFactory getTilePanel() throws SQLException {
        Panel pnl = null;
        
		METRIC_SNAPSHOT snap = metric.getCurrentSnapshot(context);
		// A missing current snapshot, or one with no usable tile data, falls through to the
		// placeholder panel.
		if (snap != null && hasTileViewSnapShot(snap)) {
        	
        	pnl = new Panel("/ingen/oasis/quotes/awi/tile/winloss/WinLossMetric_AWI.xml");
			pnl.setUri(MetricUtil.getMetricUri(metric.getDBID(), metric.getMetricID()));
        		
        } else {
            pnl = new Panel("/ingen/oasis/core/reportTile/container/NoTileSnapShot.jsp");
			pnl.setUri(MetricUtil.getMetricUri(metric.getDBID(), metric.getMetricID()));						
            // The placeholder gets editor control data, with -1 passed as the index argument.
            pnl.setControlData(new ControlMainTileEditorData(context, metric), -1);

            // If no batch job is found for this metric and DBID, nothing is restarted.
            BATCH_JOB batchJob = BATCH_JOB.getBatchByMetricIdAndDbId(context
            		.getAnyConnection(), metric.getDBID(), metric.getMetricID());
            
            // restart the batch job unless it is already running or spawned
            if (batchJob != null &&
                    !batchJob.getCurrentState().equals("Running") &&
                    !batchJob.getCurrentState().equals("Spawned")) {
                MetricBatchJobEditor.restartBatchJob(context, metric);
            }
        }

        return pnl;
    }

	
	/**
	 * Failures are logged with the snapshot type and not rethrown, so one failed save does not
	 * stop the later snapshots in setSnapshotResultData.
	 */
	private void createNewSnapShot(UserContext context, MetricResultData resultData, METRIC_SNAPSHOT snap) {
		
		try {
	    	snap.setRawData(resultData.getXML());
	    	snap.save(context.getAnyConnection());
		} catch (Exception ex) {
			Debug.getInstance().log("Failed creating snapshot" 
					+ snap.getSnapshotType());
			Debug.getInstance().log(ex);
		}
	}
	
	
	private void createNewSnapShot(UserContext context, METRIC_SNAPSHOT snap) {
		
		try {
	    	// The base snapshot deliberately stores an empty string as its raw data.
	    	snap.setRawData("");
	    	snap.save(context.getAnyConnection());
		} catch (Exception ex) {
			Debug.getInstance().log("Failed creating snapshot" 
					+ snap.getSnapshotType());
			Debug.getInstance().log(ex);
		}
	}
	
	/**
	 * Looks up the TILE-type snapshot with the same DBID, metric ID and sequence as the given
	 * snapshot. It treats the tile as present only if totalWinCount in its control data is
	 * non-blank. Any exception counts as "no tile".
	 */
	private boolean hasTileViewSnapShot(METRIC_SNAPSHOT currentSnapSnot) {
		try {
			METRIC_SNAPSHOT tileSnapshot = METRIC_SNAPSHOT.getSnapshot(
					this.context, currentSnapSnot.getDBID(), 
					currentSnapSnot.getMetricID(), currentSnapSnot.getSequenceID(), SnapshotType.TILE.getType());
			TileCD cd = new TileCD(context, metric, tileSnapshot);
			if (tileSnapshot == null) {
				return false;
			}
			return ! NString.isBlank((String)cd.getValue("totalWinCount", -1));
		} catch (Exception e) {
			return false;
		}
	}
}
