// Stand-in for the platform class ingen.oasis.interapp.tile.creator.TileCreator, written from its callers.
package ingen.oasis.interapp.tile.creator;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;
import ingen.oasis.core.reportTile.parameters.TileViewParameters;
import ingen.oasis.interapp.tile.BannerCreator;
import ingen.oasis.interapp.tile.UserId;
import ingen.oasis.interapp.tile.batchjob.BatchJobCycles;
import ingen.oasis.interapp.tile.batchjob.MetricBatchJobEditor;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes a new dashboard tile: one metric (class of oMetric, the parameters, the view), a banner
 * for each user, and the batch job that recalculates it every cycle. The caller commits.
 */
public class TileCreator {

	public static METRIC create(UserContext context, BaseMetricParameter parms, TileViewParameters view, Object oMetric,
			ArrayList<UserId> users, BatchJobCycles cycle) throws Exception {
		METRIC metric = new METRIC(context);
		String strView = view.getXmlString();
		metric.setFullViewParameters(parms.getTileFullViewParameterString());
		metric.setCalculationParameters(parms.getCalculationParameterString());
		metric.setTileViewParameters(strView);
		metric.setParameters(parms.getParametersString());
		metric.setUpdateTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		metric.setClassName(oMetric.getClass().getName());
		metric.setDisplayName(displayName(strView, oMetric));
		metric.save(context.getAnyConnection());
		saveBanners(context, metric, parms, users);
		MetricBatchJobEditor.create(context, metric, cycle);
		return metric;
	}

	/** The view's DisplayName (attribute or element), else the metric class's name. */
	static String displayName(String strView, Object oMetric) {
		if (strView != null) {
			Matcher m = Pattern.compile("DisplayName\\s*=\\s*\"([^\"]*)\"|<DisplayName>([^<]*)</DisplayName>").matcher(strView);
			if (m.find())
				return m.group(1) != null ? m.group(1) : m.group(2);
		}
		return oMetric.getClass().getSimpleName();
	}

	/** Gives the metric's tile to exactly these users, in the parameters' display location. */
	public static void saveBanners(UserContext context, METRIC metric, BaseMetricParameter parms, ArrayList<UserId> users) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (UserId id : users)
			sb.append(sb.length() == 0 ? "" : ";").append(id.getUserID());
		BannerCreator bc = new BannerCreator();
		bc.setApplication(parms.getMetricDisplayLocation());
		bc.setUserIDs(sb.toString());
		bc.save(context, metric);
	}
}
