/*
 * Column for a row's specifier status, which the row stores as a numeric code. For display, the
 * code is looked up to show its description and to tint the cell background. Editing takes the
 * chosen status name and maps it back to its ID. The popup menu lists the status records loaded
 * through the transaction set's connection.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.quotes.CHSC_QUOTE_SPECIFIER_STATUS;

import java.awt.Color;
import java.awt.Component;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

public class SpecStat extends Column {

	@Override
	public String getColumnName() {
		return "Spec Stat";
	}

	@Override
	public Object getValueAt(IQuoteTransactionSetRow row) {
		CHSC_QUOTE_SPECIFIER_STATUS stat = CHSC_QUOTE_SPECIFIER_STATUS.getByCode(row.getSpecStat());
		if (stat == null) {
			// An unknown or unset code gives a null cell value.
			return null;
		} else {
			return stat.getDescription();
		}
	}

	@Override
	public Color getBackground(IQuoteTransactionSetRow rowD) {
		CHSC_QUOTE_SPECIFIER_STATUS stat = CHSC_QUOTE_SPECIFIER_STATUS.getByCode(rowD.getSpecStat());
		if (stat == null) {
			return null;
		} else {
			// The red, green and blue parts come from the status's font color fields, but here
			// they become the cell background.
			return new Color (stat.getFontColorR(), stat.getFontColorG(), stat.getFontColorB());
		}
	}
	
	@Override
	public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		// No-quote rows are editable whatever the row kind checks below would say.
		if (row.isNoQuote()) {
			return true;
		}
		return row.isPart() || row.isKitComponentOrLamp(true) || row.isAcc();
	}

	@Override
	public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row) {
		if (aValue instanceof String) {
			CHSC_QUOTE_SPECIFIER_STATUS stat = 
				CHSC_QUOTE_SPECIFIER_STATUS.getByName((String)aValue);
			if (stat == null) {
				// A name that matches no status resets the code to 0 instead of keeping the old
				// one.
				row.setSpecStat(0);
			} else {
				row.setSpecStat(stat.getSStatusID());
			}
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
		CHSC_QUOTE_SPECIFIER_STATUS items[] = CHSC_QUOTE_SPECIFIER_STATUS.getAll(conn);
		// The menu entries are the status objects themselves, not their names.
		list.addAll(Arrays.asList(items));
		return list;
	}

	
}
