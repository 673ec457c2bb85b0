package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import java.awt.Component;

/**
 * Free-text lead time column stored on the quote line.
 */
public class LeadTime extends Column
{
	/** Constructor */
	public LeadTime() {
		super();
	}
	/** Provide primary display text
	@see IColumn#getColumnName */
	@Override
	public String getColumnName() { return "Lead Time"; }

	/** Retrieve data from the guts to display in this column
	@see IColumn#getValueAt */
	@Override
	public Object getValueAt(IQuoteTransactionSetRow row)
	{
		// The quote line is read directly, so every row must have one.
		return row.getQuoteLine().getLeadTime();
	}
	/** Determine whether the column is editable.  This is used both for
	shading cells where inappropriate for editing as well as determining
	whether to completely ignore an attempt to edit this cell.
	@see IColumn#isColumnEditable */
	@Override
	public boolean isColumnEditable(IQuoteTransactionSetRow row) { return row.isPart() || row.isKitComponentOrLamp(true) || row.isAcc(); }

	/** Allow user to change the lead time associated with the line
	@see IColumn#setValueAt */
	@Override
	public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row)
	{
		// Values that are not strings are ignored.
		if (aValue instanceof String)
			row.getQuoteLine().setLeadTime((String) aValue);
	}
	/** Provide a width suitable for the size of this data.
	@see IColumn#getDataWidth */
	@Override
	public int getDataWidth() { return 32; }
}
