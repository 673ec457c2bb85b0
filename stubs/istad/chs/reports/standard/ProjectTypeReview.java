// Stand-in for the platform class istad.chs.reports.standard.ProjectTypeReview, written from its callers.
package istad.chs.reports.standard;

import istad.chs.UserLogin;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.reports.Listing;
import istad.chs.swing.PrinterJob;

import java.util.ArrayList;

/** The fixture type schedule of quotes: each line's type, manufacturer, catalog number, quantity and description. */
public class ProjectTypeReview {

	final Object cmp;
	final ArrayList<CHSC_QUOTE> alQuotes = new ArrayList<CHSC_QUOTE>();
	String strPrinter = PrinterJob.PDF_PRINTER;

	public ProjectTypeReview(Object cmp) {
		this.cmp = cmp;
	}

	public void setPrinter(String strPrinter) {
		this.strPrinter = strPrinter;
	}

	public void add(CHSC_QUOTE quote) {
		alQuotes.add(quote);
	}

	public void print() throws Exception {
		Listing l = new Listing("Project Type Review", "Quote", "Project", "Type", "Manufacturer", "Catalog Number", "Quantity", "Description");
		for (CHSC_QUOTE q : alQuotes)
			for (CHSC_QUOTELINE line : q.getLines())
				if (line.getType() != null || line.getPartNumber() != null)
					l.add(q.getFullQuoteNumber(), q.getProject(), line.getType(), line.getManufacturerID(), line.getPartNumber(),
							line.getBaseQuantity(), line.getDescription());
		l.sort(2, true);
		l.print(cmp, UserLogin.getContext(), strPrinter);
	}
}
