/*
 * Shows and edits the base commission percentage. For priced row kinds, the cell holds the gross
 * commission overage when the quote line has an overage for -3, and the base commission with PD
 * otherwise. The same overage test makes the cell read-only, and edits go through
 * setBaseCommissionWithPD and then recalculate.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.util.StringExtras;

import norian.json.JObject;

public class BaseCommission extends QuoteColumnDefinition
{
	@Override
	public String getName() {return "Base Commission";}

	@Override
	public int getDefaultWidth() {return 75;}

	@Override
	public String getColumnType() {return "Percentage";}

	@Override
	public void getCellValue(ActionState act, JObject jo, IQuoteTransactionSetRow row, boolean bIncludeAnnotations)
	{
		if (      row.isPart()
				|| row.isKitComponentOrLamp(true)
				|| row.isLot()
				|| row.isCharge()
				|| row.isAcc())
		{
			QUOTELINE line = (QUOTELINE)row.getQuoteLine();
			if (line.hasOverage(-3))
				jo.set("value", line.getGrossCommissionOverage(true, -3));
			else
				jo.set("value", row.getBaseCommissionWithPD());
		}
    	// The flag tests the commission with PD rather than the displayed value, so a row showing
    	// an overage figure can still be flagged.
    	if (      (row.isPart()
    				|| row.isAcc()
    				|| row.isKitComponentOrLamp(true))
    			&& !StringExtras.isBlankNULL(row.getManufacturerID())
    			&& row.getBaseCommissionWithPD() == null)
        {
        		jo.set("background", COLOR_BLANK_PRICE);
        		jo.set("tooltip", "Blank price.");
        }
	}

	@Override
	public boolean isEditable(ActionState act, IQuoteTransactionSetRow row)
	{
		boolean bEditable;
		if (      row.isPart()
				|| row.isKitComponentOrLamp(true)
				|| row.isLot()
				|| row.isCharge()
				|| row.isAlternate()
				|| row.isAcc())
		{
			QUOTELINE line = (QUOTELINE)row.getQuoteLine();
			// Lines carrying the -3 overage show a derived figure, so editing is refused for them.
			bEditable = !line.hasOverage(-3);
		}
		else
			bEditable = false;

		return bEditable;
	}
	
	@Override
	public void setCellValue(ActionState act, JObject jMessage, IQuoteTransactionSetRow row, String value)
	{
		// The raw text goes to the row unparsed, and recalculate runs afterwards so dependent
		// totals reflect the edit.
		row.setBaseCommissionWithPD(value);
		recalculate(row);
	}
}
