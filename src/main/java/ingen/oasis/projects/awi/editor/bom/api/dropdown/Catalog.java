/*
 * Serves the Catalog dropdown by listing price-list items that match the typed value. The search
 * is limited to the user's assigned territory and to quote pricing, and to the manufacturer named
 * in the ManufacturerText parameter when that name resolves. getDropdownData makes one JSON object
 * per matching item through getJSONForItem, which recurses into each item's next-level items.
 */
package ingen.oasis.projects.awi.editor.bom.api.dropdown;

import ingen.oasis.core.awi.tsview.api.DropdownSource;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Internet;

public class Catalog implements DropdownSource
{	
	public String getName() { return "Catalog"; }

	/**
	 * Running node counter shared by both methods. It is reset at the start of each request, so
	 * IDs restart at 1 for every response.
	 */
	int nIndex = 0;
	public JArray getDropdownData(APIContext ctx, String strValue) throws Exception
	{
		String strTerritoryID = ctx.getUserContext().getAssignedTerritoryID();
		String strManufactrerText = Internet.url_decode(ctx.getParameter("ManufacturerText"));

		nIndex = 0;

		JArray jaMatching = new JArray();
		
		PriceListContext plc = new PriceListContext(ctx.getUserContext());
		plc.setTerritoryID(strTerritoryID);
		plc.setForQuotes(true);
		plc.setNoWaitDirtyOk();
		
		// If the decoded manufacturer text does not resolve, mfg is null and no manufacturer limit
		// is set, so items from every manufacturer can match.
		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByDisplayID(ctx.getUserContext(), strManufactrerText);
		
		if (mfg != null)
		{	plc.setManufacturerID(mfg.getManufacturerID());
		}
		
		// The typed value with % appended is the search pattern. A null result gives an empty
		// array.
		Item[] items = PriceList.getInstance().getItemList(plc, strValue + "%");
		
		if (items != null)
		{	for (Item item : items)
			{	JObject joItem = getJSONForItem(item, -1);
				jaMatching.add(joItem);
			}
		}

		return jaMatching;
	}
	
	/**
	 * Numbers nodes depth-first in pre-order. For example, a top-level item with two adders gets
	 * ID 1 and ParentID -1, and its adders get IDs 2 and 3 with ParentID 1.
	 */
	public JObject getJSONForItem(Item item, int nParentID)
	{	
		JObject joItem = new JObject();
		
		nIndex++;
		int nMyID = nIndex;
		
		joItem.set("Display", item.getDisplayable());
		joItem.set("PartNumber", item.getPartNumber());
		joItem.set("IsEndItem", item.isEndItem());
		joItem.set("ID", nMyID);
		joItem.set("ParentID", nParentID);
		
		JArray jAdders = new JArray();
				
		// End items, and items with no next level, get an empty Adders array.
		if (!item.isEndItem() && item.getNextLevel() != null)
		{	for ( Item adder : item.getNextLevel())
			{	JObject jAdder = getJSONForItem(adder, nMyID);
				jAdders.add(jAdder);
			}
		}
	
		joItem.set("Adders", jAdders);
		
		return joItem;
	}

}
