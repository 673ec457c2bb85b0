package ingen.oasis.quotes2.editor.feature.auto;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.BOM;

import istad.util.StringExtras;

import java.awt.Component;
import java.util.ArrayList;

/**
 * One option found in the history: a start line (kit, part or courtesy quote) and the
 * components, lamps and accessories quoted under it.
 */
public class KitOrAssembly {

	ArrayList<QuoteLine> alItems = new ArrayList<QuoteLine>();

	public void addLine(QuoteLine ql) {
		alItems.add(ql);
	}

	public ArrayList<QuoteLine> getItemList() {
		return alItems;
	}

	/**
	 * Lines that quote the same items in the same order give the same key, so an option seen on
	 * many quotes is listed once.
	 */
	String getKey() {
		StringBuilder sb = new StringBuilder();
		for (QuoteLine ql : alItems)
			sb.append(ql.getQuantityCode()).append('|').append(ql.isPart() || ql.isKit() ? "" : ql.getQuantity()).append('|')
				.append(ql.getManufacturerID()).append('|').append(ql.getPartNumber()).append('\n');
		return sb.toString();
	}

	/**
	 * Puts this option on the quote at the selected row: the row takes the start line's code,
	 * manufacturer and part and keeps its type and quantity; the other lines follow it in order.
	 */
	public void addKit(Component cmp, BOM bom, IQuoteTransactionSetRow row) throws Exception {
		// An empty option leaves the row untouched.
		if (alItems.isEmpty())
			return;
		IQuoteTransactionSet set = row.getTransactionSet();
		QuoteLine qlStart = alItems.get(0);
		row.setCode(StringExtras.blankNULL(qlStart.getQuantityCode()));
		row.setManufacturerID(qlStart.getManufacturerID());
		row.setPartNumber(qlStart.getPartNumber());
		row.doValidatePart(cmp);
		// added after the row in reverse, which leaves them in the kit's order
		for (int nIndex = alItems.size() - 1; nIndex > 0; nIndex--) {
			QuoteLine ql = alItems.get(nIndex);
			IQuoteTransactionSetRow r = set.addRowAfter(row);
			r.setCode(StringExtras.blankNULL(ql.getQuantityCode()));
			// The quantity comes from the history; the type is copied from the row.
			r.setQuantity(ql.getQuantity());
			r.setType(row.getType());
			r.setManufacturerID(ql.getManufacturerID());
			r.setPartNumber(ql.getPartNumber());
			r.doValidatePart(cmp);
		}
		// Recalculated once after all lines are added. The rebind happens only when a BOM was
		// given.
		set.recalculate();
		if (bom != null)
			bom.rebind();
	}
}
