package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.math.BDMath;

import java.awt.Component;
import java.math.BigDecimal;

/**
 * Read-only column showing sell earnings, the same sum as the level 3 earnings column but for
 * level 0.
 */
public class ExtendedSellEarnings  extends Column
{
	/** Constructor */
	public ExtendedSellEarnings() {
		super();
	}
	/** Provide primary display text
	@see IColumn#getColumnName */
	@Override
	public String getColumnName() { return "Extended Sell Earnings"; }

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
			// Kit lines have no earnings figure of their own, so the cell is blank.
			if (line.isKit())
				return null;

			BigDecimal bdQuantity = line.getBaseQuantity();
			IQuoteTransactionSetRow rowKit = row.getKit();
			if (rowKit != null)
				bdQuantity = BDMath.multiply(bdQuantity, rowKit.getQuantity());

			// Level 0 here pairs with the sell price, as level 3 pairs with the Extended 3 column.
			BigDecimal bd = BDMath.add(line.getTotalCommission(0,bdQuantity,null),line.getTotalOverageSplit(0,bdQuantity,null),line.getTotalMarkup(0,bdQuantity,null));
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
