// Stand-in for the platform class ingen.oasis.interapp.orders.Order, written from its callers.
package ingen.oasis.interapp.orders;

import istad.chs.orders.CHSC_PO;
import istad.chs.quotes.CHSC_QUOTE;

/** Order rules shared with the quotes module. */
public class Order {
	/** Shipping and billing columns a PO made from a quote takes over (those starting so, and these). */
	static final String[] PREFIXES = { "Ship", "Bill" };
	static final String[] COLUMNS = { "DoNotShipBefore", "RequiredOnSite", "RADate", "FreightType", "PONotes", "Terms" };
	private static final Order instance = new Order();

	public static Order getInstance() {
		return instance;
	}

	/**
	 * Readies a PO converted from a quote: the quote's ship-to, bill-to and delivery columns are
	 * copied onto the PO where the PO has none yet (oFrom is the converting dialog).
	 */
	public void prepConvertedPO(Object oFrom, CHSC_QUOTE quote, CHSC_PO po) {
		for (String strCol : po.getSelectListColumnNames()) {
			if (!copies(strCol) || po.getValue(strCol) != null)
				continue;
			Object o = quote.getValue(strCol);
			if (o != null)
				po.set(strCol, o);
		}
	}

	static boolean copies(String strCol) {
		for (String str : PREFIXES)
			if (strCol.regionMatches(true, 0, str, 0, str.length()))
				return true;
		for (String str : COLUMNS)
			if (strCol.equalsIgnoreCase(str))
				return true;
		return false;
	}
}
