// Stand-in for the platform class ingen.oasis.interapp.inventory.MFGStockStatusContext_Request, written from its callers.
package ingen.oasis.interapp.inventory;

import java.math.BigDecimal;
import java.util.ArrayList;

/** One part asked about, and the warehouse counts found for it. */
public class MFGStockStatusContext_Request {
	private final BigDecimal bdQuantity;
	private final String strType, strManufacturerID, strPartNumber;
	private final ArrayList<MFGStockStatusContext_Warehouse> alWarehouses = new ArrayList<MFGStockStatusContext_Warehouse>();

	public MFGStockStatusContext_Request(BigDecimal bdQuantity, String strType, String strManufacturerID, String strPartNumber) {
		this.bdQuantity = bdQuantity;
		this.strType = strType;
		this.strManufacturerID = strManufacturerID;
		this.strPartNumber = strPartNumber;
	}

	public BigDecimal getQuantity() { return bdQuantity; }
	public String getType() { return strType; }
	public String getManufacturerID() { return strManufacturerID; }
	public String getPartNumber() { return strPartNumber; }

	public ArrayList<MFGStockStatusContext_Warehouse> getWarehouses() {
		return alWarehouses;
	}

	/** oCount: a Number or its text. */
	public void addWarehouseCount(Object oWarehouseCode, boolean bLocal, Object oCount) {
		Number n = oCount instanceof Number ? (Number) oCount : oCount == null ? null : new BigDecimal(oCount.toString().trim());
		alWarehouses.add(new MFGStockStatusContext_Warehouse(oWarehouseCode == null ? null : oWarehouseCode.toString(), bLocal, n));
	}
}
