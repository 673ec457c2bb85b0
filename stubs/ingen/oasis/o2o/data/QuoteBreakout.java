// Stand-in for the platform class ingen.oasis.o2o.data.QuoteBreakout, written from its callers.
package ingen.oasis.o2o.data;

import ingen.oasis.o2o.IParty;
import ingen.oasis.o2o.IQuoteBreakout;
import ingen.oasis.o2o.IQuoteBreakoutManufacturer;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * A quote broken out by manufacturer: header and one section per manufacturer.
 */
public class QuoteBreakout extends ExchangeDocument implements IQuoteBreakout
{
	public String getType()
	{
		return "QuoteBreakout";
	}

	@Override
	protected Node newChild(String strChildTag)
	{
		return strChildTag.equals("Manufacturer") ? new QuoteBreakoutManufacturer() : super.newChild(strChildTag);
	}

	public IQuoteBreakoutManufacturer addManufacturer(IParty party)
	{
		QuoteBreakoutManufacturer qbm = add("Manufacturer", new QuoteBreakoutManufacturer());
		qbm.setManufacturer(party);
		return qbm;
	}

	public IQuoteBreakoutManufacturer[] getManufacturers()
	{
		ArrayList<QuoteBreakoutManufacturer> al = getChildren("Manufacturer");
		return al.toArray(new IQuoteBreakoutManufacturer[al.size()]);
	}

	ArrayList<QuoteBreakoutLine> allLines()
	{
		ArrayList<QuoteBreakoutLine> al = new ArrayList<QuoteBreakoutLine>();
		for (QuoteBreakoutManufacturer qbm : this.<QuoteBreakoutManufacturer> getChildren("Manufacturer"))
			al.addAll(qbm.<QuoteBreakoutLine> getChildren("Line"));
		return al;
	}

	public BigDecimal getTotalSellPrice()
	{
		return total(allLines(), false);
	}

	public BigDecimal getTotalSellEarnings()
	{
		return total(allLines(), true);
	}
}
