/*
 * Declares the bid board batch job, taking all its behavior from MetricJob.
 */
package ingen.oasis.quotes.awi.tile.bidboard.job;

import ingen.oasis.core.metric.MetricJob;

public class BidBoardJob extends MetricJob
{
    public BidBoardJob()
    {
        super();
    }
}
