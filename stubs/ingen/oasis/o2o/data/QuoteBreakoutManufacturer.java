// Stand-in for the platform class ingen.oasis.o2o.data.QuoteBreakoutManufacturer, written from the callers of IQuoteBreakoutManufacturer.
package ingen.oasis.o2o.data;

import ingen.oasis.o2o.IParty;
import ingen.oasis.o2o.IQuoteBreakoutLine;
import ingen.oasis.o2o.IQuoteBreakoutManufacturer;

import java.util.ArrayList;

/**
 * A breakout section: the manufacturer (or buy/sell company) party and its lines.
 */
public class QuoteBreakoutManufacturer extends Node implements IQuoteBreakoutManufacturer
{
	public QuoteBreakoutManufacturer()
	{
		super("Manufacturer");
	}

	@Override
	protected Node newChild(String strChildTag)
	{
		if (strChildTag.equals("Party"))
			return new Party();
		if (strChildTag.equals("Line"))
			return new QuoteBreakoutLine();
		return null;
	}

	void setManufacturer(IParty party)
	{
		setChild("Party", (Node) party);
	}

	public IParty getManufacturer()
	{
		return (IParty) getChild("Party");
	}

	public IQuoteBreakoutLine addLine()
	{
		return add("Line", new QuoteBreakoutLine());
	}

	public IQuoteBreakoutLine[] getLines()
	{
		ArrayList<QuoteBreakoutLine> al = getChildren("Line");
		return al.toArray(new IQuoteBreakoutLine[al.size()]);
	}
}
