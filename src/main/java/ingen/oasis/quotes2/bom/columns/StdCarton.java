/*
 * Column for a quote line's standard carton quantity, plus a check that the row's quantity fills
 * whole cartons. Only part, courtesy quote, adder, kit component or lamp, and accessory rows show
 * and edit the value. getForeground and getTooltip run the same remainder test, so the red text
 * and its explanation appear together.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;

import istad.math.BDMath;

import java.awt.Color;
import java.awt.Component;

public class StdCarton extends Column {

	@Override
	public String getColumnName() {
		return "Std Carton";
	}

	@Override
	public Class<?> getColumnClass() {
		return RightTextCell.class;
	}
	
	@Override
	public Object getValueAt(IQuoteTransactionSetRow row) {
		String str = null;
		// Row kinds that cannot edit the carton get a null cell instead of a number.
		if (isColumnEditable(row)) {
			str = styles.NFormat(row.getQuoteLine().getStandardCarton());
		}
		return str;
	}
	
	@Override
	public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		return row.isPart() || row.isCourtesyQuote() || row.isAdder() || row.isKitComponentOrLamp(true) || row.isAcc();
	}

	@Override
	public void setValueAt(Component cmp,Object aValue, IQuoteTransactionSetRow row) {
		// The value is cast to String without a check, so the editor must pass text.
		row.getQuoteLine().setStandardCarton(BDMath.convert((String)aValue));
	}

	
	/**
	 * Flags a quantity that breaks the standard carton (not evenly divisible).
	 *
	 * @param rowD row to check
	 * @return red if standard carton exists and quantity is not evenly divisible else null
	 */
	@Override
	public Color getForeground(IQuoteTransactionSetRow rowD) {
		Color color = null;

		if (rowD.getQuantity() != null) {
			if (rowD.getQuoteLine().getStandardCarton() != null) {
				int nQty = rowD.getQuantity().intValue();
				int nStdQty = rowD.getQuoteLine().getStandardCarton().intValue();
				if (nStdQty >= 1) {
					// E.g. quantity 25 with carton 12 leaves remainder 1, so the text turns red;
					// quantity 24 leaves 0 and keeps the default color. Cartons below 1 skip the
					// test, which also avoids dividing by zero.
					int nRemainer = nQty % nStdQty;
					if (nRemainer>0) {
						color = Util.getBadCode();
					}
				}
			}
		}
		return color;
	}

	@Override
	public String getTooltip(IQuoteTransactionSetRow rowD) {
			// The tooltip is an empty string, not null, when no carton is broken.
			String str = "";

		if (rowD.getQuantity() != null) {
			if (rowD.getQuoteLine().getStandardCarton() != null) {
				int nQty = rowD.getQuantity().intValue();
				int nStdQty = rowD.getQuoteLine().getStandardCarton().intValue();
				if (nStdQty >= 1) {
					int nRemainer = nQty % nStdQty;
					if (nRemainer>0) {
						str = "Breaking standard carton of " + 
							rowD.getQuoteLine().getStandardCarton();
					}
				}
			}
		}
		return str;
	}

}
