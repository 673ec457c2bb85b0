// Stand-in for the platform class ingen.oasis.o2o.data.Quote, written from its callers.
package ingen.oasis.o2o.data;

import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.IQuoteLine;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * A priced quote: header and lines.
 */
public class Quote extends ExchangeDocument implements IQuote
{
	public String getType()
	{
		return "Quote";
	}

	@Override
	protected Node newChild(String strChildTag)
	{
		return strChildTag.equals("Line") ? new QuoteLine() : super.newChild(strChildTag);
	}

	public IQuoteLine addLine()
	{
		return add("Line", new QuoteLine());
	}

	public IQuoteLine[] getLines()
	{
		ArrayList<QuoteLine> al = getChildren("Line");
		return al.toArray(new IQuoteLine[al.size()]);
	}

	public BigDecimal getTotalSellPrice()
	{
		return total(this.<QuoteLine> getChildren("Line"), false);
	}

	public BigDecimal getTotalSellEarnings()
	{
		return total(this.<QuoteLine> getChildren("Line"), true);
	}
}
