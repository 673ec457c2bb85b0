// Stand-in for the platform class ingen.oasis.interapp.inventory.MFGStockStatusContext, written from its callers.
package ingen.oasis.interapp.inventory;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.util.ArrayList;

/** A stock status enquiry: the parts asked about, for a user and territory. */
public class MFGStockStatusContext {
	private final UserContext context;
	private final String strTerritoryID;
	private final ArrayList<MFGStockStatusContext_Request> alRequests = new ArrayList<MFGStockStatusContext_Request>();

	public MFGStockStatusContext(UserContext context, String strTerritoryID) {
		this.context = context;
		this.strTerritoryID = strTerritoryID;
	}

	public UserContext getContext() { return context; }
	public String getTerritoryID() { return strTerritoryID; }

	public void addRequest(BigDecimal bdQuantity, String strType, String strManufacturerID, String strPartNumber) {
		alRequests.add(new MFGStockStatusContext_Request(bdQuantity, strType, strManufacturerID, strPartNumber));
	}

	public void addRequest(String strManufacturerID, String strPartNumber) {
		addRequest(null, null, strManufacturerID, strPartNumber);
	}

	public MFGStockStatusContext_Request[] getRequests() {
		return alRequests.toArray(new MFGStockStatusContext_Request[0]);
	}
}
