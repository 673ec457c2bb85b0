/*
 * Handles a request that puts a price-list part onto one quote line. The part is looked up by
 * manufacturer, distributor and catalog number. The clicked price-list column becomes a level hint
 * on the part, and the clicked BOM cell names both the line and the level to set. The two mapping
 * methods turn those column names into integer codes. performAction then sets the row,
 * recalculates, saves and commits, in that order. Nothing changes when the part, the cell ID
 * format or the line is not found.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import norian.json.JObject;
import norian.util.NString;

public class SetPriceLookupPart implements IAction
{
	public SetPriceLookupPart()
	{
		super();
	}

	@Override
	public String getName()
	{
		return "SetPriceLookupPart";
	}

	@Override
	public void performAction(ActionState actionState) throws Exception
	{
		ingen.oasis.projects.awi.editor.bom.api.ActionState act =
			(ingen.oasis.projects.awi.editor.bom.api.ActionState)actionState;
		
		JObject jRequest = act.getRequestJSON();
		PriceListContext plc = new PriceListContext(act.getContext());
		plc.setManufacturerID(jRequest.getStringForKey("ManufacturerID"));
		plc.setCustomerID(jRequest.getStringForKey("DistributorID"));
		plc.setForQuotes(jRequest.getBooleanForKey("Quotes"));
		String strColumn = jRequest.getStringForKey("SelectedColumn");
		
		Part part =
			PriceList.getInstance().getPart(plc, jRequest.getStringForKey("CatalogNumber"));
		if (part != null)
		{
			// Line UID is in the form Q####_[Column Signature]...
			String[] strs = NString.splitBy(jRequest.getStringForKey("SelectedCellID"), '_');
			// For example, "Q42_Level 1" splits into "Q42" and "Level 1". Dropping the leading
			// character gives line UID 42, and "Level 1" maps to BOM level 1. An ID with more or
			// fewer underscores is ignored.
			if (strs.length == 2)
			{
				String strLineUID = strs[0].substring(1);
				int nLineUID = norian.math.Integer.parse(strLineUID);
				String strBOMColumn = strs[1];
				
				if (act.getQuoteTransactionSet() != null)
				{
					IQuoteTransactionSetRow row = act.getQuoteTransactionSet().getRowByLineUID(nLineUID);
					if (row != null)
					{
						// The hint must be on the part before row.set takes it onto the row.
						// Recalculate runs before save so the saved set holds recomputed values,
						// and commit on the context follows the save.
						int nLookupLevel = getLevelCodeFromPriceLookup(strColumn, plc.getPriceList());
						part.setLevelHint(nLookupLevel);
						int nBOMLevel = getSelectedBOMLevel(strBOMColumn);
						row.set(part, nBOMLevel);
						act.getQuoteTransactionSet().recalculate();
						act.getQuoteTransactionSet().save(act.getContext());
						act.getContext().commit();
					}
				}
			}
		}
	}
	
	/**
	 * Fixed column names map to 0 or to a negative code. Any other name is compared with the price
	 * list's level names 1 to 14, and the first match returns its index. An unmatched name returns
	 * -1, and a null name throws NullPointerException from the string switch.
	 */
	public int getLevelCodeFromPriceLookup(String name, CHSC_MANUFACTURER_PARTS_LIST list)
		throws Exception
	{
		int nLevel = -1;
		switch (name)
		{
			case "Cost":
			{
				nLevel = -6;
				break;
			}
			case "Base":
			{
				nLevel = -5;
				break;
			}
			case "OBase":
			{
				nLevel = -4;
				break;
			}
			case "Book":
			{
				nLevel = 0;
				break;
			}
			case "Price":
			{
				nLevel = -4;
				break;
			}
			case "Stock":
			case "Local Inv.":
			case "Notes":
			case "Part Description":
			case "Part":
			case "UQ":
			{
				nLevel = -3;
				break;
			}
			default:
			{
				for (int nIndex = 1; nIndex < 15; nIndex++)
				{
					String strLevelName = list.getLevelName(nIndex);
					if (NString.equals(name, strLevelName))
					{
						nLevel = nIndex;
						break;
					}
				}
			}
		}
		
		return nLevel;
	}
	
	/**
	 * Maps a BOM column name, including its commission and formula variants, to a code: 0 for
	 * Sell, 1 to 3 for the numbered levels, or a negative code for the rest. An unknown name
	 * yields -1, the same code as "MFG Target".
	 */
	public static int getSelectedBOMLevel(String strBOMColumn)
	{
		int nLevel = -1;
		switch (strBOMColumn)
		{
			case "Sell":
			case "Sell Commission":
			case "Sell Formula":
			{
				nLevel = 0;
				break;
			}
			case "Level 1":
			case "Comm 1":
			case "L1 Formula":
			{
				nLevel = 1;
				break;
			}
			case "Level 2":
			case "Comm 2":
			case "L2 Formula":
			{
				nLevel = 2;
				break;
			}
			case "Level 3":
			case "Comm 3":
			case "L3 Formula":
			{
				nLevel = 3;
				break;
			}
			case "Cost":
			{
				nLevel = -2;
				break;
			}
			case "Base":
			case "Base Commission":
			{
				nLevel = -3;
				break;
			}
			case "OBase":
			case "OBase Commission":
			{
				nLevel = -4;
				break;
			}
			case "Landed Cost":
			{
				nLevel = -6;
				break;
			}
			case "Book":
			{
				nLevel = -5;
				break;
			}
			case "MFG Target":
			{
				nLevel = -1;
				break;
			}
		}
		
		return nLevel;
	}
}
