// Stand-in for the platform class ingen.oasis.interapp.inventory.MFGStockStatus, written from its callers.
package ingen.oasis.interapp.inventory;

import ingen.oasis.interapp.print.PdfListing;

import istad.chs.UserContext;
import istad.chs.inventory.CHSC_WAREHOUSE;
import istad.chs.inventory.CHSC_WHSE_INVENTORY;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.swing.jtable.ColorableEditorWarning;

import java.awt.Component;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.LinkedHashMap;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;


/**
 * Stock status of a quote's parts: each manufacturer's link is asked (inventory.Specialization),
 * then our own warehouses (CHSC_WHSE_INVENTORY) for manufacturers stocked locally. Shown as a
 * table, or drawn as a PDF (PdfListing); a printed copy goes to the printer stand-in.
 */
public class MFGStockStatus {
	static final String[] COLUMNS = { "Type", "Quantity", "Manufacturer", "Part Number", "Stock" };
	private static final MFGStockStatus instance = new MFGStockStatus();

	public static MFGStockStatus getInstance() {
		return instance;
	}

	/** Fills in the counts of every request. */
	void gather(UserContext context, MFGStockStatusContext sc) throws Exception {
		LinkedHashMap<String,CHSC_MANUFACTURERS> mfgs = new LinkedHashMap<String,CHSC_MANUFACTURERS>();
		for (MFGStockStatusContext_Request r : sc.getRequests())
			if (r.getManufacturerID() != null && !mfgs.containsKey(r.getManufacturerID()))
				mfgs.put(r.getManufacturerID(), CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, r.getManufacturerID()));
		for (String strID : mfgs.keySet())
			Specialization.getManufacturerSpecialization(context, strID).processRequest(sc);
		Connection conn = context.getAnyConnection();
		for (MFGStockStatusContext_Request r : sc.getRequests()) {
			CHSC_MANUFACTURERS mfg = mfgs.get(r.getManufacturerID());
			if (mfg == null || !mfg.isStockedLocally() || !r.getWarehouses().isEmpty())
				continue;
			for (CHSC_WHSE_INVENTORY inv : CHSC_WHSE_INVENTORY.getPartInWarehouse(conn, null, r.getManufacturerID(), r.getPartNumber())) {
				CHSC_WAREHOUSE whse = CHSC_WAREHOUSE.getWarehouse(conn, inv.getWarehouseID());
				r.addWarehouseCount(whse == null ? inv.getWarehouseID() : whse.getWarehouseID(), true, inv.getRealCountOnHand(conn));
			}
		}
	}

	static String stock(MFGStockStatusContext_Request r) {
		if (r.getWarehouses().isEmpty())
			return "No inventory found";
		StringBuilder sb = new StringBuilder();
		for (MFGStockStatusContext_Warehouse w : r.getWarehouses())
			sb.append(sb.length() == 0 ? "" : ", ").append(w.getWarehouseCode()).append(": ").append(w.getCount());
		return sb.toString();
	}

	/**
	 * One row per request, or per manufacturer and part with the quantities added (bMerged). The
	 * quantity is text, or a ColorableEditorWarning holding it when the stock found falls short.
	 */
	public TableModel getStockStatusTableModel(UserContext context, MFGStockStatusContext sc, boolean bMerged) throws Exception {
		gather(context, sc);
		DefaultTableModel model = new DefaultTableModel(COLUMNS, 0);
		LinkedHashMap<Object,Object[]> merged = new LinkedHashMap<Object,Object[]>();
		for (MFGStockStatusContext_Request r : sc.getRequests()) {
			String strMfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context, r.getManufacturerID());
			BigDecimal bdStock = BigDecimal.ZERO;
			for (MFGStockStatusContext_Warehouse w : r.getWarehouses())
				if (w.getCount() != null)
					bdStock = bdStock.add(new BigDecimal(w.getCount().toString()));
			Object[] row = { r.getType(), r.getQuantity(), strMfg == null ? r.getManufacturerID() : strMfg, r.getPartNumber(), stock(r), bdStock };
			Object oKey = bMerged ? r.getManufacturerID() + "\t" + r.getPartNumber() : r;
			Object[] old = merged.get(oKey);
			if (old == null)
				merged.put(oKey, row);
			else if (r.getQuantity() != null)
				old[1] = old[1] == null ? r.getQuantity() : ((BigDecimal) old[1]).add(r.getQuantity());
		}
		for (Object[] row : merged.values()) {
			BigDecimal bdQuantity = row[1] == null ? null : ((BigDecimal) row[1]).stripTrailingZeros();
			if (bdQuantity != null && bdQuantity.scale() < 0)
				bdQuantity = bdQuantity.setScale(0);
			if (bdQuantity != null && ((BigDecimal) row[5]).compareTo(bdQuantity) < 0) {
				ColorableEditorWarning w = new ColorableEditorWarning();
				w.setValue(bdQuantity);
				w.setToolTipText("Stock found: " + ((BigDecimal) row[5]).toPlainString());
				row[1] = w;
			} else
				row[1] = bdQuantity == null ? "" : bdQuantity.toPlainString();
			model.addRow(java.util.Arrays.copyOf(row, COLUMNS.length));
		}
		return model;
	}

	/** The whole enquiry as a PDF file; strPrinter names a printer to send a copy to (blank: none). */
	public File printStockStatus(UserContext context, MFGStockStatusContext sc, String strPrinter, String strNotes) throws Exception {
		TableModel model = getStockStatusTableModel(context, sc, true);
		File file = PdfListing.write(model, "Stock Status", strNotes);
		PdfListing.toPrinter(file, strPrinter);
		return file;
	}

	/** One part's counts per warehouse as a PDF file (the counts are already in the context). */
	public File printStockStatusOne(UserContext context, MFGStockStatusContext sc, String strPrinter) throws Exception {
		DefaultTableModel model = new DefaultTableModel(new String[] { "Manufacturer", "Part Number", "Warehouse", "Count" }, 0);
		for (MFGStockStatusContext_Request r : sc.getRequests()) {
			if (r.getWarehouses().isEmpty())
				model.addRow(new Object[] { r.getManufacturerID(), r.getPartNumber(), "No inventory found", "" });
			for (MFGStockStatusContext_Warehouse w : r.getWarehouses())
				model.addRow(new Object[] { r.getManufacturerID(), r.getPartNumber(), w.getWarehouseCode(), w.getCount() });
		}
		File file = PdfListing.write(model, "Stock Status", null);
		PdfListing.toPrinter(file, strPrinter);
		return file;
	}

	/** The desktop report of a quote's parts: shown, and printed when the user asks. */
	public void printStockStatus(Component cmp, MFGStockStatusContext sc) throws Exception {
		TableModel model = getStockStatusTableModel(sc.getContext(), sc, true);
		JScrollPane sp = new JScrollPane(new JTable(model));
		sp.setPreferredSize(new java.awt.Dimension(700, 400));
		int n = JOptionPane.showOptionDialog(cmp, sp, "Stock Status", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null,
				new String[] { "Print", "Close" }, "Close");
		if (n == 0)
			PdfListing.toPrinter(PdfListing.write(model, "Stock Status", null), "default");
	}

	/** One part's stock, shown on the desktop. */
	public void showStockStatus(Component cmp, CHSC_MANUFACTURERS mfg, String strPartNumber) throws Exception {
		UserContext context = istad.chs.UserLogin.getContext();
		MFGStockStatusContext sc = new MFGStockStatusContext(context, context.getAssignedTerritoryID());
		sc.addRequest(mfg.getManufacturerID(), strPartNumber);
		TableModel model = getStockStatusTableModel(context, sc, false);
		JOptionPane.showMessageDialog(cmp, new JScrollPane(new JTable(model)), "Stock Status " + strPartNumber, JOptionPane.PLAIN_MESSAGE);
	}
}
