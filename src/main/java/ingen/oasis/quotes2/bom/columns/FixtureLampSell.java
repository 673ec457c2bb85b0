package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;

import java.awt.Component;
import java.math.BigDecimal;

/**
 * Read-only reference price for a fixture combined with its lamps.
 */
public class FixtureLampSell extends Column
{
	/** Constructor */
	public FixtureLampSell() {
		super();
	}

	/** Provide primary display text
	@see IColumn#getColumnName */
	@Override
	public String getColumnName() { return "Fixture +Lamp"; }

	/** Allow rendering of right justified text
	@see IColumn#getColumnClass */
	@Override
	public Class<?> getColumnClass() { return RightTextCell.class; }

	/** Retrieve data from the guts to display in this column
	@see IColumn#getValueAt */
	@Override
	public Object getValueAt(IQuoteTransactionSetRow row)
	{
		BigDecimal bd = null;
		// This cast requires the concrete row class, so any other IQuoteTransactionSetRow
		// implementation throws ClassCastException.
		QuoteTransactionSetRow qtsr = (QuoteTransactionSetRow) row;
		// The argument 0 selects the same level as the sell columns.
		bd = qtsr.getCompositPrice(0);
		return styles.CFormat(bd);
	}

	/** Determine whether the column is editable.  This is used both for
	shading cells where inappropriate for editing as well as determining
	whether to completely ignore an attempt to edit this cell.
	@see IColumn#isColumnEditable */
	@Override
	public boolean isColumnEditable(IQuoteTransactionSetRow row) { return false; }

	/** this is only a reference price
	@see IColumn#setValueAt */
	@Override
	public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row) { }
}
