// Stand-in for the platform class istad.chs.reports.standard.CheckPricing, written from its callers.
package istad.chs.reports.standard;

import ingen.oasis.projects2.editor.ProjectEditor;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.reports.Listing;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Checks a bid's prices against the price lists: each line's cost beside the cost and book price
 * (Price1) of its part in the manufacturer's newest active list, with what differs.
 */
public class CheckPricing {

	final ProjectEditor ed;
	final String strPrinter;
	final Object oDBID, oQuoteID;

	public CheckPricing(ProjectEditor ed, String strPrinter, Object oDBID, Object oQuoteID) {
		this.ed = ed;
		this.strPrinter = strPrinter;
		this.oDBID = oDBID;
		this.oQuoteID = oQuoteID;
	}

	public void print() throws Exception {
		UserContext context = ed.getContext();
		CHSC_QUOTE q = CHSC_QUOTE_Factory.getInstance().getQuote(context, oDBID.toString(), Integer.parseInt(oQuoteID.toString()));
		if (q == null)
			throw new IllegalArgumentException("No such quote: " + oDBID + ":" + oQuoteID);
		Listing l = new Listing("Check Pricing - " + q.getFullQuoteNumber() + " " + q.getProject(), "Type", "Manufacturer", "Catalog Number",
				"Quoted Cost", "List Cost", "List Book", "Check");
		try (PreparedStatement ps = context.getAnyConnection().prepareStatement("SELECT d.Cost, d.Price1 FROM CHSC_MANUFACTURERPARTSLISTDATA d"
				+ " JOIN CHSC_MANUFACTURER_PARTS_LIST l ON l.DBID = d.DBID AND l.PartsListIDN = d.PartsListIDN"
				+ " WHERE l.ManufacturerID = ? AND d.PartNumber = ? AND (l.Active IS NULL OR l.Active <> 'N') ORDER BY l.PartsListIDN DESC")) {
			for (CHSC_QUOTELINE line : q.getLines()) {
				if (line.getManufacturerID() == null || line.getPartNumber() == null)
					continue;
				ps.setString(1, line.getManufacturerID());
				ps.setString(2, line.getPartNumber());
				BigDecimal bdCost = null, bdBook = null;
				boolean bFound;
				try (ResultSet res = ps.executeQuery()) {
					bFound = res.next();
					if (bFound) {
						bdCost = res.getBigDecimal(1);
						bdBook = res.getBigDecimal(2);
					}
				}
				String strCheck = !bFound ? "Not in price list"
						: line.getCost() != null && bdCost != null && line.getCost().compareTo(bdCost) != 0 ? "Cost differs" : "OK";
				l.add(line.getType(), line.getManufacturerID(), line.getPartNumber(), line.getCost(), bdCost, bdBook, strCheck);
			}
		}
		l.print(ed, context, strPrinter);
	}
}
