/*
 * Abstract Column subtype that declares no members of its own.
 */
package ingen.oasis.quotes2.bom.columns;

public abstract class QuoteablePriceColumn extends Column
{
}
