// Stand-in for the platform class ingen.oasis.invoices.awi.reports.pat_aging.sum.SummaryBase, written from its callers.
package ingen.oasis.invoices.awi.reports.pat_aging.sum;

/**
 * Base of the aging report summaries; the project only declares a field of this type.
 */
public abstract class SummaryBase
{
}
