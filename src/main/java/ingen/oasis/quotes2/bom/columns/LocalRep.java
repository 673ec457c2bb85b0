/*
 * A read-only column listing the representatives for the row's manufacturer in the quote's
 * creating territory. The names come from the shared cache. A lookup failure is logged and the
 * cell shows null.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.util.Debug;

import java.awt.Component;

public class LocalRep extends Column {
	public String getColumnName() {
		return "LocalRep";
	}
	public Object getValueAt(IQuoteTransactionSetRow row) {
		String retString = null;
		try {
			retString = LocalRep_cache.getInstance().getLocalRep(row.getTransactionSet().getContext(), row.getManufacturerID(), row.getTransactionSet().getQuote().getCreateTerritoryID());
		} catch (Exception ex) {
			Debug.log(ex);
		}
		Object o = retString;
		return o;
	}
	public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		return false;
	}
	public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row) {
	}
}
