// Stand-in for the platform class ingen.oasis.core.metric.BaseIMetric, written from its callers.
package ingen.oasis.core.metric;

import ingen.oasis.core.awi.IControlUIFactory;
import ingen.oasis.core.banner.enums.BannerType;
import ingen.oasis.interapp.metric.IMetric2;

import istad.chs.UserContext;

/**
 * Base of a metric class: MetricJob gives it the metric and the previous snapshot and has it
 * fill in a new snapshot; tiles ask it for their view of a banner.
 */
public abstract class BaseIMetric implements IMetric2 {

	protected UserContext context;
	protected METRIC metric;
	protected METRIC_SNAPSHOT previousSnapShot;

	public BaseIMetric() {
	}

	public abstract String getMetricName();

	public void setValues(UserContext context, METRIC metric) throws Exception {
		this.context = context;
		this.metric = metric;
	}

	public void setPreviousSnapShot(METRIC_SNAPSHOT snapshot) {
		previousSnapShot = snapshot;
	}

	public abstract void setSnapshotResultData(METRIC_SNAPSHOT snap) throws Exception;

	/** The view of the metric for a kind of banner; null when the metric has none for it. */
	public IControlUIFactory getBannerUIFactory(BannerType bannerType) throws Exception {
		return null;
	}
}
