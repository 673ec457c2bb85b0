// Stand-in for the platform class ingen.oasis.orders.TransactionSet_Factory, written from its callers.
package ingen.oasis.orders;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

/**
 * Makes the working set of an order.
 */
public class TransactionSet_Factory
{
	static final TransactionSet_Factory	one	= new TransactionSet_Factory();

	public static TransactionSet_Factory getInstance()
	{
		return one;
	}

	/** The order's set (oRequester: the window asking, if any). */
	public TransactionSet getTransactionSet(Object oRequester, UserContext context, CHSC_PO po)
	{
		return new TransactionSet(context, po);
	}

	/** As getTransactionSet; null for no PO. */
	public TransactionSet getTransactionSetForPO(Object oRequester, UserContext context, CHSC_PO po)
	{
		return po == null ? null : new TransactionSet(context, po);
	}
}
