// Part of the stand-in for the platform package ingen.oasis.core.banner: the banners a tile container shows.
package ingen.oasis.core.banner;

import ingen.oasis.core.awi.IControlUIFactory;
import ingen.oasis.core.banner.enums.BannerType;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.MetricUI;
import ingen.oasis.core.reportTile.awi.enums.TileType;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.List;

import norian.util.Debug;

/**
 * A user's tiles: each banner of the user, optionally of one kind, with the view its class
 * gives (banners whose class is not MetricUI, or whose metric has no view yet, are left out).
 */
public class Tiles {

	public static class Tile {
		public final BANNER banner;
		public final METRIC metric;
		public final IControlUIFactory ui;

		Tile(BANNER banner, METRIC metric, IControlUIFactory ui) {
			this.banner = banner;
			this.metric = metric;
			this.ui = ui;
		}
	}

	public static List<Tile> getTiles(UserContext context, String strUserID, TileType type) {
		ArrayList<Tile> al = new ArrayList<Tile>();
		MetricUI mui = new MetricUI();
		for (BANNER b : BANNER.getBannersForUser(context.getAnyConnection(), strUserID)) {
			if (!MetricUI.class.getName().equals(b.getClassName())) {
				continue;
			}
			try {
				METRIC m = mui.getMetric(context, b);
				if (m == null || (type != null && !type.isMetricClass(m.getClassName()))) {
					continue;
				}
				IControlUIFactory ui = mui.getUIFactory(context, b, BannerType.TILE);
				if (ui != null) {
					al.add(new Tile(b, m, ui));
				}
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
		return al;
	}
}
