package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.math.BDMath;

import java.awt.Component;
import java.math.BigDecimal;

/**
 * Read-only column showing the sell price extended by the net quantity, and by the kit quantity
 * for rows inside a kit.
 */
public class ExtendedSell extends Column
{
	/** Constructor */
	public ExtendedSell() {
		super();
	}

	/** Provide primary display text
	@see IColumn#getColumnName */
	@Override
	public String getColumnName() { return "Extended Sell"; }

	/** Allow rendering of right justified text
	@see IColumn#getColumnClass */
	@Override
	public Class<?> getColumnClass() { return RightTextCell.class; }

	/** Retrieve data from the guts to display in this column
	@see IColumn#getValueAt */
	@Override
	public Object getValueAt(IQuoteTransactionSetRow row)
	{
		if (row.isLotLink())
			return "LOT " + row.getQuoteLine().getLotLink();
		else
		{
			QUOTELINE line = (QUOTELINE) row.getQuoteLine();
			BigDecimal bdQuantity = row.getQuantity();
			// Customer counts, when present, override the row quantity for this line.
			if (row.getTransactionSet().getQuoteCustomerCounts() != null)
				bdQuantity = row.getTransactionSet().getQuoteCustomerCounts().getCount(line);

			BigDecimal bd = line.multiplyNetQuantity(bdQuantity,row.getSell());
			// Kit components, lamps and accessories are multiplied by the kit quantity. With no
			// parent kit the cell is blank.
			if (row.isKitComponentOrLamp(true) || row.isAcc()) {
				IQuoteTransactionSetRow rowKit = row.getKit();
				if (rowKit == null)
					bd = null;
				else
					bd = BDMath.multiply(bd, rowKit.getQuantity());
			}
			return styles.CFormat(bd);
		}
	}
	/** Determine whether the column is editable.  This is used both for
	shading cells where inappropriate for editing as well as determining
	whether to completely ignore an attempt to edit this cell.
	@see IColumn#isColumnEditable */
	@Override
	public boolean isColumnEditable(IQuoteTransactionSetRow row) { return false; }

	/** Do nothing
	@see IColumn#setValueAt */
	@Override
	public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row) {}
}
