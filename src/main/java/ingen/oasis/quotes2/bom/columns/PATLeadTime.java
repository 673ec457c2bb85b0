/*
 * Read-only column that shows a predicted weeks-to-ship string from OrderPrediction. It applies
 * only to part, accessory and kit-component/lamp rows that have a non-blank part number. Other
 * rows, a null prediction or any failure leave the cell null. setValueAt is empty because
 * isColumnEditable always returns false.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.core.ml.OrderPrediction;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.TextCell;

import istad.chs.UserContext;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Component;

/**
 * PAT lead time column of quote details table
 * 
 */
public class PATLeadTime extends Column {
	/**
	 * Constructor
	 */
	public PATLeadTime() {
		super();
	}

	/** {@inheritDoc} */
	@Override
	public String getColumnName() {
		return "PAT Lead Time";
	}

	/** {@inheritDoc} */
	@Override
	public Class<?> getColumnClass() {
		return TextCell.class;
	}

	/** {@inheritDoc} */
	@Override
	public Object getValueAt(IQuoteTransactionSetRow row) {
		Object o = null;
		// A blank part number skips the prediction lookup entirely.
		if ((row.isPart() || row.isAcc() || row
				.isKitComponentOrLamp(true))
				&& !StringExtras.isBlankNULL(row.getPartNumber())) {
			try {
				UserContext context = row.getTransactionSet().getContext();
				String str = OrderPrediction.getInstance(context)
						.getWeeksToShipString(context, row.getQuoteLine());
				if (str != null) {
					o = str;
				}
			} catch (Exception ex) {
				// The exception is logged only, and the cell stays empty.
				Debug.log(ex);
			}
		}

		return o;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public void setValueAt(Component cmp, Object aValue,
			IQuoteTransactionSetRow row) {
	}

}
