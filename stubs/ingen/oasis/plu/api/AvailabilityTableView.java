// Stand-in for the platform class ingen.oasis.plu.api.AvailabilityTableView, written from its callers.
package ingen.oasis.plu.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;

import java.util.ArrayList;

import norian.json.JObject;
import norian.mime.MimeMessage;

/**
 * Availability of the items matching a catalog number, as the manufacturer's price list for the
 * territory states it: stock, lead time and standard carton. Request: UpdateAvailability
 * (Catalog, ManufacturerID, TerritoryID).
 */
public class AvailabilityTableView extends TableView
{
	static final String[]	COLUMNS	= { "Catalog", "Description", "Stock", "Lead Time", "Standard Carton", "Unit Weight" };

	public AvailabilityTableView()
	{
	}

	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		if ("UpdateAvailability".equals(jRequest.getStringForKey("Request")))
			return getMatching(ctx, jRequest.getStringForKey("TerritoryID"), jRequest.getStringForKey("Catalog"),
					jRequest.getStringForKey("ManufacturerID"), jRequest.getIntegerForKey("MaxReturn"));
		return jResponse;
	}

	public JObject getMatching(APIContext ctx, Object oTerritoryID, Object oCatalog, Object oManufacturerID, int nMax) throws Exception
	{
		String strCatalog = text(oCatalog), strManufacturerID = (String) oManufacturerID;
		PriceListContext plc = new PriceListContext(ctx.getUserContext());
		plc.setManufacturerID(strManufacturerID);
		if (oTerritoryID != null)
			plc.setTerritoryID(oTerritoryID.toString());
		ArrayList<Object[]> al = new ArrayList<Object[]>();
		if (strManufacturerID != null)
			for (Item item : items(plc, strCatalog, nMax))
			{
				Part p = PriceList.getInstance().getPart(plc, item.getPartNumber());
				if (p != null)
					al.add(new Object[] { p.getPartNumber(), p.getDescription(), p.getStock(), p.getLeadTime(), p.getStandardCarton(),
							p.getUnitWeight() });
			}
		return answer(ctx.getUserContext(), strCatalog, strManufacturerID, null, COLUMNS, al);
	}
}
