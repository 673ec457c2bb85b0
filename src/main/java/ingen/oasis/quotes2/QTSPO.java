/*
 * Wraps a purchase order with its shipments and invoices so that lines can be traced from a sell
 * order down to the orders beneath it. The constructor eagerly loads the shipments and invoices
 * matching the order's DB ID and PO ID. For a sell order it also loads the matching child orders
 * and wraps each one recursively. In the sell branch, the lookups keyed by line UID pick this
 * order's lines with that parent UID and ask each child for lines under those lines' own UIDs; the
 * attribute-keyed lookups delegate straight to the children. In the non-sell branch, lines are
 * matched locally, and the method returns them or the shipment and invoice lines tied to them.
 */
package ingen.oasis.quotes2;

import ingen.oasis.interapp.quotes.IQTSPO;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.chs.payments.CHSC_INVOICE_Factory;
import istad.chs.shipments.CHSC_SHIPMENT;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.chs.shipments.CHSC_SHIPMENT_Factory;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;

public class QTSPO implements IQTSPO {
	CHSC_PO po;
	/**
	 * Child wrappers; filled only for sell orders and empty otherwise.
	 */
	ArrayList<IQTSPO> vQTSPO = new ArrayList<IQTSPO>();
	/**
	 * Shipments and invoices are read once in the constructor, so later database changes are not
	 * seen by this object.
	 */
	ArrayList<CHSC_SHIPMENT> vSHIPMENT = new ArrayList<CHSC_SHIPMENT>();
	ArrayList<CHSC_INVOICE> vINVOICE = new ArrayList<CHSC_INVOICE>();

	public QTSPO(UserContext context, CHSC_PO po) throws SQLException {
		this.po = po;
		for (CHSC_SHIPMENT ship: CHSC_SHIPMENT_Factory.getInstance().getMatchingRows(context, 2, po.getDBID(), po.getPOID()))
			vSHIPMENT.add(ship);
		for (CHSC_INVOICE inv: CHSC_INVOICE_Factory.getInstance().getMatchingInvoices(context, 2, po.getDBID(), po.getPOID()))
			vINVOICE.add(inv);

		// Each child runs this same check, so a sell child loads its own children in turn; every
		// level issues its own queries during construction.
		if (po.isSell()) {
			CHSC_PO []pos = CHSC_PO_Factory.getInstance().getMatchingRows(context, 2, po.getDBID(), po.getPOID());
			for (CHSC_PO poC: pos)
				vQTSPO.add(new QTSPO(context, poC));
		}
	}

	@Override
	public CHSC_PO getPO() {
		return po;
	}
// PO
	
	public ArrayList<IQTSPO> getVendorPOs() {
		// Returns the internal list itself, so a caller that changes it changes this object.
		return vQTSPO;
	}

	public ArrayList<CHSC_POLINE> getVendorOrderLinesForParentLine(int nLineUID) {
		ArrayList<CHSC_POLINE> vLines = new ArrayList<CHSC_POLINE>(); 
		if (po.isSell()) {
			for (int nIndex = 0; nIndex < po.getRowCount(); nIndex++) {
				CHSC_POLINE line = po.getLine(nIndex);
				if (line.getParentLineUID() == nLineUID) {
					// Example: sell lines A and B both have parent 7. The children return X and Y
					// under A and nothing under B, so the result is [X, Y, B].
					int nStart = vLines.size();
					for (IQTSPO qtspo: vQTSPO) {
						for (CHSC_POLINE lineV: qtspo.getVendorOrderLinesForParentLine(line.getLineUID())) {
							vLines.add(lineV);						
						}
					}
					// vLines is shared across matching lines, so a sell line is added itself only
					// if nothing was collected from its own vendor lines.
					if (vLines.size() == nStart)
						vLines.add(line);
				}
			}
		} else {
			for (int nIndex = 0; nIndex < po.getRowCount(); nIndex++) {
				CHSC_POLINE line = po.getLine(nIndex);
				if (line.getParentLineUID() == nLineUID) {
					vLines.add(line);
				}
			}
		}
		return vLines;
	}

	public ArrayList<CHSC_POLINE> getVendorOrderLinesForParentLine(String strFixtureType, String strManufacturerID, String strPartNumber) {
		ArrayList<CHSC_POLINE> vLines = new ArrayList<CHSC_POLINE>(); 
		// Unlike the UID-keyed version, the sell branch never falls back to its own lines, so a
		// sell order with no children returns an empty list.
		if (po.isSell()) {
			for (IQTSPO qtspo: vQTSPO) {
				for (CHSC_POLINE lineV: qtspo.getVendorOrderLinesForParentLine(strFixtureType, strManufacturerID, strPartNumber)) {
					vLines.add(lineV);						
				}
			}
		} else {
			for (int nIndex = 0; nIndex < po.getRowCount(); nIndex++) {
				CHSC_POLINE line = po.getLine(nIndex);
				// A line is kept only when fixture type, manufacturer ID and part number all
				// match.
				if (StringExtras.isEqualNULL(strFixtureType, line.getFixtureType()) &&
					StringExtras.isEqualNULL(strManufacturerID, line.getManufacturerID()) &&
					StringExtras.isEqualNULL(strPartNumber, line.getPartNumber())) {
					vLines.add(line);
				}
			}
		}
		return vLines;
	}
	
// SHIPMENT

	public ArrayList<CHSC_SHIPMENTLINE> getVendorShipmentsForParentLine(int nLineUID) {
		ArrayList<CHSC_SHIPMENTLINE> vLines = new ArrayList<CHSC_SHIPMENTLINE>(); 
		if (po.isSell()) {
			for (int nIndex = 0; nIndex < po.getRowCount(); nIndex++) {
				CHSC_POLINE line = po.getLine(nIndex);
				if (line.getParentLineUID() == nLineUID) {
					for (IQTSPO qtspo: vQTSPO) {
						for (CHSC_SHIPMENTLINE lineV: qtspo.getVendorShipmentsForParentLine(line.getLineUID())) {
							vLines.add(lineV);						
						}
					}
				}
			}
		} else {
			for (int nIndex = 0; nIndex < po.getRowCount(); nIndex++) {
				CHSC_POLINE line = po.getLine(nIndex);
				// Split lines are skipped here. A line that appears in two shipments yields one
				// shipment line from each, since each shipment contributes at most one line per
				// order line.
				if (!line.wasSplit() && line.getParentLineUID() == nLineUID) {
					for (CHSC_SHIPMENT s: vSHIPMENT) {
						CHSC_SHIPMENTLINE lineT = s.getLineByParentUID(line.getLineUID());
						if (lineT != null)
							vLines.add(lineT);
					}
				}
			}
		}
		return vLines;
	}
	
	public ArrayList<CHSC_SHIPMENTLINE> getVendorShipmentsForParentLine(String strFixtureType, String strManufacturerID, String strPartNumber) {
		ArrayList<CHSC_SHIPMENTLINE> vLines = new ArrayList<CHSC_SHIPMENTLINE>(); 
		if (po.isSell()) {
			for (IQTSPO qtspo: vQTSPO) {
				for (CHSC_SHIPMENTLINE lineV: qtspo.getVendorShipmentsForParentLine(strFixtureType, strManufacturerID, strPartNumber)) {
					vLines.add(lineV);						
				}
			}
		} else {
			for (int nIndex = 0; nIndex < po.getRowCount(); nIndex++) {
				CHSC_POLINE line = po.getLine(nIndex);
				if (!line.wasSplit() && StringExtras.isEqualNULL(strFixtureType, line.getFixtureType()) &&
					StringExtras.isEqualNULL(strManufacturerID, line.getManufacturerID()) &&
					StringExtras.isEqualNULL(strPartNumber, line.getPartNumber())) {
					for (CHSC_SHIPMENT s: vSHIPMENT) {
						CHSC_SHIPMENTLINE lineT = s.getLineByParentUID(line.getLineUID());
						if (lineT != null)
							vLines.add(lineT);
					}
				}
			}
		}
		return vLines;
	}
	
// INVOICE 

	public ArrayList<CHSC_INVOICELINE> getVendorInvoicesForParentLine(int nLineUID) {
		ArrayList<CHSC_INVOICELINE> vLines = new ArrayList<CHSC_INVOICELINE>(); 
		if (po.isSell()) {
			for (int nIndex = 0; nIndex < po.getRowCount(); nIndex++) {
				CHSC_POLINE line = po.getLine(nIndex);
				if (line.getParentLineUID() == nLineUID) {
					for (IQTSPO qtspo: vQTSPO) {
						for (CHSC_INVOICELINE lineV: qtspo.getVendorInvoicesForParentLine(line.getLineUID())) {
							vLines.add(lineV);						
						}
					}
				}
			}
		} else {
			for (int nIndex = 0; nIndex < po.getRowCount(); nIndex++) {
				CHSC_POLINE line = po.getLine(nIndex);
				// Unlike the shipment lookups, split lines are not excluded from invoice matching.
				if (line.getParentLineUID() == nLineUID) {
					for (CHSC_INVOICE s: vINVOICE) {
						CHSC_INVOICELINE lineT = s.getLineByParentUID(line.getLineUID());
						if (lineT != null)
							vLines.add(lineT);
					}
				}
			}
		}
		return vLines;
	}
	
	public ArrayList<CHSC_INVOICELINE> getVendorInvoicesForParentLine(String strFixtureType, String strManufacturerID, String strPartNumber) {
		ArrayList<CHSC_INVOICELINE> vLines = new ArrayList<CHSC_INVOICELINE>(); 
		if (po.isSell()) {
			for (IQTSPO qtspo: vQTSPO) {
				for (CHSC_INVOICELINE lineV: qtspo.getVendorInvoicesForParentLine(strFixtureType, strManufacturerID, strPartNumber)) {
					vLines.add(lineV);						
				}
			}
		} else {
			for (int nIndex = 0; nIndex < po.getRowCount(); nIndex++) {
				CHSC_POLINE line = po.getLine(nIndex);
				if (StringExtras.isEqualNULL(strFixtureType, line.getFixtureType()) &&
					StringExtras.isEqualNULL(strManufacturerID, line.getManufacturerID()) &&
					StringExtras.isEqualNULL(strPartNumber, line.getPartNumber())) {
					for (CHSC_INVOICE s: vINVOICE) {
						CHSC_INVOICELINE lineT = s.getLineByParentUID(line.getLineUID());
						if (lineT != null)
							vLines.add(lineT);
					}
				}
			}
		}
		return vLines;
	}

	@Override
	public ArrayList<CHSC_POLINE> getVendorOrderLinesNotIn(HashSet<String> hs) {
		ArrayList<CHSC_POLINE> vLines = new ArrayList<CHSC_POLINE>(); 
		if (po.isSell()) {
			for (IQTSPO qtspo: vQTSPO) {
				for (CHSC_POLINE lineV: qtspo.getVendorOrderLinesNotIn(hs)) {
					vLines.add(lineV);						
				}
			}
		} else {
			for (int nIndex = 0; nIndex < po.getRowCount(); nIndex++) {
				CHSC_POLINE line = po.getLine(nIndex);
				String strKey = line.getDBID() + ":" + line.getPOID() + ":" + line.getLineUID();
				if (!hs.contains(strKey))
					vLines.add(line);
			}
		}
		return vLines;
	}

	@Override
	public ArrayList<CHSC_SHIPMENT> getShipments() {
		return vSHIPMENT;
	}
}
