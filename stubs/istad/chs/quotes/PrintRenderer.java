// Stand-in for the platform class istad.chs.quotes.PrintRenderer, written from its callers.
package istad.chs.quotes;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.data._CHSC_QUOTELINE;
import istad.chs.quotes.printrenderer.QuoteForm;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.swing.PrinterJob;
import istad.print.templates.Document;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.function.Predicate;

/**
 * Prints a quote: one copy per customer selected (a CHSC_QUOTEDISTRIBUTOR, or a CHSC_DISTRIBUTORS
 * looked up on the quote) at that customer's price level, markup and lamp choice, addressed to the
 * selected contact or user; with no customer, one copy at the sell price. The copies (after the
 * cover page, if any) go to the printer in one PrinterJob: "file:pdf:<path>" writes that PDF, any
 * other printer the PDF printer's folder (setting oasis.print.dir). A document token names the
 * copy (BILLOFMATERIAL, OFFICE COPY, SPECIFICATION REGISTRATION, MFG PRICE REQUEST (at the MFG
 * target prices; it and a registration are addressed to the selected quote manufacturer, for the
 * attention and with the message set on it, and print the STAMP: text), else QUOTE);
 * see QuoteForm for the others. Selected CHSC_QUOTEMANUFACTURERs limit the lines to theirs.
 */
public class PrintRenderer {

	Component cmp;
	final UserContext context;
	final CHSC_QUOTE quote;
	final String strPrinter;
	final Vector<?> vSelected;
	final String strOptions;
	Document cover;
	boolean bLaunch = true;
	boolean bNewOptionFilter = false;
	List<CHSC_QUOTELINE> selectedRows;
	/** The copy's title by the first document token found. */
	static final String[][] TITLES = { { "BILLOFMATERIAL", "BILL OF MATERIAL" }, { "OFFICE COPY", "OFFICE COPY" },
		{ "SPECIFICATION REGISTRATION", "SPECIFICATION REGISTRATION" }, { "MFG PRICE REQUEST", "PRICE REQUEST" } };

	public PrintRenderer(Component cmp, UserContext context, CHSC_QUOTE quote, String strPrinter, Vector<?> vSelected, String strOptions) {
		this.cmp = cmp;
		this.context = context;
		this.quote = quote;
		this.strPrinter = strPrinter;
		this.vSelected = vSelected == null ? new Vector<Object>() : vSelected;
		this.strOptions = strOptions == null ? "QUOTE:" : strOptions;
	}

	public void setComponent(Component cmp) {
		this.cmp = cmp;
	}

	public void setCoverPage(Document cover) {
		this.cover = cover;
	}

	/** Open the written file afterwards. */
	public void setLaunch(boolean b) {
		bLaunch = b;
	}

	/** Print the option blocks whose option lines are selected (and won ones), whatever the option tokens say. */
	public void setNewOptionFilter(boolean b) {
		bNewOptionFilter = b;
	}

	/** The lines the last print() put on paper (every copy), null before. */
	public List<CHSC_QUOTELINE> getSelectedRows() {
		return selectedRows;
	}

	public void print() throws Exception {
		String strOpts = bNewOptionFilter ? strOptions.replace("QUOTE_OPTIONS:", "").replace("PENDING_OPTIONS:", "") : strOptions;
		QuoteForm form = new QuoteForm(quote, strOpts);
		String strTitle = "QUOTE";
		for (String[] astr : TITLES)
			if (form.has(astr[0])) {
				strTitle = astr[1];
				break;
			}
		// Selected quote manufacturers limit the lines to theirs; selected option lines choose the
		// option blocks under the new option filter.
		Set<String> hsMfgs = new HashSet<String>();
		Set<Integer> hsOptions = new HashSet<Integer>();
		for (Object o : vSelected) {
			if (o instanceof CHSC_QUOTEMANUFACTURER)
				hsMfgs.add(((CHSC_QUOTEMANUFACTURER) o).getManufacturerID().trim().toUpperCase());
			else if (o instanceof _CHSC_QUOTELINE)
				hsOptions.add(((_CHSC_QUOTELINE) o).getLineUID());
		}
		if (bNewOptionFilter)
			form.setShownOptions(hsOptions);
		Predicate<CHSC_QUOTELINE> mfgs = l -> hsMfgs.isEmpty() || l.getManufacturerID() == null || l.getManufacturerID().isBlank() || hsMfgs.contains(l.getManufacturerID().trim().toUpperCase());
		String strTo = null;
		for (Object o : vSelected) {
			if (o instanceof CHSC_CONTACTS)
				strTo = ((CHSC_CONTACTS) o).getFullName();
			else if (o instanceof CHSC_USERS)
				strTo = ((CHSC_USERS) o).getFullName();
		}
		List<CHSC_QUOTEDISTRIBUTOR> customers = new ArrayList<CHSC_QUOTEDISTRIBUTOR>();
		for (Object o : vSelected) {
			if (o instanceof CHSC_QUOTEDISTRIBUTOR) {
				customers.add((CHSC_QUOTEDISTRIBUTOR) o);
			} else if (o instanceof CHSC_DISTRIBUTORS) {
				CHSC_QUOTEDISTRIBUTOR qd = CHSC_QUOTEDISTRIBUTOR.getQuoteDistributor(context.getAnyConnection(), quote, ((CHSC_DISTRIBUTORS) o).getDistributorID());
				if (qd == null) {
					qd = new CHSC_QUOTEDISTRIBUTOR_FAKE(quote);
					qd.setDistributorID(((CHSC_DISTRIBUTORS) o).getDistributorID());
				}
				customers.add(qd);
			}
		}
		Vector<Object> docs = new Vector<Object>();
		if (cover != null)
			docs.add(cover);
		selectedRows = new ArrayList<CHSC_QUOTELINE>();
		if (customers.isEmpty()) {
			// a price request or registration goes to the selected manufacturer, to the attention
			// of its contact, with the message and stamp the dialog took
			CHSC_QUOTEMANUFACTURER qm = null;
			for (Object o : vSelected)
				if (o instanceof CHSC_QUOTEMANUFACTURER && qm == null && (form.has("MFG PRICE REQUEST") || form.has("SPECIFICATION REGISTRATION")))
					qm = (CHSC_QUOTEMANUFACTURER) o;
			if (qm != null) {
				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, qm.getManufacturerID());
				String strATT = qm.getFreeFormATT() == null || qm.getFreeFormATT().isBlank() ? "" : " - Attn: " + qm.getFreeFormATT();
				strTo = (mfg == null ? qm.getManufacturerID() : mfg.getManufacturerName()) + strATT;
			}
			// a price request asks the manufacturer for its target prices; else the sell price
			Document doc = form.build(strTitle, strTo, form.has("MFG PRICE REQUEST") ? -1 : 0, null, mfgs);
			if (qm != null && qm.getRemarks() != null && !qm.getRemarks().isBlank())
				doc.setData("Message", qm.getRemarks());
			int nStamp = strOptions.indexOf("STAMP:");
			if (nStamp >= 0 && !strOptions.substring(nStamp + 6).isBlank())
				doc.setData("Stamp", strOptions.substring(nStamp + 6).trim());
			docs.add(doc);
			selectedRows.addAll(form.getPrintedLines());
		}
		for (CHSC_QUOTEDISTRIBUTOR qd : customers) {
			String strCustomer = "__MANUALKEY__".equals(qd.getDistributorID()) || qd.getDRCode() == null ? null : qd.getDRCode();
			String strAddress = strCustomer == null ? strTo : strTo == null ? strCustomer : strCustomer + " - " + strTo;
			BigDecimal bdMarkup = qd.getMarkup() != null && qd.getMarkup().signum() != 0 ? qd.getMarkup() : null;
			boolean bLamps = qd.includeLamps();
			docs.add(form.build(strTitle, strAddress, CHSC_QUOTE.getColumnFromPriceLevel(qd.getPriceLevel()), bdMarkup, l -> (bLamps || !l.isLamp(true)) && mfgs.test(l)));
			selectedRows.addAll(form.getPrintedLines());
		}
		String strTarget = strPrinter != null && strPrinter.startsWith("file:pdf2:") ? "file:pdf:" + strPrinter.substring(10) : strPrinter;
		PrinterJob job = new PrinterJob(context, cmp, strTarget == null ? PrinterJob.PDF_PRINTER : strTarget);
		job.setLaunch(bLaunch);
		job.setFrontAndBack(false);
		job.print(docs);
		job.closePrinter();
	}
}
