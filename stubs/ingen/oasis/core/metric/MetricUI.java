// Stand-in for the platform class ingen.oasis.core.metric.MetricUI, written from its callers.
package ingen.oasis.core.metric;

import ingen.oasis.core.awi.IControlUIFactory;
import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.banner.enums.BannerType;
import ingen.oasis.interapp.tile.ITile;

import istad.chs.UserContext;

/**
 * The banner class of metric tiles: the banner's parameters name the metric
 * ("metric:DBID:MetricID"), whose class (a BaseIMetric) draws it, or whose tile type (an ITile)
 * names the layout of its view.
 */
public class MetricUI {

	public MetricUI() {
	}

	/** The metric the banner shows, or null. */
	public METRIC getMetric(UserContext context, BANNER banner) {
		String[] astr = banner.getParameters() == null ? new String[0] : banner.getParameters().split(":");
		if (astr.length < 3 || !astr[0].equals("metric")) {
			return null;
		}
		return METRIC.getMetric(context.getAnyConnection(), astr[1], Integer.parseInt(astr[2].trim()));
	}

	/** The metric's view for the banner; null when it has none (or is neither a BaseIMetric nor an ITile). */
	public IControlUIFactory getUIFactory(UserContext context, BANNER banner, BannerType type) throws Exception {
		METRIC metric = getMetric(context, banner);
		if (metric == null || metric.getClassName() == null) {
			return null;
		}
		Object o = Class.forName(metric.getClassName()).getDeclaredConstructor().newInstance();
		if (o instanceof ITile) {
			// a tile type names its view (a layout whose root names its source), set to the metric
			ingen.oasis.core.awi.Panel pnl = new ingen.oasis.core.awi.Panel(((ITile) o).getTileViewPath());
			pnl.setUri("metric:" + metric.getDBID() + ":" + metric.getMetricID());
			return pnl;
		}
		if (!(o instanceof BaseIMetric)) {
			return null;
		}
		BaseIMetric m = (BaseIMetric) o;
		m.setValues(context, metric);
		return m.getBannerUIFactory(type);
	}
}
