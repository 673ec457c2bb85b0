/*
 * Creates bid board tiles from the creator page's controls. createMetricAndBanner collects the
 * target users, builds one BidBoardParameters for all of them, saves a single METRIC, schedules a
 * thirty-minute batch job for it and then creates one banner per user. The constructor hands the
 * base creator the BidBoardMetric class name and a BidBoardTile.
 */
package ingen.oasis.quotes.awi.tile.bidboard.creator;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.creator.TileCreator;
import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;
import ingen.oasis.core.reportTile.parameters.TileViewParameters;
import ingen.oasis.interapp.tile.batchjob.BatchJobCycles;
import ingen.oasis.interapp.tile.batchjob.MetricBatchJobEditor;
import ingen.oasis.quotes.awi.tile.bidboard.BidBoardTile;
import ingen.oasis.quotes.awi.tile.bidboard.metric.BidBoardMetric;
import ingen.oasis.quotes.awi.tile.bidboard.parameter.BidBoardFullViewParameters;
import ingen.oasis.quotes.awi.tile.bidboard.parameter.BidBoardParameters;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;

public class BidBoardCreator extends TileCreator {

	public BidBoardCreator() {
		super("BidBoardCreator_AWI.jsp", BidBoardMetric.class.getCanonicalName(), new BidBoardTile());
	}	
	
	public String getDisplayName(IControlRegistry controlRegistry) {
		// The display name comes from the control named by
		// BidBoardFullViewParameters.DISPLAY_NAME.
		return controlRegistry.getControlValueString(BidBoardFullViewParameters.DISPLAY_NAME.getValue());
	}

	public String getUsersNeedingTile(IControlRegistry controlRegistry, UserContext context)  {
		// Returns the raw "userIds" control value, or "" when it has none.
		return controlRegistry.getControlValue("userIds", "");
	}
	
	@Override
	public BidBoardParameters getMetricParameters(IControlRegistry controlRegistry, UserContext context, String strUserId) {
		// setParameterValues fills the object from the registry and must run before it is
		// returned.
		BidBoardParameters metricParameters = new BidBoardParameters(controlRegistry, strUserId);
		metricParameters.setParameterValues();		
		return metricParameters;
	}

	public void saveMetricBatchJob(UserContext context, METRIC metric) {
		MetricBatchJobEditor.create(context, metric, BatchJobCycles.THIRTY_MINUTES);		
	}
	
	/**
	 * Copies the parameter strings and tile view XML into a new metric, stamps the current date,
	 * keeps one snapshot 60 minutes apart and returns null on SQLException.
	 */
	public METRIC getNewMetric(BaseMetricParameter metricParameters, TileViewParameters tileViewParameter, UserContext context) {
		try {
			METRIC metric = new METRIC(context);
			metric.setFullViewParameters(metricParameters.getTileFullViewParameterString());
			metric.setCalculationParameters(metricParameters.getCalculationParameterString());
			metric.setTileViewParameters(tileViewParameter.getXmlString());
			metric.setParameters(metricParameters.getParametersString());
			metric.setUpdateTime(getFormattedCurrentDate(context));
			metric.setClassName(metricClassPath);
			metric.setDisplayName(tile.getDisplayName());
			metric.setKeepSnapshotCount(1);
			metric.setMinutesBetweenSnapshots(60);
			return metric;
		} catch (SQLException ex) {
			Debug.getInstance().log(ex);
			return null;
		}
	}

	public void createMetricAndBanner(IControlRegistry controlRegistry, UserContext context) {
		List<String> usersToCreateTileFor = getUsersToCreateTileFor(controlRegistry, context);
		// When no users are selected, nothing is created: no metric, no batch job and no banner.
		if (!usersToCreateTileFor.isEmpty()) {
			TileViewParameters tileViewParameter = getTileViewParameter(controlRegistry, context);
			// All users are joined by NString.getSemiColonSeperated into one string, so the single
			// parameter set covers every user.
			BidBoardParameters metricParameters = getMetricParameters(controlRegistry, context, NString.getSemiColonSeperated(usersToCreateTileFor));
			
			METRIC metric = getAndSaveNewMetric(metricParameters, tileViewParameter, context);
			saveMetricBatchJob(context, metric);
			
			// Every banner shares the same metric and parameters, so each user's tile reads from
			// one saved metric.
			for (String userId : usersToCreateTileFor) {
				createAndSaveNewBanner(metricParameters, metric, userId, context);
			}
		}
	}
	
}
