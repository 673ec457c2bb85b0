// Stand-in for the platform class istad.chs.quotes.ProjectStatus, written from its callers.
package istad.chs.quotes;

import istad.chs.UserContext;
import istad.chs.swing.PrinterJob;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;

import java.awt.Component;
import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The project status report of a quote: its header and status, its customers (won/lost), its
 * manufacturers (quote and PO numbers, sell total) and its lines with their specifier status.
 * Printed through PrinterJob on the printer given; with setSaveAttachment the PDF is also
 * attached to the quote ("ProjectStatus.pdf").
 */
public class ProjectStatus {

	final Component cmp;
	final UserContext context;
	final CHSC_QUOTE quote;
	String strPrinter = PrinterJob.PDF_PRINTER;
	boolean bSaveAttachment = false;
	int nSort = 0;

	public ProjectStatus(Component cmp, UserContext context, CHSC_QUOTE quote) {
		this.cmp = cmp;
		this.context = context;
		this.quote = quote;
	}

	public void setPrinter(String strPrinter) {
		this.strPrinter = strPrinter;
	}

	public void setSaveAttachment(boolean b) {
		bSaveAttachment = b;
	}

	/** 0 keeps the quote's line order; any other code orders the lines by manufacturer, then type. */
	public void sort(int nSort) {
		this.nSort = nSort;
	}

	public void print() throws Exception {
		Document doc = getDocument();
		PrinterJob job = new PrinterJob(context, cmp, strPrinter);
		job.print(doc);
		job.closePrinter();
		if (bSaveAttachment) {
			// the attachment is the same report as a file of its own, beside the print
			if (strPrinter == null || !strPrinter.startsWith("file:")) {
				job = new PrinterJob(context, cmp, "file:pdf:" + File.createTempFile("ProjectStatus", ".pdf").getAbsolutePath());
				job.setLaunch(false);
				job.print(doc);
				job.closePrinter();
			}
			CHSC_QUOTE_ATTACHMENTS att = new CHSC_QUOTE_ATTACHMENTS(context, quote);
			att.setAttachment(job.getFile());
			att.setFileName("ProjectStatus.pdf");
			att.setDescription("Project status " + new SimpleDateFormat("MM/dd/yyyy").format(new java.util.Date()));
			att.save(context.getAnyConnection());
			context.commit();
		}
	}

	Document getDocument() throws Exception {
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		Document doc = new Document("PROJECT STATUS " + quote.getFullQuoteNumber());
		CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(quote.getStatus());
		doc.setData("Project", nz(quote.getProject()));
		doc.setData("Status", status == null ? String.valueOf(quote.getStatus()) : status.getName());
		doc.setData("Bid Date", quote.getBidDate() == null ? "" : df.format(quote.getBidDate()));
		doc.setData("Quoted By", nz(quote.getQuoterUserID()));
		doc.setData("Total", money(quote.getTotalPrice(0)));

		DynamicTable customers = table("Customer", "Status", "Price Level");
		for (CHSC_QUOTEDISTRIBUTOR qd : CHSC_QUOTEDISTRIBUTOR.getQuoteDistributors(context, quote)) {
			customers.addRow();
			customers.set(0, nz(qd.getDRCode()));
			customers.set(1, qd.isWinner() ? "Won" : qd.isLoser() ? "Lost" : "Open");
			customers.set(2, qd.getPriceLevel() <= 0 ? "Sell" : "Level " + qd.getPriceLevel());
		}
		doc.setData("Customers", customers);

		DynamicTable mfgs = table("Manufacturer", "Quote #", "PO #", "Sell Total");
		// the manufacturers of the lines (with their quote and PO numbers where kept), then any
		// other kept manufacturer; the internal resell entry is not one
		LinkedHashMap<String, BigDecimal> hmTotals = new LinkedHashMap<String, BigDecimal>();
		for (CHSC_QUOTELINE l : quote.getLines())
			if (l.getManufacturerID() != null && !l.getManufacturerID().isBlank())
				hmTotals.merge(l.getManufacturerID().trim().toUpperCase(), l.getTotalPrice(0, null, null) == null ? BigDecimal.ZERO : l.getTotalPrice(0, null, null), BigDecimal::add);
		LinkedHashMap<String, CHSC_QUOTEMANUFACTURER> hmKept = new LinkedHashMap<String, CHSC_QUOTEMANUFACTURER>();
		for (CHSC_QUOTEMANUFACTURER qm : CHSC_QUOTEMANUFACTURER.getQuoteManufacturers(context.getAnyConnection(), quote.getDBID(), quote.getQuoteID()))
			if (!qm.isResell()) {
				hmKept.put(qm.getManufacturerID().trim().toUpperCase(), qm);
				hmTotals.putIfAbsent(qm.getManufacturerID().trim().toUpperCase(), BigDecimal.ZERO);
			}
		for (String strID : hmTotals.keySet()) {
			CHSC_QUOTEMANUFACTURER qm = hmKept.get(strID);
			mfgs.addRow();
			mfgs.set(0, strID);
			mfgs.set(1, qm == null ? "" : nz(qm.getMFGQuote()));
			mfgs.set(2, qm == null ? "" : nz(qm.getPONumber()));
			mfgs.set(3, money(hmTotals.get(strID)));
		}
		doc.setData("Manufacturers", mfgs);

		List<CHSC_QUOTELINE> lines = new ArrayList<CHSC_QUOTELINE>();
		for (CHSC_QUOTELINE l : quote.getLines())
			if (l.isPart() || l.isKit() || l.isKitComponentOrLamp(true) || l.isAcc())
				lines.add(l);
		if (nSort != 0)
			lines.sort(Comparator.comparing((CHSC_QUOTELINE l) -> nz(l.getManufacturerID())).thenComparing(l -> nz(l.getType())));
		DynamicTable t = table("Type", "Qty", "Manufacturer", "Part Number", "Specified", "Specifier Status");
		for (CHSC_QUOTELINE l : lines) {
			CHSC_QUOTE_SPECIFIER_STATUS ss = CHSC_QUOTE_SPECIFIER_STATUS.getByCode(l.getSpecifierStatus());
			t.addRow();
			t.set(0, nz(l.getType()));
			t.set(1, l.getBaseQuantity() == null ? "" : l.getBaseQuantity().stripTrailingZeros().toPlainString());
			t.set(2, nz(l.getManufacturerID()));
			t.set(3, nz(l.getPartNumber()));
			t.set(4, (nz(l.getSpecdManufacturerID()) + " " + nz(l.getSpecdPartNumber())).trim());
			t.set(5, ss == null ? "" : ss.getDescription());
		}
		doc.setData("Lines", t);
		return doc;
	}

	private static DynamicTable table(String... astrHeaders) {
		DynamicTable t = new DynamicTable(astrHeaders.length);
		for (int n = 0; n < astrHeaders.length; n++)
			t.setHeader(n, astrHeaders[n]);
		return t;
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private static String money(BigDecimal bd) {
		return bd == null ? "" : bd.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
