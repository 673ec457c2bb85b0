// Stand-in for the platform class istad.chs.quotes.printrenderer.Document, written from its callers.
package istad.chs.quotes.printrenderer;

import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.chs.swing.PrinterJob;

import java.util.Vector;

/**
 * A form made by FormFactory: buildDocuments lays out its print template Documents into the
 * vector the form was made with, ready for PrinterJob.print(vector).
 */
public class Document {

	final Vector<Object> vDocuments;
	final Data data;
	final String strTitle;

	Document(Vector<Object> vDocuments, Data data, String strTitle) {
		this.vDocuments = vDocuments;
		this.data = data;
		this.strTitle = strTitle;
	}

	/** One page set per manufacturer: its lines with the target price the agency asks of it. */
	public void buildDocuments(PrinterJob job) throws Exception {
		QuoteForm form = new QuoteForm(data.getQuote(), data.getOptions());
		int nColumn = form.has("SELL_PRICE") ? 0 : -1;
		for (CHSC_QUOTEMANUFACTURER qm : data.getManufacturers()) {
			String strMfg = qm.getManufacturerID();
			istad.print.templates.Document doc = form.build(strTitle, strMfg, nColumn, null,
					(CHSC_QUOTELINE l) -> qm.isResell() ? l.isSell() : strMfg != null && strMfg.equalsIgnoreCase(l.getManufacturerID()) && !l.isSell());
			if (qm.getMFGQuote() != null)
				doc.setData("Manufacturer Quote", qm.getMFGQuote());
			if (qm.getRemarks() != null)
				doc.setData("Remarks", qm.getRemarks());
			vDocuments.add(doc);
		}
	}
}
