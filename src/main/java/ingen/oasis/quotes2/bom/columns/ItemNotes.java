package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.TextCell;

import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Component;

/**
 * Read-only column showing the price list substitution notes for the row's part.
 */
public class ItemNotes extends Column
{
	/** Constructor */
	public ItemNotes() {
		super();
	}
	/** Provide primary display text
	@see IColumn#getColumnName */
	@Override
	public String getColumnName() { return "Item Notes"; }

	/** Allow rendering of left justified text
	@see IColumn#getColumnClass */
	@Override
	public Class<?> getColumnClass() { return TextCell.class; }

	/** Retrieve data from the guts to display in this column
	@see IColumn#getValueAt */
	@Override
	public Object getValueAt(IQuoteTransactionSetRow row)
	{
		Object o = null;
		// A lookup only happens for part-like rows that have a part number. All other rows show
		// blank.
		if ((row.isPart() || row.isAcc() || row.isKitComponentOrLamp(true)) && !StringExtras.isBlankNULL(row.getPartNumber()))
		{
			try {
				PriceListContext plc = new PriceListContext(row.getTransactionSet().getContext());
				plc.setDBO(row.getTransactionSet().getQuote());
				plc.setManufacturerID(row.getManufacturerID());
				// Dirty reads without waiting keep the grid from blocking on the price list while
				// it paints.
				plc.setNoWaitDirtyOk();

				Part part = PriceList.getInstance().getPart(plc, row.getPartNumber());
				if (part != null)
					o = part.getSubstitutionNotes();
			} catch(Exception ex) {
				Debug.log(ex);
			}
		}
		return o;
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
