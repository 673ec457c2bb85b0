/*
 * A MetricJob subclass that adds nothing to its parent.
 */
package ingen.oasis.quotes.awi.tile.opportunity.job;

import ingen.oasis.core.metric.MetricJob;

public class OpportunityJob extends MetricJob
{
}
