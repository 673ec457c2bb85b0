/*
 * Drives the catalog (part number) column. It shows the row's part number, or a composite number
 * for hidden kits without their own. When annotations are requested, it layers a background, a
 * foreground and a tooltip from several sources in a fixed precedence. Later checks only fill
 * slots that earlier ones left empty, except the price-list message, which replaces an earlier
 * tooltip. Editing sets the part number, optionally auto-prices through a lookup, and
 * recalculates.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.plu.ICheckResult;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.quotes.BuildAttributeView;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;
import ingen.oasis.quotes2.QuoteTransactionSetRow;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;

import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class Catalog extends QuoteColumnDefinition
{
	@Override
	public String getName() {return "Catalog";}

	@Override
	public int getDefaultWidth() {return 75;}

	@Override
	public String getColumnType() {return "Text";}

	@Override
	public void getCellValue(ActionState act, JObject jo, IQuoteTransactionSetRow row, boolean bIncludeAnnotations)
	{
		if (row.isKit())
		{
			// A hidden kit with a blank part number shows the composite part number instead;
			// isEditable makes exactly these rows read-only.
			QUOTELINE ql = (QUOTELINE)row.getQuoteLine();
			if (ql.isHideKit() && NString.isBlank(ql.getPartNumber()))
				jo.set("value", ql.getCompositPartNumber(true));
			else
				jo.set("value", row.getPartNumber());
		}
		else
			jo.set("value", row.getPartNumber());
		if (bIncludeAnnotations)
		{
	    	// Internal-note rows take yellow first. Otherwise, on ordered or order-pending sets,
	    	// invoiced beats shipped beats ordered, and the first non-zero quantity picks the
	    	// colour and tooltip.
	    	if (row.isINote())
	    	{
	    		jo.set("background", "yellow");
	    	}
	    	else if (		(row.getTransactionSet().isOrdered() || row.getTransactionSet().isOrderPending())
	    		&&		!row.isOptionAny())
	    	{
	    		if (isNotZero(row.getQuantityOnVendorInvoices()))
	    		{
	    			jo.set("background", "#F6EF78");
	    			jo.set("tooltip", "Invoiced "+ row.getQuantityOnVendorInvoices());
	    		}
	    		else if (isNotZero(row.getQuantityOnVendorShipments(true)))
	    		{
	    			jo.set("background", "#c0a788");
	    			jo.set("tooltip", "Shipped "+ row.getQuantityOnVendorShipments(true));
	    		}
	    		else if (isNotZero(row.getQuantityOnVendorOrders()))
	    		{
	    			jo.set("background", "#6487C4");
	    			jo.set("tooltip", "Ordered "+ row.getQuantityOnVendorOrders());
	    		}
	    	}
	    	// The line note only colours the cell when no earlier rule set a background.
	    	if (jo.getStringForKey("background") == null
	    		&&		!NString.isBlank(row.getLineINote())
	    		&&		!row.isOptionAny())
	    	{
	    		jo.set("background", "yellow");
	    		jo.set("tooltip", row.getLineINote());
	    	}
	    	// Price list checking here...
	    	if (row.isPart() || row.isAcc() || row.isKitComponentOrLamp(true))
	    	{
	    		// The check is scoped by the action context, the quote line and the manufacturer.
	    		// A null result leaves the text colour untouched.
	    		PriceListContext plc = new PriceListContext(act.getContext());
	    		plc.setDBO(row.getQuoteLine());
	    		plc.setManufacturerID(row.getManufacturerID());
				ICheckResult cr = PriceList.getInstance().checkItem(plc, row.getPartNumber());
				if (cr != null)
				{
					// An item message wins over the all-good colour and overwrites any tooltip set
					// above.
					if (cr.getItemMessage() != null)
					{
						jo.set("foreground", convert(cr.getItemMessageColor()));
						jo.set("tooltip", cr.getItemMessage());
					}
					else if (cr.exists())
					{
						jo.set("foreground", convert(cr.getAllGoodColor()));
					}
				}
				// Blue for build attributes applies only when the price list set no text colour.
				if (jo.getStringForKey("foreground") == null
					&&	row.getBuildAttributeView().hasBuildAttributes())
				{
					jo.set("foreground", "blue");
					jo.set("tooltip", "Item has build attributes");
				}
	    	}
			// The quote-response mismatch check covers every non-option row, not only priced
			// kinds, still only when no foreground exists yet.
			if (jo.getStringForKey("foreground") == null
				&&	!row.isOptionAny())
			{
				BuildAttributeView ba = row.getBuildAttributeView();
				if (ba.hasQuoteResponseNotation() && !NString.equals(ba.getQRPartNumber(), row.getPartNumber()))
				{
					jo.set("foreground", "red");
					jo.set("tooltip", "Does not match quoted part number "+ ba.getQRPartNumber());
				}
			}
			if (jo.getStringForKey("tooltip") == null
				&&	!row.isOptionAny())
			{
				// Badge values other than 1, 2 or 3 add no tooltip.
				switch(getSubmittalBadge(row))
				{
				case 1: jo.set("tooltip", "Matches one or more submittals"); break;
				case 2: jo.set("tooltip", "SPECIFIED DIFFERENTLY ON ONE OR MORE SUBMITTALS"); break;
				case 3: jo.set("tooltip", "Specified on different submittals in different ways - some match the quote"); break;
				}
			}
		}
	}

	@Override
	public boolean isEditable(ActionState act, IQuoteTransactionSetRow row)
	{
		// A hidden kit row with no part number of its own is read-only.
		boolean bEditable = true;
		if (row.isKit())
		{
			QUOTELINE ql = (QUOTELINE)row.getQuoteLine();
			if (ql.isHideKit() && NString.isBlank(ql.getPartNumber()))
				bEditable = false;
		}
		return bEditable;
	}

	@Override
	public void setCellValue(ActionState act, JObject jMessage, IQuoteTransactionSetRow row, String value)
	{
		UserContext context = row.getTransactionSet().getContext();
		value = NString.textFieldDateOnly(value);
		// The part number is stored before the lookup, so a failing lookup keeps the new number.
		// The exception is logged, and recalculate may be skipped.
		row.setPartNumber(value);
		QuoteTransactionSetRow qtsr = (QuoteTransactionSetRow)row;
		try
		{
			// Auto-pricing runs when the AutoPrice preference is on, with true passed as its
			// fallback.
			if (context.getUserPreferences(null).get("istad.chs.quotes.QuoteDetailTable.AutoPrice", true))
				qtsr.doLookup(null);
			recalculate(row);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}
}
