// Stand-in for the platform class istad.chs.reports.standard.POListing, written from its callers.
package istad.chs.reports.standard;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.reports.Listing;

import java.util.Date;

/**
 * The lines of purchase orders. The orders can be narrowed to a POID range (nFromPOID, nToPOID;
 * -1: open) and an entry date range (oFrom, oTo dates; null: open). oOwner is the record the
 * listing is for (not used in the print).
 */
public class POListing {

	final Object cmp, oFrom, oTo;
	final UserContext context;
	final String strPrinter, strTitle;
	final CHSC_PO[] pos;
	final int nFromPOID, nToPOID;

	public POListing(Object cmp, UserContext context, Object oOwner, String strPrinter, String strTitle, CHSC_PO[] pos, int nFromPOID,
			int nToPOID, Object oFrom, Object oTo) {
		this.cmp = cmp;
		this.context = context;
		this.strPrinter = strPrinter;
		this.strTitle = strTitle;
		this.pos = pos == null ? new CHSC_PO[0] : pos;
		this.nFromPOID = nFromPOID;
		this.nToPOID = nToPOID;
		this.oFrom = oFrom;
		this.oTo = oTo;
	}

	boolean inRange(CHSC_PO po) {
		Date date = po.getEntryDate();
		return (nFromPOID < 0 || po.getPOID() >= nFromPOID) && (nToPOID < 0 || po.getPOID() <= nToPOID)
				&& (!(oFrom instanceof Date) || (date != null && !date.before((Date) oFrom)))
				&& (!(oTo instanceof Date) || (date != null && !date.after((Date) oTo)));
	}

	public void print() throws Exception {
		Listing l = new Listing("PO Listing - " + strTitle, "PO", "Rev", "Status", "Line", "Type", "Manufacturer", "Catalog Number", "Quantity",
				"Released", "Description", "Sell Total");
		for (CHSC_PO po : pos) {
			if (!inRange(po))
				continue;
			for (int n = 0; n < po.getRowCount(); n++) {
				CHSC_POLINE line = po.getLine(n);
				l.add(po.getPONumber(), po.getRevision(), po.getStatus(), line.getLineNumber(), line.getFixtureType(), line.getManufacturerID(),
						line.getPartNumber(), line.getQuantity(), line.getReleased(), line.getDescription(), line.getTotalSellPrice());
			}
			l.add(po.getPONumber(), null, null, null, null, null, null, null, null, "Total", po.getTotalSellPrice());
		}
		l.print(cmp, context, strPrinter);
	}
}
