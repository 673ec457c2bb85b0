// Stand-in for the platform interface ingen.oasis.interapp.quotes.IQTSPO, written from its callers.
package ingen.oasis.interapp.quotes;

import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.chs.shipments.CHSC_SHIPMENT;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import java.util.ArrayList;
import java.util.HashSet;

/** A customer PO made from a quote, with the vendor orders, shipments and invoices under it. */
public interface IQTSPO {
	CHSC_PO getPO();
	ArrayList<CHSC_SHIPMENT> getShipments();
	ArrayList<CHSC_INVOICELINE> getVendorInvoicesForParentLine(int nLineUID);
	ArrayList<CHSC_INVOICELINE> getVendorInvoicesForParentLine(String strFixtureType, String strManufacturerID, String strPartNumber);
	ArrayList<CHSC_POLINE> getVendorOrderLinesForParentLine(int nLineUID);
	ArrayList<CHSC_POLINE> getVendorOrderLinesForParentLine(String strFixtureType, String strManufacturerID, String strPartNumber);
	ArrayList<CHSC_POLINE> getVendorOrderLinesNotIn(HashSet<String> hs);
	ArrayList<CHSC_SHIPMENTLINE> getVendorShipmentsForParentLine(int nLineUID);
	ArrayList<CHSC_SHIPMENTLINE> getVendorShipmentsForParentLine(String strFixtureType, String strManufacturerID, String strPartNumber);
}
