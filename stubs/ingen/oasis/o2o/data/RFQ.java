// Stand-in for the platform class ingen.oasis.o2o.data.RFQ, written from the callers of IRFQ.
package ingen.oasis.o2o.data;

import ingen.oasis.o2o.IRFQ;
import ingen.oasis.o2o.IRFQLine;

import java.util.ArrayList;

/**
 * A request for quote: header and the lines with their target prices.
 */
public class RFQ extends ExchangeDocument implements IRFQ
{
	public String getType()
	{
		return "RFQ";
	}

	@Override
	protected Node newChild(String strChildTag)
	{
		return strChildTag.equals("Line") ? new RFQLine() : super.newChild(strChildTag);
	}

	public IRFQLine addLine()
	{
		return add("Line", new RFQLine());
	}

	public IRFQLine[] getLines()
	{
		ArrayList<RFQLine> al = getChildren("Line");
		return al.toArray(new IRFQLine[al.size()]);
	}
}
