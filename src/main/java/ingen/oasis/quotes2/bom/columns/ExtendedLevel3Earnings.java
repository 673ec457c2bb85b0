package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.math.BDMath;

import java.awt.Component;
import java.math.BigDecimal;

/**
 * Read-only column showing level 3 earnings, which are commission plus overage split plus markup,
 * extended over the line quantity.
 */
public class ExtendedLevel3Earnings  extends Column
{
	/** Constructor */
	public ExtendedLevel3Earnings() {
		super();
	}

	/** Provide primary display text
	@see IColumn#getColumnName */
	@Override
	public String getColumnName() { return "Extended L3 Earnings"; }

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
			// Kit lines show nothing here.
			if (line.isKit())
				return null;

			// The base quantity is used, scaled by the parent kit quantity when the row has a kit.
			// For example, base 2 inside a kit of 5 gives 10.
			BigDecimal bdQuantity = line.getBaseQuantity();

			IQuoteTransactionSetRow rowKit = row.getKit();
			if (rowKit != null)
				bdQuantity = BDMath.multiply(bdQuantity, rowKit.getQuantity());

			// The leading 3 is passed to all three totals and matches the level used by the
			// Extended 3 column.
			BigDecimal bd = BDMath.add(line.getTotalCommission(3,bdQuantity,null),line.getTotalOverageSplit(3,bdQuantity,null),line.getTotalMarkup(3,bdQuantity,null));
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
