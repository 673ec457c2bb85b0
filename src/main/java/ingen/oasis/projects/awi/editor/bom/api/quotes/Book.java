/*
 * Renders and edits the book price column. getCellValue shows a "LOT n" reference or the formatted
 * book price, then colours priced rows with a manufacturer but no book price, unless a matching
 * quote lot covers them. isEditable allows the priced and charge-like row kinds, and setCellValue
 * parses the input, stores it and recalculates the row.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.bom.api.QuoteColumnDefinition;
import ingen.oasis.quotes2.data.QUOTE;

import istad.util.StringExtras;

import java.math.BigDecimal;

import norian.json.JObject;

public class Book extends QuoteColumnDefinition
{
	@Override
	public String getName() {return "Book";}

	@Override
	public int getDefaultWidth() {return 75;}

	@Override
	public String getColumnType() {return "Currency";}

	@Override
	public void getCellValue(ActionState act, JObject jo, IQuoteTransactionSetRow row, boolean bIncludeAnnotations)
	{
    	// Lot-linked rows display the lot reference, never their own book value.
    	if (row.isLotLink())
    		jo.set("value", "LOT "+ row.getQuoteLine().getLotLink());
    	else
    		jo.set("value", styles.CFormat4(row.getBook()));
    	// Flag the cell when a priced item has no book price.
		if (      (row.isPart()
					|| row.isAcc()
					|| row.isKitComponentOrLamp(true))
				&& !StringExtras.isBlankNULL(row.getManufacturerID())
				&& row.getBook() == null)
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
					// A lot-linked row stays flagged only when the quote has no lot for this
					// manufacturer and resell setting.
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
		// Unlike the base column, whatever conv returns is stored as is, so blank input is not
		// forced to null here.
		BigDecimal bd = conv(value, row.getSell());
    	row.setBook(bd);
    	recalculate(row);
	}
}
