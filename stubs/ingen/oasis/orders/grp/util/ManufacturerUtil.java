// Stand-in for the platform class ingen.oasis.orders.grp.util.ManufacturerUtil, written from its callers.
package ingen.oasis.orders.grp.util;

import istad.chs.orders.CHSC_PO;

import java.util.ArrayList;

/**
 * Manufacturer look-ups over orders.
 */
public class ManufacturerUtil
{
	/** The manufacturers on an order: the order's own, then those of its lines, each once. */
	public static ArrayList<String> getMFGIDs(Object oContext, CHSC_PO po)
	{
		ArrayList<String> al = new ArrayList<String>();
		if (po.getManufacturerID() != null && po.getManufacturerID().trim().length() > 0)
			al.add(po.getManufacturerID());
		for (int n = 0; n < po.getRowCount(); n++)
		{
			String str = po.getLine(n).getManufacturerID();
			if (str != null && str.trim().length() > 0 && !al.contains(str))
				al.add(str);
		}
		return al;
	}
}
