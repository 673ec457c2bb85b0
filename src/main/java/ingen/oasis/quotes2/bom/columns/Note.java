/*
 * Maps the quote row's line note to a table column that is drawn with the large-text cell. Only
 * the listed row kinds can edit it.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.LargeTextCell;

import java.awt.Component;

/**
 * line note column of quote details table
 */
public class Note extends Column {
	/**
	 * Constructor
	 */
	public Note() {
		super();
	}

	/** {@inheritDoc} */
	@Override public String getColumnName() {
		return "Note";
	}

	/** {@inheritDoc} */
	@Override public Class<?> getColumnClass() {
		return LargeTextCell.class;
	}

	/** {@inheritDoc} */
	@Override public Object getValueAt(IQuoteTransactionSetRow row) {
		return row.getLineNote();
	}

	/** {@inheritDoc} */
	@Override public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		return row.isPart() || row.isKit() || row.isLot() || row.isOverage() 
				|| row.isProfit() || row.isCourtesyQuote() || row.isNoQuote()
				|| row.isKitComponentOrLamp(true) || row.isAcc();
	}

	/** {@inheritDoc} */
	@Override public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row) {
		// Non-string values are ignored. Unlike the manufacturer column, no commit or
		// recalculation follows the set.
		if (aValue instanceof String) {
			row.setLineNote((String) aValue);
		}
	}
}
