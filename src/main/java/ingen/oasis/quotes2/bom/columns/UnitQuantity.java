/*
 * Column for a row's unit quantity code. It can be typed as text or picked from a menu of unit
 * quantity records read through the transaction set's connection. The menu shows each record by
 * its code. Storing a new value triggers a recalculation of the row.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.plu.CHSC_UNIT_QUANTITY;

import java.awt.Component;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

public class UnitQuantity extends Column {

	@Override
	public String getColumnName() {
		return "UQ";
	}

	@Override
	public Object getValueAt(IQuoteTransactionSetRow row) {
		return row.getUnitQuantity();
	}
	
	@Override
	public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		return row.isPart() || row.isKitComponentOrLamp(true) || row.isAcc();
	}
	
	@Override
	public void setValueAt(Component cmp,Object aValue, IQuoteTransactionSetRow row) {
		if (aValue instanceof String) {
			row.setUnitQuantity((String)aValue);
			// Recalculate comes after the store, so it runs on the new unit quantity.
			recalculate(row);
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
		CHSC_UNIT_QUANTITY items[] = CHSC_UNIT_QUANTITY.getAll(conn);
		list.addAll(Arrays.asList(items));
		return list;
	}

	@Override
	public String getMenuText(IQuoteTransactionSetRow row, Object o) {
		if (o == null) {
			return null;
		} else if (o instanceof CHSC_UNIT_QUANTITY) {
			CHSC_UNIT_QUANTITY u = (CHSC_UNIT_QUANTITY)o;
			return u.getCode();
		} else {
			return o.toString();
		}
	}
	
}
