package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;

import istad.math.BDMath;

import java.awt.Component;
import java.math.BigDecimal;

/**
 * Read-only column showing the OBase price times the row quantity.
 */
public class ExtendedOBase extends Column
{
	/** Constructor */
	public ExtendedOBase() {
		super();
	}

	/** Provide primary display text
	@see IColumn#getColumnName */
	@Override
	public String getColumnName() { return "Extended OBase"; }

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
			BigDecimal bd = BDMath.multiply(row.getOBase(),row.getQuantity());
			// Kit members are scaled by the parent kit quantity. With no parent kit the cell is
			// blank rather than showing a partial figure.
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
	public boolean isColumnEditable(IQuoteTransactionSetRow lD) { return false; }

	/** Do nothing
	@see IColumn#setValueAt */
	@Override
	public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow lD) {}
}
