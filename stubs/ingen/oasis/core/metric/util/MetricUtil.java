// Stand-in for the platform class ingen.oasis.core.metric.util.MetricUtil, written from its callers.
package ingen.oasis.core.metric.util;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;
import ingen.oasis.quotes.awi.tile.bidboard.parameter.BidBoardParameters;

/**
 * Small helpers for metric tiles.
 */
public class MetricUtil {

	/** The URI of a metric: "metric:DBID:MetricID". */
	public static String getMetricUri(String strDBID, int nMetricID) {
		return "metric:" + strDBID + ":" + nMetricID;
	}

	/** The bid board settings stored on the metric. */
	public static BidBoardParameters getBidBoardParameter(METRIC metric) {
		return new BidBoardParameters(BaseMetricParameter.parse(metric.getCalculationParameters()), BaseMetricParameter.parse(metric.getFullViewParameters()));
	}
}
