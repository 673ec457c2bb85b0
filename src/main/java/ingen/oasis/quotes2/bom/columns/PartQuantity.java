/*
 * Shows and edits the row's part quantity as a string, editable for part, accessory and
 * kit-component/lamp rows. The menu lists every CHSC_PART_QUANTITY read through the row's
 * connection. Each entry is shown by its code, and items of other types fall back to their
 * toString text.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.plu.CHSC_PART_QUANTITY;

import java.awt.Component;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Part quantity column of quote details table
 * 
 */
public class PartQuantity extends Column {
	/**
	 * Constructor
	 */
	public PartQuantity() {
		super();
	}

	/** {@inheritDoc} */
	@Override public String getColumnName() {
		return "PQ";
	}

	/** {@inheritDoc} */
	@Override public Object getValueAt(IQuoteTransactionSetRow row) {
		return row.getPartQuantity();
	}

	/** {@inheritDoc} */
	@Override public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		return row.isPart() || row.isKitComponentOrLamp(true) || row.isAcc();
	}

	/** {@inheritDoc} */
	@Override public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row) {
		if(aValue instanceof String){
			// The row receives the raw string and does its own interpretation. Non-string values
			// are ignored.
			row.setPartQuantity((String) aValue);
		}
	}

	/** {@inheritDoc} */
	@Override public boolean hasMenu(IQuoteTransactionSetRow row) {
		return true;
	}

	/** {@inheritDoc} */
	@Override public ArrayList getMenuList(IQuoteTransactionSetRow row) throws SQLException {
		ArrayList list =new ArrayList();
		Connection conn=row.getTransactionSet().getConnection();
		// All quantities are reread each time the menu is built, and an SQLException reaches the
		// caller through the declared throws clause.
		CHSC_PART_QUANTITY[] quantities=CHSC_PART_QUANTITY.getAll(conn);
		
		list.addAll(Arrays.asList(quantities));
		return list;
	}

	/** {@inheritDoc} */
	@Override public String getMenuText(IQuoteTransactionSetRow row, Object item) {
		// A null item gives null menu text.
		if(item==null)
			return null;
		if(item instanceof CHSC_PART_QUANTITY){
			CHSC_PART_QUANTITY quantity=(CHSC_PART_QUANTITY) item;
			return quantity.getCode();
		}else{
			return item.toString();
		}
	}
}
