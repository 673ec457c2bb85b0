// Stand-in for the platform class ingen.oasis.plu.api.PLUTableView, written from its callers.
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
 * Price-list look-up: the items matching a catalog number with their sell and level prices and
 * commissions. Requests: GetStaticSettings (MaxReturn), UpdatePLU (Catalog, ManufacturerID,
 * DistributorID, Quotes).
 */
public class PLUTableView extends TableView
{
	static final String[]	COLUMNS	= { "Catalog", "Description", "Sell Price", "Sell Commission", "Level 1", "Comm 1", "Level 2",
			"Comm 2", "Level 3", "Comm 3" };

	public PLUTableView()
	{
	}

	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		String strRequest = jRequest.getStringForKey("Request");
		if ("GetStaticSettings".equals(strRequest))
			jResponse.set("MaxReturn", DEFAULT_MAX);
		else if ("UpdatePLU".equals(strRequest))
			return getMatching(ctx, jRequest.getStringForKey("Catalog"), jRequest.getStringForKey("ManufacturerID"),
					jRequest.getStringForKey("DistributorID"), yes(jRequest.getStringForKey("Quotes")), jRequest.getIntegerForKey("MaxReturn"));
		return jResponse;
	}

	public JObject getMatching(APIContext ctx, Object oCatalog, Object oManufacturerID, Object oDistributorID, boolean bQuotes, int nMax)
			throws Exception
	{
		String strCatalog = text(oCatalog), strManufacturerID = (String) oManufacturerID, strDistributorID = (String) oDistributorID;
		PriceListContext plc = new PriceListContext(ctx.getUserContext());
		plc.setManufacturerID(strManufacturerID);
		plc.setCustomerID(strDistributorID);
		plc.setForQuotes(bQuotes);
		ArrayList<Object[]> al = new ArrayList<Object[]>();
		if (strManufacturerID != null)
			for (Item item : items(plc, strCatalog, nMax))
			{
				Part p = PriceList.getInstance().getPart(plc, item.getPartNumber());
				if (p != null)
					al.add(new Object[] { p.getPartNumber(), p.getDescription(), p.getQPrice(), p.getQCommission(), p.getPriceAtLevel(1),
							p.getCommissionAtLevel(1), p.getPriceAtLevel(2), p.getCommissionAtLevel(2), p.getPriceAtLevel(3),
							p.getCommissionAtLevel(3) });
			}
		return answer(ctx.getUserContext(), strCatalog, strManufacturerID, strDistributorID, COLUMNS, al);
	}
}
