/*
 * Renders and edits the base price column of the quote grid. getCellValue writes either a "LOT n"
 * reference or the formatted base into the cell JSON, then flags priced rows that lack a base.
 * isEditable limits edits to the priced row kinds. setCellValue parses the input and calls
 * recalculate so that dependent figures follow the new base.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;
import ingen.oasis.quotes2.data.QUOTE;

import istad.util.StringExtras;

import java.math.BigDecimal;

import norian.json.JObject;

public class Base extends QuoteColumnDefinition
{
	@Override
	public String getName() {return "Base";}

	@Override
	public int getDefaultWidth() {return 75;}

	@Override
	public String getColumnType() {return "Currency";}

	@Override
	public void getCellValue(ActionState act, JObject jo, IQuoteTransactionSetRow row, boolean bIncludeAnnotations)
	{
    	// Lot-linked rows show the lot reference in place of a number, so their base is never
    	// displayed.
    	if (row.isLotLink())
    		jo.set("value", "LOT "+ row.getQuoteLine().getLotLink());
    	else
    		jo.set("value", styles.CFormat4(row.getBase()));
    	// Flag the cell when a priced item has no base.
		if (      (row.isPart()
					|| row.isAcc()
					|| row.isKitComponentOrLamp(true))
				&& !StringExtras.isBlankNULL(row.getManufacturerID())
				&& row.getBase() == null)
		{
			if (row.isLotLink()) // If there's a lot price on the quote, we don't need an actual price here.
			{
				if (StringExtras.isBlankNULL(row.getManufacturerID()))
				{
					jo.set("background", COLOR_BLANK_PRICE);
					jo.set("tooltip", "Blank price.");
				}
				else
				{
					// For a lot-linked row, the flag stays only when the quote holds no lot for
					// this manufacturer and resell setting.
					QUOTE q = (QUOTE)row.getTransactionSet().getQuote();
					if (!q.haveLotFor(row.getManufacturerID(), row.isResell()))
					{
						jo.set("background", COLOR_BLANK_PRICE);
						jo.set("tooltip", "Blank price.");
					}
				}
			}
			else
			{
				jo.set("background", COLOR_BLANK_PRICE);
				jo.set("tooltip", "Blank price.");
			}
		}
	}

	@Override
	public boolean isEditable(ActionState act, IQuoteTransactionSetRow row)
	{
		return row.isPart()
			|| row.isKitComponentOrLamp(true)
			|| row.isLot()
			|| row.isCharge()
			|| row.isAlternate()
			|| row.isOverage()
			|| row.isFreight()
			|| row.isAcc();
	}

	@Override
	public void setCellValue(ActionState act, JObject jMessage, IQuoteTransactionSetRow row, String value)
	{
    	// conv parses the text, with the row's sell as its second argument. When blank input
    	// yields the BigDecimal.ZERO constant itself, the base is stored as null, so a priced row
    	// shows empty and flagged instead of zero.
    	BigDecimal bd = conv(value, row.getSell());
    	if (bd == BigDecimal.ZERO && value.isBlank())
    		row.setBase(null);
    	else
    		row.setBase(bd);
    	recalculate(row);
	}
}
