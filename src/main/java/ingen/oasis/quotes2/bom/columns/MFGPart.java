/*
 * A column that shows a row's manufacturer part number and lets the user pick a part by it.
 * Reading looks up the row's part in the price list under the quote and manufacturer, then returns
 * its manufacturer part. Writing searches the price list by manufacturer part, copies the found
 * part number onto the row and reruns the row's lookup. Both paths commit the context afterwards
 * and log any exception.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSetRow;

import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Component;

public class MFGPart extends Column {
	public String getColumnName() {
		return "MFGPart";
	}
	public Object getValueAt(IQuoteTransactionSetRow row) {
		Object o = null;
		// Only editable row kinds query the price list; every other row shows null.
		if (isColumnEditable(row)) {
			try {
				PriceListContext plc = new PriceListContext(row.getTransactionSet().getContext());
				plc.setDBO(row.getTransactionSet().getQuote());
				plc.setManufacturerID(row.getManufacturerID());
				// The display path allows a no-wait, dirty read, while the edit path below uses
				// the standard wait time.
				plc.setNoWaitDirtyOk();
				Part part = PriceList.getInstance().getPart(plc, row.getPartNumber());
				if (part != null) {
					o = part.getMFGPart();
				}
				plc.getContext().commit();
			} catch (Exception ex) {
				Debug.log(ex);
			}
		}
		return o;
	}
	public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		return row.isPart() || row.isKitComponentOrLamp(true) || row.isAcc();
	}
	public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row) {
		if (aValue instanceof String) {
			String str = StringExtras.blankNULL((String)aValue);
			// Blank input does nothing. An unmatched manufacturer part leaves the row unchanged
			// but still commits.
			if (!StringExtras.isBlankNULL(str)) {
				try {
					PriceListContext plc = new PriceListContext(row.getTransactionSet().getContext());
					plc.setDBO(row.getTransactionSet().getQuote());
					plc.setManufacturerID(row.getManufacturerID());
					plc.setStandardWaitTime();
					Part part = PriceList.getInstance().getByMFGPart(plc, str);
					if (part != null) {
						row.setPartNumber(part.getPartNumber());
						// The cast requires the row to be the concrete QuoteTransactionSetRow so
						// that doLookup can refill the row from the new part number.
						QuoteTransactionSetRow qtsr = (QuoteTransactionSetRow)row;
						qtsr.doLookup(cmp);
					}
					plc.getContext().commit();
				} catch (Exception ex) {
					Debug.log(ex);
				}
			}
		}
	}
	public int getDataWidth() {
		return 32;
	}
}
