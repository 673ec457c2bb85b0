package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;

import istad.math.BDMath;
import istad.print.Styles;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;

/**
 * Landed cost column, which can only be edited for sell rows whose manufacturer is imported.
 */
public class LandedCost extends Column
{
	/** Constructor */
	public LandedCost() {
		super();
	}
	/** Provide primary display text
	@see IColumn#getColumnName */
	@Override
	public String getColumnName() { return "Landed"; }

	/** Allow rendering of right justified text
	@see IColumn#getColumnClass */
	@Override
	public Class<?> getColumnClass() { return RightTextCell.class; }

	/** Retrieve data from the guts to display in this column
	@see IColumn#getValueAt */
	@Override
	public Object getValueAt(IQuoteTransactionSetRow row)
	{
		return styles.CFormat(row.getLandedCost());
	}
	/** Determine whether the column is editable.  This is used both for
	shading cells where inappropriate for editing as well as determining
	whether to completely ignore an attempt to edit this cell.
	@see IColumn#isColumnEditable */
	@Override
	public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		boolean b = false;
		// A missing manufacturer counts as not imported, so the column is read-only.
		if ((row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() || row.isAcc()) && row.isSell())
			b = row.getManufacturer() == null ? false : row.getManufacturer().isImported();

		return b;
	}

	/** Allow user to change the landed cost associated with the line
	@see IColumn#setValueAt */
	@Override
	public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row)
	{
		if (aValue instanceof String)
		{
			// The entered text is converted to a decimal, and the row is recalculated so that
			// dependent prices follow.
			row.setLandedCost(BDMath.convert((String) aValue));
			recalculate(row);
		}
	}
	/** Indicate that this is a reference price and should display accordingly in any mechanism for display which would want to base something on that. */
	public boolean isReferencePrice() { return true; }
	/** Indicate that we would like to have a blank price highlighted.
	@see IColumn#getBackground */
	@Override
	public Color getBackground(IQuoteTransactionSetRow rowD)
	{
		Color color = null;
		// An editable row with no landed cost is shaded to flag the blank price.
		if ((rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true)) && isColumnEditable(rowD))
			if (rowD.getLandedCost() == null)
				color = Util.getBlankPriceColor();
		return color;
	}
	/** Indicate that we would like to have a non matching landed cost highlighted.
	@see IColumn#getForeground */
	@Override
	public Color getForeground(IQuoteTransactionSetRow rowD)
	{
		Color color = null;
		// Both values compared here come from getLandedCost on the same row.
		if ((rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true)) && isColumnEditable(rowD))
			if (rowD.getLandedCost() != null)
			{
				BigDecimal bdCurrent = rowD.getLandedCost();
				if (bdCurrent != null)
					if (bdCurrent.compareTo(rowD.getLandedCost()) != 0)
						color = Util.getBadCode();
			}
		return color;
	}
	/** Provide a tool tip here
	@see IColumn#getTooltip */
	@Override
	public String getTooltip(IQuoteTransactionSetRow rowD)
	{
		String str = null;
		// The tooltip is set for part-like rows even when the column is not editable.
		if (rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true))
			if (rowD.getLandedCost() == null)
				str = "Blank price";
			else
			{
				BigDecimal bdCurrent = rowD.getLandedCost();
				if (bdCurrent != null)
					if (bdCurrent.compareTo(rowD.getLandedCost()) != 0)
						str = "Does not match current landed cost of " + Styles.getInstance().CFormat(bdCurrent);
			}
		return str;
	}
	/** @return a negative value to indicate that this is special to our private processing.
	@see IColumn#getPricingColumn */
	@Override
	public int getPricingColumn() { return -6; }
}
