/*
 * Builds a win/loss report metric in a background thread and saves a banner tile for it for each
 * selected user. startCreateMetricBackGroundTask hands a WinLossCreatorThread to the base class.
 * The thread opens a cloned connection, runs createMetricAndBanner, and then clears the saved
 * quote dialog settings and where clause. createMetricAndBanner reads the user list and tile view
 * settings, builds one parameter set for all users from the dialog session, obtains the metric
 * through getAndSaveNewMetric, adds a weekly batch job and saves one banner per user. The dialog
 * session area is looked up once and cached in winlossSession for later calls.
 */
package ingen.oasis.quotes.awi.tile.winloss.creator;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.creator.TileCreator;
import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;
import ingen.oasis.core.reportTile.parameters.TileViewParameters;
import ingen.oasis.interapp.tile.batchjob.BatchJobCycles;
import ingen.oasis.interapp.tile.batchjob.MetricBatchJobEditor;
import ingen.oasis.quotes.awi.tile.winloss.WinLossTile;
import ingen.oasis.quotes.awi.tile.winloss.metric.WinLoss;
import ingen.oasis.quotes.awi.tile.winloss.parameter.WinLossFullViewParameters;
import ingen.oasis.quotes.awi.tile.winloss.parameter.WinLossParameters;
import ingen.oasis.quotes.awi.tile.winloss.util.SessionUtil;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.List;

import norian.pref.IArea;
import norian.util.Debug;
import norian.util.NString;

public class WinLossCreator extends TileCreator  {

	/**
	 * Cached dialog session area. It stays null until getWinLossSession succeeds, and after that
	 * the same area is reused even when a later call passes a different context.
	 */
	private IArea winlossSession = null;
	public WinLossCreator() {
		super("WinLossCreator_AWI.xml",WinLoss.class.getName(),new WinLossTile());
		
	}

	/**
	 * The log message is "TileCreator:" followed by the database time from getContext(), not from
	 * the context argument.
	 */
	public void startCreateMetricBackGroundTask(UserContext context, IControlRegistry controlRegistry) {
		WinLossCreatorThread thread = new WinLossCreatorThread(context, controlRegistry);
		StringBuilder message = new StringBuilder("TileCreator:");
		message.append(this.getContext().getDBTime());
		super.startThread(thread, message);
	}
	
	
	public class WinLossCreatorThread implements Runnable{

		private UserContext context;
		private IControlRegistry controlRegistry;
		
		public WinLossCreatorThread(UserContext context, IControlRegistry controlRegistry) {
			this.context = context;
			this.controlRegistry = controlRegistry;
		}
	
		@Override
		public void run() {
			// Try-with-resources closes the cloned connection when the work ends. An exception
			// from either step is only logged, and a failure during metric creation skips the
			// session reset.
			try(UserContext newContext =  context.cloneNewConnection()) {
				createMetricAndBanner(controlRegistry, newContext);
				resetWinLossSessionParams(newContext);
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
	}
	
	public void createMetricAndBanner(IControlRegistry controlRegistry, UserContext context) {
		List<String> usersToCreateTileFor = getUsersToCreateTileFor(controlRegistry, context);
		
		TileViewParameters tileViewParameter = getTileViewParameter(controlRegistry, context);
		
		// All users share one parameter set: the list goes through NString.getSemiColonSeperated
		// into the argument that otherwise carries a single user id.
		WinLossParameters metricParameters = getMetricParameters(controlRegistry, context, NString.getSemiColonSeperated(usersToCreateTileFor));
		METRIC metric = getAndSaveNewMetric(metricParameters, tileViewParameter, context);
		
		saveMetricBatchJob(context, metric);
		
		// Every banner is saved against the single metric created above.
		for(String userId : usersToCreateTileFor) {
			createAndSaveNewBanner(metricParameters, metric, userId, context);
		}
	}
	
	public void saveMetricBatchJob(UserContext context, METRIC newMetric) {
		// The weekly batch job is created for the inherited metric field.
		MetricBatchJobEditor.create(context, metric, BatchJobCycles.WEEKLY);
	}

	public String getUsersNeedingTile(IControlRegistry controlRegistry, UserContext context) {		
		String users = controlRegistry.getControlValue(WinLossFullViewParameters.CREATE_TILE_USERS_SPECIFIED.getValue(), "");
		return users;
	}
	
	/**
	 * Fills a new METRIC from the parameter strings and the tile view XML. The 1440 minutes
	 * between snapshots equals 24 hours, and only one snapshot is kept. If anything in the block
	 * throws SQLException, the error is logged and null is returned.
	 */
	public METRIC getNewMetric(BaseMetricParameter metricParameters, TileViewParameters tileViewParameter, UserContext context) {
		try {
			METRIC metric = new METRIC(context);
			metric.setFullViewParameters(metricParameters.getTileFullViewParameterString());
			metric.setCalculationParameters(metricParameters.getCalculationParameterString());
			metric.setParameters(metricParameters.getParametersString());
			metric.setTileViewParameters(tileViewParameter.getXmlString());
			metric.setUpdateTime(getFormattedCurrentDate(context));
			metric.setClassName(metricClassPath);
			metric.setDisplayName(tile.getDisplayName());
			metric.setKeepSnapshotCount(1);
			metric.setMinutesBetweenSnapshots(1440);
			return metric;
		}
		catch(SQLException ex) {
			Debug.getInstance().log(ex);
			return null;
		}
	}
	
	
	@Override
	public WinLossParameters getMetricParameters(IControlRegistry controlRegistry, UserContext context, String userId) {
		WinLossParameters metricParameter = new WinLossParameters(controlRegistry, userId, getQuoteDialogSettingsFromDialogSession(context), 
				getQuoteDialogWhereClauseFromDialogSession(context));
		metricParameter.setParameterValues();
		return metricParameter;
	}
	
	private String getQuoteDialogSettingsFromDialogSession(UserContext context) {
		try {
			return SessionUtil.getQuoteDialogSettingsFromDialogSession(getWinLossSession(context));
		} catch (Exception ex) {
			istad.util.Debug.log(ex);
			return "";
		}
	
	}
	
	private String getQuoteDialogWhereClauseFromDialogSession(UserContext context) {
		try {
			return SessionUtil.getWhereClauseFromDialogSession(getWinLossSession(context));
		} catch (Exception ex) {
			istad.util.Debug.log(ex);
			return "";
		}
	
	}
	
	/**
	 * The dialog fields are cleared first and the where clause second. If the first reset throws,
	 * the second is skipped.
	 */
	private void resetWinLossSessionParams(UserContext context) {
		try {
			SessionUtil.resetDialogFieldValues(getWinLossSession(context));
			SessionUtil.resetWhereClause(getWinLossSession(context));
		} catch (Exception ex) {
			istad.util.Debug.log(ex);
		}
	
	}
	
/**
 * Looks the session up lazily. If the lookup throws, the error is logged and null is returned, and
 * the next call tries again because the field is still null.
 */
private IArea getWinLossSession(UserContext context) {	
	try {
		if (winlossSession == null) {
			winlossSession = SessionUtil.getDialogSession(context);
		}
	} catch (Exception ex) {
		istad.util.Debug.log(ex);
	}
	return winlossSession;
}
	
		
	public String getDisplayName(IControlRegistry controlRegistry) {
		String displayName = controlRegistry.getControlValueString(WinLossFullViewParameters.DISPLAY_NAME.getValue());
		return displayName;
	}
}
