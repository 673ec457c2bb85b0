// Stand-in for the platform class ingen.oasis.reports.awi.tile.activity.DataGenerator, written from its callers.
package ingen.oasis.reports.awi.tile.activity;

/**
 * The activity tile metric. Its one user, the quote backlog tile, names it as its metric class
 * and draws the quote backlog day model from the snapshot, so it builds that data.
 */
public class DataGenerator extends ingen.oasis.quotes.awi.tile.backlog.DataGenerator
{
}
