// Stand-in for the platform class ingen.oasis.core.reportTile.creator.TileCreator, written from its callers.
package ingen.oasis.core.reportTile.creator;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.MetricUI;
import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;
import ingen.oasis.core.reportTile.parameters.TileViewParameters;
import ingen.oasis.interapp.reportTile.ReportTileable;

import istad.chs.UserContext;
import istad.print.Styles;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.util.Debug;

/**
 * The page that makes a new report tile: on its "Create" command it builds the metric from the
 * page's controls, saves it with its batch job and gives each chosen user a banner.
 */
public abstract class TileCreator extends ListPanel {

	protected String metricClassPath;
	protected ReportTileable tile;
	protected METRIC metric;

	public TileCreator(String strLayout, String strMetricClassPath, ReportTileable tile) {
		super(strLayout);
		this.metricClassPath = strMetricClassPath;
		this.tile = tile;
	}

	public abstract BaseMetricParameter getMetricParameters(IControlRegistry controlRegistry, UserContext context, String strUserIDs);

	/** The users to make the tile for, ";"-separated. */
	public abstract String getUsersNeedingTile(IControlRegistry controlRegistry, UserContext context);

	public abstract METRIC getNewMetric(BaseMetricParameter metricParameters, TileViewParameters tileViewParameter, UserContext context);

	public abstract void saveMetricBatchJob(UserContext context, METRIC metric);

	public abstract void createMetricAndBanner(IControlRegistry controlRegistry, UserContext context);

	public void actionPerformed(ActionEvent e) {
		if (e != null && "Create".equals(e.getActionCommand())) {
			createMetricAndBanner(getControlRegistry(), getContext());
		}
	}

	public List<String> getUsersToCreateTileFor(IControlRegistry controlRegistry, UserContext context) {
		ArrayList<String> al = new ArrayList<String>();
		String str = getUsersNeedingTile(controlRegistry, context);
		if (str != null) {
			for (String strUser : str.split("[;,]")) {
				if (!strUser.isBlank() && !al.contains(strUser.trim())) {
					al.add(strUser.trim());
				}
			}
		}
		return al;
	}

	/** The tile's view settings: its kind and the name typed on the page (control DisplayName). */
	public TileViewParameters getTileViewParameter(IControlRegistry controlRegistry, UserContext context) {
		String strName = controlRegistry.getControlValue("DisplayName", tile.getDisplayName());
		return new TileViewParameters(tile, strName, Styles.getInstance().DFormat(context.getDBTime()));
	}

	/** Makes the metric (getNewMetric) and stores it. */
	public METRIC getAndSaveNewMetric(BaseMetricParameter metricParameters, TileViewParameters tileViewParameter, UserContext context) {
		METRIC m = getNewMetric(metricParameters, tileViewParameter, context);
		if (m == null) {
			throw new IllegalStateException("The tile's metric could not be made");
		}
		try {
			m.save(context.getAnyConnection());
			context.commit();
		} catch (SQLException ex) {
			throw new IllegalStateException("Could not save the tile's metric", ex);
		}
		metric = m;
		return m;
	}

	/** Shows the metric to the user on the page the parameters name. */
	public void createAndSaveNewBanner(BaseMetricParameter metricParameters, METRIC metric, String strUserID, UserContext context) {
		try {
			BANNER b = new BANNER(context);
			b.setApplication(metricParameters.getMetricDisplayLocation());
			b.setUserID(strUserID);
			b.setUnitWidth(2);
			b.setUnitHeight(3);
			b.setClassName(MetricUI.class.getName());
			b.setParameters("metric:" + metric.getDBID() + ":" + metric.getMetricID());
			b.save(context.getAnyConnection());
			context.commit();
		} catch (SQLException ex) {
			throw new IllegalStateException("Could not save the tile for " + strUserID, ex);
		}
	}

	public String getFormattedCurrentDate(UserContext context) throws SQLException {
		return Styles.getInstance().DFormat(context.getDBTime());
	}

	/** Runs the work on its own thread, named by the message. */
	public void startThread(Runnable r, StringBuilder sbMessage) {
		Debug.getInstance().log(sbMessage);
		new Thread(r, sbMessage.toString()).start();
	}
}
