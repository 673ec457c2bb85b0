/*
 * Declares an empty class with no fields or methods.
 */
package ingen.oasis.quotes.awi.tile.winloss.detail.graph.otherstatuses;

public class ChartCreator
{
}
