/*
 * Column for a row's voltage. It can be typed as text or picked from a menu of fixture voltage
 * rows fetched through the transaction set's connection. Subtotal and option rows show nothing,
 * and only part, kit component or lamp, and accessory rows may edit it.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.projects.CHSC_FIXTURE_VOLTAGE;

import java.awt.Component;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

public class Voltage extends Column {

	@Override
	public String getColumnName() {
		return "Voltage";
	}

	@Override
	public Object getValueAt(IQuoteTransactionSetRow row) {
		// Both checks hide the value even when the row holds a voltage.
		if (row.isSubtotal()) {
			return null;
		} else if (row.isOptionAny()) {
			return null;
		} else {
			return row.getVoltage();
		}
	}
	
	@Override
	public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		return row.isPart() || row.isKitComponentOrLamp(true) || row.isAcc();
	}

	@Override
	public void setValueAt(Component cmp,Object aValue, IQuoteTransactionSetRow row) {
		if (aValue instanceof String) {
			// No recalculate call follows this store.
			row.setVoltage((String)aValue);
		}
	}

	@Override
	public boolean hasMenu(IQuoteTransactionSetRow row) {
		return true;
	}	
	
	@Override
	public ArrayList getMenuList(IQuoteTransactionSetRow row) throws SQLException {
		ArrayList list = new ArrayList();
		Connection conn = row.getTransactionSet().getConnection();
		CHSC_FIXTURE_VOLTAGE items[] = CHSC_FIXTURE_VOLTAGE.getAllRows(conn);
		list.addAll(Arrays.asList(items));
		return list;
	}
	
	@Override
	public int getDataWidth() {
		return 32;
	}
}
