// Stand-in for the platform class istad.chs.reports.standard.ManufacturerShippingReports_dialog, written from its callers.
package istad.chs.reports.standard;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.reports.Listing;
import istad.chs.shipments.CHSC_SHIPMENT;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.chs.shipments.CHSC_SHIPMENT_Factory;

/** Prints what the manufacturers report as scheduled and shipped for the quote's orders, line by line. */
public class ManufacturerShippingReports_dialog {

	public static void activate(Object cmp, CHSC_QUOTE quote) {
		UserContext context = quote.getContext();
		Listing.run(cmp, "Manufacturer Shipping Report", context, ctx -> {
			Listing l = new Listing("Manufacturer Shipping Report - " + quote.getFullQuoteNumber() + " " + quote.getProject(), "PO", "Manufacturer",
					"Catalog Number", "Ordered", "Shipped", "Date", "", "MFG Order", "Carrier", "Pro Number");
			for (CHSC_PO po : CHSC_PO_Factory.getInstance().getMatchingRows(ctx, 1, quote.getDBID(), quote.getQuoteID())) {
				CHSC_PO[] vendors = po.isSell() ? CHSC_PO_Factory.getInstance().getMatchingRows(ctx, 2, po.getDBID(), po.getPOID()) : new CHSC_PO[] { po };
				for (CHSC_PO v : vendors)
					for (CHSC_SHIPMENT s : CHSC_SHIPMENT_Factory.getInstance().getMatchingRows(ctx, 2, v.getDBID(), v.getPOID()))
						for (int n = 0; n < v.getRowCount(); n++) {
							CHSC_POLINE line = v.getLine(n);
							CHSC_SHIPMENTLINE sl = s.getLineByParentUID(line.getLineUID());
							if (sl != null)
								l.add(v.getPONumber(), line.getManufacturerID(), line.getPartNumber(), line.getQuantity(), sl.getQuantityShipped(),
										sl.getDateType() == 2 ? sl.getDateShipped() : sl.getScheduleDate(), sl.getDateTypeS(), sl.getMFGOrder(),
										sl.getSCAC(), sl.getProNumber());
						}
			}
			return l;
		});
	}
}
