package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.LargeTextCell;

import java.awt.Component;

/**
 * Internal note column, editable on nearly every kind of line.
 */
public class INote extends Column
{
	/** Constructor */
	public INote() {
		super();
	}
	/** Provide primary display text
	@see IColumn#getColumnName */
	@Override
	public String getColumnName() { return "Int Note"; }

	/** Allow rendering of a large textual area
	@see IColumn#getColumnClass */
	@Override
	public Class<?> getColumnClass() { return LargeTextCell.class; }

	/** Retrieve data from the guts to display in this column
	@see IColumn#getValueAt */
	@Override
	public Object getValueAt(IQuoteTransactionSetRow row)
	{
		return row.getLineINote();
	}
	/** Determine whether the column is editable.  This is used both for
	shading cells where inappropriate for editing as well as determining
	whether to completely ignore an attempt to edit this cell.
	@see IColumn#isColumnEditable */
	@Override
	public boolean isColumnEditable(IQuoteTransactionSetRow row) { return row.isPart() || row.isKit() || row.isLot() || row.isOverage() || row.isProfit() || row.isCourtesyQuote() || row.isNoQuote() || row.isKitComponentOrLamp(true) || row.isAcc(); }

	/** Allow user to change the internal note associated with the line
	@see IColumn#setValueAt */
	@Override
	public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row)
	{
		// Values that are not strings are ignored.
		if (aValue instanceof String)
			row.setLineINote((String) aValue);
	}
}
