/*
 * Renders and edits the code column. It also emits a "collapse" state for option and kit rows so
 * the grid can fold their children. Under annotations, it marks structural problems in red: kits
 * without components, and components, lamps or accessories without a parent kit or fixture line.
 * Edits store the code directly, with no recalculation.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;
import ingen.oasis.quotes2.QuoteTransactionSetRow;
import ingen.oasis.quotes2.data.QUOTELINE;

import norian.json.JObject;

public class Code extends QuoteColumnDefinition
{
	@Override
	public String getName() {return "Code";}

	@Override
	public int getDefaultWidth() {return 75;}

	@Override
	public String getColumnType() {return "Text";}

	@Override
	public void getCellValue(ActionState act, JObject jo, IQuoteTransactionSetRow row, boolean bIncludeAnnotations)
	{
		jo.set("value", row.getCode());
		if (row.isOptionAny())
		{
			QUOTELINE line = (QUOTELINE)row.getQuoteLine();
			jo.set("collapse", line.isHideOption()? "HIDE" : "SHOW");
		}
		// The kit check runs after the option check, so a row that is both ends with the kit's
		// hide state.
		if (row.isKit())
		{
			QUOTELINE line = (QUOTELINE)row.getQuoteLine();
			jo.set("collapse", line.isHideKit()? "HIDE" : "SHOW");
		}
		if (bIncludeAnnotations)
		{
	    	// The else-if chain tests only the first matching row kind. Lamps and accessories
	    	// treat a blank kit reference as missing, while components check only for null.
	    	if (row.isKit())
	    	{
	    		QuoteTransactionSetRow qtsr = (QuoteTransactionSetRow)row;
		    	if (!qtsr.hasComponents())
		    	{
		    		jo.set("background", "red");
		    		jo.set("tooltip", "Kit must have components.");
		    	}
	    	}
	    	else if (row.isKitComponentOrLamp(false))
	    	{
	    		if (row.getKit() == null)
	    		{
	    			jo.set("background", "red");
	    			jo.set("tooltip", "Component must have kit line.");
	    		}
	    	}
	    	else if (row.isLamp())
	    	{
	    		if (row.getKit() == null || row.getKit().isBlank())
	    		{
	    			jo.set("background", "red");
	    			jo.set("tooltip", "Lamp must have kit or fixture line.");
	    		}
	    	}
	    	else if (row.isAcc())
	    	{
	    		if (row.getKit() == null || row.getKit().isBlank())
	    		{
	    			jo.set("background", "red");
	    			jo.set("tooltip", "Accessory must have fixture line.");
	    		}
	    	}
		}
	}

	@Override
	public boolean isEditable(ActionState act, IQuoteTransactionSetRow row)
	{
		// Every row kind may edit its code.
		return true;
	}

	@Override
	public void setCellValue(ActionState act, JObject jMessage, IQuoteTransactionSetRow row, String value)
	{
		row.setCode(value);
	}
}
