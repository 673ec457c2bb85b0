/*
 * An empty subclass of MetricJob; every behaviour it has comes from MetricJob.
 */
package ingen.oasis.quotes.awi.tile.winloss.job;

import ingen.oasis.core.metric.MetricJob;

public class WinLossJob extends MetricJob{
}
