/*
 * Column for a row's lamp text. It shows the value as stored and replaces it with any String the
 * editor supplies. Only part, kit component or lamp, and accessory rows can edit it, and no
 * recalculation follows.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import java.awt.Component;

public class WLamp extends Column {

	@Override
	public String getColumnName() {
		return "Lamp";
	}
	
	@Override
	public Object getValueAt(IQuoteTransactionSetRow row) {
		return row.getWLamp();
	}
	
	
	@Override
	public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		return row.isPart() || row.isKitComponentOrLamp(true) || row.isAcc();		
	}

	@Override
	public void setValueAt(Component cmp,Object aValue, IQuoteTransactionSetRow row) {
		if (aValue instanceof String) {
			row.setWLamp((String)aValue);
		}
	}

	@Override
	public int getDataWidth() {
		return 32;
	}
	
}
