// Stand-in for the platform class istad.chs.reports.standard.CheckSpecification, written from its callers.
package istad.chs.reports.standard;

import ingen.oasis.projects2.editor.ProjectEditor;

import istad.chs.UserContext;
import istad.chs.plu.Util;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.reports.Listing;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;

/**
 * Compares a bid with its submittals: each line's catalog number beside the one on the page made
 * from it in the newest submittal, with whether they match.
 */
public class CheckSpecification {

	final ProjectEditor ed;
	final String strPrinter, strDBID;
	final int nQuoteID;

	public CheckSpecification(ProjectEditor ed, String strPrinter, String strDBID, int nQuoteID) {
		this.ed = ed;
		this.strPrinter = strPrinter;
		this.strDBID = strDBID;
		this.nQuoteID = nQuoteID;
	}

	public void print() throws Exception {
		UserContext context = ed.getContext();
		CHSC_QUOTE q = CHSC_QUOTE_Factory.getInstance().getQuote(context, strDBID, nQuoteID);
		if (q == null)
			throw new IllegalArgumentException("No such quote: " + strDBID + ":" + nQuoteID);
		CHSC_SUBMITTAL[] subs = CHSC_SUBMITTAL_Factory.getInstance().getMatchingSubmittals(context, 1, strDBID, nQuoteID);
		CHSC_SUBMITTAL sub = subs.length == 0 ? null : subs[subs.length - 1];
		Listing l = new Listing("Check Specification - " + q.getFullQuoteNumber() + " " + q.getProject(), "Type", "Manufacturer",
				"Quoted Catalog Number", "Submitted Catalog Number", "Check");
		for (CHSC_QUOTELINE line : q.getLines()) {
			if (line.getPartNumber() == null)
				continue;
			CHSC_PAGE pg = sub == null ? null : sub.getLineByParentUID(line.getLineUID());
			String strCheck = pg == null ? "Not submitted" : Util.isSimilar(line.getPartNumber(), pg.getPartNumber()) ? "OK" : "Differs";
			l.add(line.getType(), line.getManufacturerID(), line.getPartNumber(), pg == null ? null : pg.getPartNumber(), strCheck);
		}
		l.print(ed, context, strPrinter);
	}
}
