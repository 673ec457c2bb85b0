// Stand-in for the platform interface ingen.oasis.o2o.IQuoteBreakoutManufacturer, written from its callers.
package ingen.oasis.o2o;

/**
 * One manufacturer's section of a quote breakout, with its own lines.
 */
public interface IQuoteBreakoutManufacturer
{
	IParty getManufacturer();
	IQuoteBreakoutLine addLine();
	IQuoteBreakoutLine[] getLines();
}
