// Stand-in for the platform class ingen.oasis.interapp.tile.BannerCreator, written from its callers.
package ingen.oasis.interapp.tile;

import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.metric.METRIC;

import istad.chs.UserContext;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * The banners (BANNER rows) that put a metric's tile on users' dashboards: which users (a list
 * separated by ';' or ','), in which application (e.g. "Quotes").
 */
public class BannerCreator {
	private String strApplication;
	private String strUserIDs;

	public BannerCreator() {
	}

	public void setApplication(String str) { strApplication = str; }
	public void setUserIDs(String str) { strUserIDs = str; }

	static LinkedHashSet<String> split(String str) {
		LinkedHashSet<String> hs = new LinkedHashSet<String>();
		if (str != null)
			for (String s : str.split("[;,]"))
				if (!s.trim().isEmpty())
					hs.add(s.trim());
		return hs;
	}

	/** The users who have the metric's tile, separated by ';'. */
	public String getUserIDs(UserContext context, METRIC metric) {
		StringBuilder sb = new StringBuilder();
		for (BANNER b : BANNER.getBannersForMetric(context.getAnyConnection(), metric))
			sb.append(sb.length() == 0 ? "" : ";").append(b.getUserID());
		return sb.toString();
	}

	/** The application the metric's tile shows in, or null when it has no banner yet. */
	public String getApplication(UserContext context, METRIC metric) {
		List<BANNER> l = BANNER.getBannersForMetric(context.getAnyConnection(), metric);
		return l.isEmpty() ? null : l.get(0).getApplication();
	}

	/** Gives the tile to exactly the users set: new banners for new users, removed for those dropped. */
	public void save(UserContext context, METRIC metric) throws Exception {
		LinkedHashSet<String> want = split(strUserIDs);
		for (BANNER b : BANNER.getBannersForMetric(context.getAnyConnection(), metric)) {
			if (!want.remove(b.getUserID()))
				b.delete(context.getAnyConnection());
			else if (strApplication != null && !strApplication.equals(b.getApplication())) {
				b.setApplication(strApplication);
				b.save(context.getAnyConnection());
			}
		}
		for (String strUserID : want) {
			BANNER b = new BANNER(context);
			b.setUserID(strUserID);
			b.setApplication(strApplication);
			b.setClassName(ingen.oasis.core.metric.MetricUI.class.getName());
			b.setParameters("metric:" + metric.getDBID() + ":" + metric.getMetricID());
			b.save(context.getAnyConnection());
		}
	}
}
