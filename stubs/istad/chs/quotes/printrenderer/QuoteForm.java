// Part of the stand-in for the platform package istad.chs.quotes.printrenderer: the quote forms.
package istad.chs.quotes.printrenderer;

import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Lays out one printed copy of a quote as a print template Document: the header fields, a
 * "Lines" table and the total. Options are the print dialogs' colon-separated tokens (e.g.
 * "QUOTE:DRAFT:UNIT PRICE:HIDE NOTES:"): HIDE QUANTITY, HIDE DESCRIPTION, HIDE NOTES, NO PARTS,
 * BLANK UNIT PRICE, SUPPRESS ZEROS, DRAFT and OFFICE COPY (internal notes shown) are honoured;
 * MFG GROUP breaks the lines out into one table and subtotal per manufacturer; HIDE MFGS drops the
 * manufacturer column; a BILLOFMATERIAL has no prices and shows quantities only with SHOWQUANTITY;
 * a DISTRIBUTOR COPY shows unit prices only with UNIT PRICE and extended ones only with EXTENDED
 * PRICE (else just the total).
 * Lines in option blocks print only when the block is a won option, or with QUOTE_OPTIONS /
 * PENDING_OPTIONS for open and pending ones (or, with setShownOptions, when chosen).
 */
public class QuoteForm {

	final CHSC_QUOTE quote;
	final Set<String> options;
	final List<CHSC_QUOTELINE> printed = new ArrayList<CHSC_QUOTELINE>();
	Set<Integer> hsOptionUIDs;

	public QuoteForm(CHSC_QUOTE quote, String strOptions) {
		this.quote = quote;
		options = new HashSet<String>();
		if (strOptions != null)
			for (String s : strOptions.split(":"))
				options.add(s.trim().toUpperCase());
	}

	public boolean has(String strOption) {
		return options.contains(strOption);
	}

	/** Option blocks chosen by their option lines' UIDs: then these (and won ones) print, whatever the tokens say. */
	public void setShownOptions(Set<Integer> hsOptionUIDs) {
		this.hsOptionUIDs = hsOptionUIDs;
	}

	/** The lines the last build printed. */
	public List<CHSC_QUOTELINE> getPrintedLines() {
		return printed;
	}

	/**
	 * One copy: strTitle (e.g. "QUOTE"), addressed to strTo, prices from price column nColumn
	 * (see CHSC_QUOTELINE; Integer.MIN_VALUE for none) times bdMarkup, with the lines that
	 * lineFilter accepts.
	 */
	public Document build(String strTitle, String strTo, int nColumn, BigDecimal bdMarkup, Predicate<CHSC_QUOTELINE> lineFilter) throws SQLException {
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		Document doc = new Document(strTitle + " " + quote.getFullQuoteNumber() + (has("DRAFT") ? " (DRAFT)" : ""));
		doc.setData("Project", nz(quote.getProject()) + (has("SHOW BID NAME") && quote.getBidName() != null ? " - " + quote.getBidName() : ""));
		if (strTo != null)
			doc.setData("To", strTo);
		doc.setData("Location", (nz(quote.getLocation()) + " " + nz(quote.getLocationState())).trim());
		doc.setData("Bid Date", quote.getBidDate() == null ? "" : df.format(quote.getBidDate()));
		doc.setData("Expires", quote.getExpirationDate() == null ? "" : df.format(quote.getExpirationDate()));
		doc.setData("Quoted By", nz(quote.getQuoterUserID()));
		boolean bPrices = nColumn != Integer.MIN_VALUE && !has("BLANK UNIT PRICE") && !has("BILLOFMATERIAL");
		List<String> headers = new ArrayList<String>(Arrays.asList("Type", "Qty", "Manufacturer", "Part Number", "Description", "Notes", "Unit Price", "Extended"));
		if (has("HIDE QUANTITY") || (has("BILLOFMATERIAL") && !has("SHOWQUANTITY")))
			headers.remove("Qty");
		if (has("HIDE MFGS"))
			headers.remove("Manufacturer");
		if (has("HIDE DESCRIPTION"))
			headers.remove("Description");
		if (has("HIDE NOTES"))
			headers.remove("Notes");
		if (has("NO PARTS") || has("HIDE PARTS"))
			headers.remove("Part Number");
		if (!bPrices || (has("DISTRIBUTOR COPY") && !has("UNIT PRICE")))
			headers.remove("Unit Price");
		if (!bPrices || (has("DISTRIBUTOR COPY") && !has("EXTENDED PRICE")))
			headers.remove("Extended");
		// one table (and subtotal) per manufacturer with MFG GROUP, else one table
		LinkedHashMap<String, DynamicTable> hmTables = new LinkedHashMap<String, DynamicTable>();
		LinkedHashMap<String, BigDecimal> hmSubtotals = new LinkedHashMap<String, BigDecimal>();
		printed.clear();
		BigDecimal bdTotal = BigDecimal.ZERO;
		boolean bShowBlock = true;
		for (CHSC_QUOTELINE l : quote.getLines()) {
			if (l.isOptionAny()) {
				bShowBlock = l.isOptionWon() || (hsOptionUIDs != null ? hsOptionUIDs.contains(l.getLineUID())
					: (l.isOption() && has("QUOTE_OPTIONS")) || (l.isOptionPending() && has("PENDING_OPTIONS")));
				if (!bShowBlock)
					continue;
			} else if (!bShowBlock) {
				continue;
			}
			if (l.isBlank() || (l.isINote() && !has("OFFICE COPY")) || !lineFilter.test(l))
				continue;
			if (has("SUPPRESS ZEROS") && l.isPart() && (l.getBaseQuantity() == null || l.getBaseQuantity().signum() == 0))
				continue;
			printed.add(l);
			String strGroup = has("MFG GROUP") ? nz(l.getManufacturerID()).trim().toUpperCase() : "";
			DynamicTable t = hmTables.get(strGroup);
			if (t == null) {
				t = emptyTable(headers);
				hmTables.put(strGroup, t);
				hmSubtotals.put(strGroup, BigDecimal.ZERO);
			}
			t.addRow();
			set(t, "Type", l.isPart() ? nz(l.getType()) : nz(l.getQuantityCodeName()));
			set(t, "Qty", l.getBaseQuantity() == null ? "" : l.getBaseQuantity().stripTrailingZeros().toPlainString());
			set(t, "Manufacturer", nz(l.getManufacturerID()));
			set(t, "Part Number", nz(l.getPartNumber()));
			set(t, "Description", nz(l.getDescription()));
			set(t, "Notes", (nz(l.getLineNote()) + (has("OFFICE COPY") ? " " + nz(l.getLineINote()) : "")).trim());
			if (bPrices) {
				BigDecimal bdUnit = l.getLevelPrice(nColumn);
				BigDecimal bdExt = l.getTotalPrice(nColumn, null, bdMarkup);
				if (bdUnit != null && bdMarkup != null)
					bdUnit = bdUnit.multiply(bdMarkup);
				set(t, "Unit Price", money(bdUnit));
				set(t, "Extended", money(bdExt));
				if (bdExt != null && !l.isOptionAny()) {
					bdTotal = bdTotal.add(bdExt);
					hmSubtotals.put(strGroup, hmSubtotals.get(strGroup).add(bdExt));
				}
			}
		}
		if (!has("MFG GROUP"))
			doc.setData("Lines", hmTables.isEmpty() ? emptyTable(headers) : hmTables.get(""));
		else
			for (String strGroup : hmTables.keySet()) {
				String strName = strGroup.isEmpty() ? "no manufacturer" : strGroup;
				doc.setData("Lines - " + strName, hmTables.get(strGroup));
				if (bPrices)
					doc.setData("Subtotal - " + strName, money(hmSubtotals.get(strGroup)));
			}
		if (bPrices)
			doc.setData("Total", money(bdTotal));
		if (quote.getQuoteNotes() != null && !has("HIDE NOTES"))
			doc.setData("Notes", quote.getQuoteNotes());
		return doc;
	}

	static DynamicTable emptyTable(List<String> headers) {
		DynamicTable t = new DynamicTable(headers.size());
		for (int n = 0; n < headers.size(); n++)
			t.setHeader(n, headers.get(n));
		return t;
	}

	private static void set(DynamicTable t, String strColumn, Object value) {
		if (t.getColumn(strColumn) >= 0)
			t.set(strColumn, value);
	}

	static String nz(String s) {
		return s == null ? "" : s;
	}

	static String money(BigDecimal bd) {
		return bd == null ? "" : bd.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
