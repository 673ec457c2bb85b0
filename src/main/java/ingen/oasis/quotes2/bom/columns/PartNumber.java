/*
 * Backs the always-editable part number cell. An edit passes the text through
 * NString.textFieldDateOnly and stores it. If the AutoPrice preference is on, a lookup runs, and a
 * recalculation follows in every case. The background reflects internal notes and vendor order
 * progress. The foreground and the tooltip run a price-list check on the part, then fall back to
 * build attributes and the quote response's part number. The tooltip also appends the text for the
 * code from getSubmittalBadge, which compares the row's part number against the part numbers on
 * its submittal pages.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.plu.ICheckResult;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.quotes.BuildAttributeView;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.PartCell;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.submittals.CHSC_PAGE;
import istad.util.Debug;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.Component;

import norian.util.NString;

/**
 * Part number column of quote details table
 * 
 */
public class PartNumber extends Column {
	/**
	 * Constructor
	 */
	public PartNumber() {
		super();
	}

	/** {@inheritDoc} */
	@Override
	public String getColumnName() {
		return "Part";
	}

	/** {@inheritDoc} */
	@Override
	public Class<?> getColumnClass() {
		return PartCell.class;
	}

	/** {@inheritDoc} */
	@Override
	public Object getValueAt(IQuoteTransactionSetRow row) {
		return row.getPartNumber();
	}

	/** {@inheritDoc} */
	@Override
	public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public int getDataWidth() {
		return 256;
	}

	/** {@inheritDoc} */
	@Override
	public void setValueAt(Component cmp, Object aValue,
			IQuoteTransactionSetRow row) {
		if (aValue instanceof String) {
			String strNew = (String) aValue;
			strNew = NString.textFieldDateOnly(strNew);
			row.setPartNumber(strNew);
			// The cast requires the row to be a QuoteTransactionSetRow; any other implementation
			// throws ClassCastException here.
			QuoteTransactionSetRow qtsr = ((QuoteTransactionSetRow) row);
			// The preference defaults to true. When it is off, no lookup runs, but recalculate
			// still does.
			if (Preferences.get(
					"istad.chs.quotes.QuoteDetailTable.AutoPrice", true)) {
				qtsr.doLookup(cmp);
			}
			recalculate(row);
		}
	}

	/**
	 * Is part
	 * 
	 * @return true if part
	 */
	public boolean isPart() {
		return true;
	}

	@Override
	public Color getBackground(IQuoteTransactionSetRow rowD) {
		Color color = null;
		// Internal-note rows win outright. Vendor progress is checked only when the transaction
		// set is ordered or pending, and the most advanced stage wins: invoiced before shipped
		// before ordered.
		if (rowD.isINote()) {
			color = Util.getInternalNoteColor();
		} else if (rowD.getTransactionSet().isOrdered()
				|| rowD.getTransactionSet().isOrderPending()) {
			if (isNotZero(rowD.getQuantityOnVendorInvoices())) {
				color = Util.getInvoicedColor();
			} else if (isNotZero(rowD
					.getQuantityOnVendorShipments(true))) {
				color = Util.getShippedColor();
			} else if (isNotZero(rowD.getQuantityOnVendorOrders())) {
				color = Util.getOrderedColor();
			}
		}
		// Fallback for any row with a non-blank line internal note when no other color was chosen.
		if (color == null && !StringExtras.isBlankNULL(rowD.getLineINote())) {
			color = Util.getInternalNoteColor();
		}
		return color;
	}

	@Override
	public Color getForeground(IQuoteTransactionSetRow rowD) {
		Color color = null;
		// Any exception is logged, and whatever color was already chosen is returned.
		try {
			if (rowD.isPart() || rowD.isAcc()
					|| rowD.isKitComponentOrLamp(true)) {
				// The price-list check is built from the row's context, its quote line and its
				// manufacturer ID, and is keyed by the part number.
				PriceListContext plc = new PriceListContext(rowD
						.getTransactionSet().getContext());
				plc.setDBO(rowD.getQuoteLine());
				plc.setManufacturerID(rowD.getManufacturerID());
				ICheckResult cr = PriceList.getInstance().checkItem(plc,
						rowD.getPartNumber());
				// An item message color beats the all-good color, and the all-good color applies
				// only when the item exists.
				if (cr != null) {
					if (cr.getItemMessage() != null) {
						color = cr.getItemMessageColor();
					} else if (cr.exists()) {
						color = cr.getAllGoodColor();
					}
				}
				if (color == null
						&& rowD.getBuildAttributeView().hasBuildAttributes()) {
					color = Util.getHasBuildAttributes();
				}

			}
			// The quote-response comparison applies to every row kind, as a last resort. For
			// example, a quoted "ABC-1" against a row part "ABC-2" gets the does-not-match color.
			if (color == null) {
				BuildAttributeView ba = rowD.getBuildAttributeView();
				if (ba.hasQuoteResponseNotation()
						&& !StringExtras.isEqualNULL(ba.getQRPartNumber(),
								rowD.getPartNumber())) {
					color = Util.getDoesNotMatchQuote();
				}
			}
		} catch (Exception ex) {
			Debug.log(ex);
		}
		return color;
	}

	@Override
	public String getTooltip(IQuoteTransactionSetRow row) {
		String str = null;
		if (row.isPart() || row.isAcc()
				|| row.isKitComponentOrLamp(true)) {
			PriceListContext plc = new PriceListContext(row
					.getTransactionSet().getContext());
			plc.setDBO(row.getQuoteLine());
			plc.setManufacturerID(row.getManufacturerID());
			ICheckResult cr = PriceList.getInstance().checkItem(plc,
					row.getPartNumber());
			// The tooltip follows this priority: item message, vendor progress, build attributes,
			// quote mismatch, then line internal note.
			if (cr != null && cr.getItemMessage() != null) {
				str = cr.getItemMessage();
			}
			if (str == null) {
				// Unlike the background, these progress texts do not require the transaction set
				// to be ordered or pending.
				if (isNotZero(row.getQuantityOnVendorInvoices())) {
					str = "Invoiced " + row.getQuantityOnVendorInvoices();
				} else if (isNotZero(row
						.getQuantityOnVendorShipments(true))) {
					str = "Shipped "
							+ row.getQuantityOnVendorShipments(true);
				} else if (isNotZero(row.getQuantityOnVendorOrders())) {
					str = "Ordered " + row.getQuantityOnVendorOrders();
				}
			}
			if (str == null && row.getBuildAttributeView().hasBuildAttributes()) {
				str="Item has build attributes.";
			}
		}

		if (str == null) {
			BuildAttributeView ba = row.getBuildAttributeView();
			if (ba.hasQuoteResponseNotation()
					&& !StringExtras.isEqualNULL(ba.getQRPartNumber(), row
							.getPartNumber())) {
				str = "Does not match quoted part number " + ba.getQRPartNumber();
			}
		}

		if (str == null) {
			// Internal-note rows do not repeat their line internal note here.
			if (!row.isINote()
					&& !StringExtras.isBlankNULL(row.getLineINote())) {
				str = row.getLineINote();
			}
		}

		// submittal badge tip

		String strSubmittal = null;
		// Codes 1 to 3 come from getSubmittalBadge; 0 and any other code add no text.
		switch (getSubmittalBadge(row)) {
		case 1:
			strSubmittal = "Matches one or more submittals";
			break;
		case 2:
			strSubmittal = "SPECIFIED DIFFERENTLY ON ONE OR MORE SUBMITTALS";
			break;
		case 3:
			strSubmittal = "Specified on different submittals in different ways - some match the quote";
			break;
		default:
			break;
		}
		// For example, an item message "Discontinued" with badge 2 becomes "Discontinued
		// (SPECIFIED DIFFERENTLY ON ONE OR MORE SUBMITTALS)".
		if (strSubmittal != null) { // add to other tips
			if (str == null) { // no others - new tip
				str = strSubmittal;
			} else { // added to other text - as comment
				str += " (" + strSubmittal + ")";
			}
		}

		return str;
	}

	@Override
	public int getSubmittalBadge(IQuoteTransactionSetRow row) {
		int nBadge = 0;
		// The preference defaults to true. When it is off, or when the row is not a
		// QuoteTransactionSetRow, the badge is 0.
		if (Preferences.get("istad.chs.quotes.QuoteStaticHeader.SubmittalCompare", true)) {
			if (row instanceof QuoteTransactionSetRow) {
				QuoteTransactionSetRow qtsr = (QuoteTransactionSetRow) row;
				boolean bMatch = false;
				boolean bNonMatch = false;
				// check the submittal rows for a match
				if (qtsr.getSubmittalRows() != null) {
					for (CHSC_PAGE pg : qtsr.getSubmittalRows()) {
						// get part number -
						String strQPart = qtsr.getPartNumber();
						// Kits with a blank part number, and non-kits with accessories, compare
						// using the quote line's adorned part number, upper-cased. This value is
						// recomputed for every page but comes out the same each time.
						if ((StringExtras.isBlankNULL(strQPart) && qtsr.isKit()) 
								|| (!qtsr.isKit() && qtsr.hasAccessories())) {   // blank part num - see if has accessories and need to use those in compare
							// no part number from current row - try using the QUOTELINE
							QUOTELINE line = qtsr.getQuoteLine();
							strQPart = line.getPartNumberWAdornments(false);
							if(strQPart!=null) {
								strQPart = strQPart.toUpperCase();   //make UC to match submittals
							}
						}
						// Null pages, pages with a blank part number, or a blank quote part are
						// skipped and count as neither a match nor a mismatch.
						if (pg != null && !StringExtras.isBlankNULL(pg.getPartNumber()) && !StringExtras.isBlankNULL(strQPart)) {
							if (StringExtras.isEqualNULL(pg.getPartNumber(), strQPart)) {
								bMatch = true;
							} else {
								bNonMatch = true;
							}
						}
					}
					// For example, two pages where one equals the part and one differs give 3, all
					// equal gives 1, all differing gives 2, and no compared page gives 0.
					if (bMatch && bNonMatch) {
						nBadge = 3;
					} else if (bMatch) {
						nBadge = 1;
					} else if (bNonMatch) {
						nBadge = 2;
					}
				}
			}
		}
		return nBadge;
	}
}
