// Stand-in for the platform class ingen.oasis.orders.resell.TransactionSetRow, written from its callers.
package ingen.oasis.orders.resell;

import ingen.oasis.orders.TransactionSet;

import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;

/**
 * A line of a resale order (the agency sells to the customer and buys from the manufacturer):
 * the customer's line, and the vendor order line it was bought on, if any.
 */
public class TransactionSetRow extends ingen.oasis.orders.TransactionSetRow
{
	public TransactionSetRow(TransactionSet ts, CHSC_POLINE line)
	{
		super(ts, line);
	}

	/** The line of a vendor order (under this order) that buys this line, or null. */
	public CHSC_POLINE getVendorPOLine()
	{
		for (CHSC_PO po : ts.getVendorPOs())
			for (int n = 0; n < po.getRowCount(); n++)
				if (po.getLine(n).getParentLineUID() == line.getLineUID() && !po.getLine(n).isCancelled())
					return po.getLine(n);
		return null;
	}
}
