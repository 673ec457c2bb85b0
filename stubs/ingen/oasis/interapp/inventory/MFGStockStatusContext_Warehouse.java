// Stand-in for the platform class ingen.oasis.interapp.inventory.MFGStockStatusContext_Warehouse, written from its callers.
package ingen.oasis.interapp.inventory;

/** The count of one part at one warehouse (bLocal: one of our own warehouses). */
public class MFGStockStatusContext_Warehouse {
	private final String strWarehouseCode;
	private final boolean bLocal;
	private final Number count;

	public MFGStockStatusContext_Warehouse(String strWarehouseCode, boolean bLocal, Number count) {
		this.strWarehouseCode = strWarehouseCode;
		this.bLocal = bLocal;
		this.count = count;
	}

	public String getWarehouseCode() { return strWarehouseCode; }
	public boolean isLocal() { return bLocal; }
	public Number getCount() { return count; }
}
