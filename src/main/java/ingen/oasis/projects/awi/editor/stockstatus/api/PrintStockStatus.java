/*
 * Prints stock status for a whole quote. It reads DBID and QuoteID from the query string and
 * PrintType and PrintNotes from the request body, then loads the quote's transaction set. It adds
 * one request for each part, kit component or lamp, or accessory row that has a part number and
 * manufacturer, and asks MFGStockStatus to print them. The response holds the printed file's path
 * and name, or an Error when the quote is not found.
 */
package ingen.oasis.projects.awi.editor.stockstatus.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.interapp.inventory.MFGStockStatus;
import ingen.oasis.interapp.inventory.MFGStockStatusContext;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.math.BDMath;
import istad.util.StringExtras;

import java.io.File;
import java.math.BigDecimal;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class PrintStockStatus implements IProcessAPI {

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		JObject jo = new JObject();
		
		String strDBID = ctx.getQueryStringParsed().getValue("DBID");
		int nQuoteID = norian.math.Integer.parse(ctx.getQueryStringParsed().getValue("QuoteID"));
		
		String strPrinter = jRequest.getStringForKey("PrintType");
		String strNotes = jRequest.getStringForKey("PrintNotes");
		
		QUOTE quote = QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), strDBID, nQuoteID);
		if (quote != null) {
			IQuoteTransactionSet set = QuoteTransactionSet_Factory.getInstance().getTransactionSet(null, ctx.getUserContext(), quote);
			// Stock status is looked up for the territory that created the quote, not the user's
			// assigned territory.
			MFGStockStatusContext sc = new MFGStockStatusContext(set.getContext(), set.getQuote().getCreateTerritoryID());
			for (IQuoteTransactionSetRow tsrI : set.getRows()) {

				// Rows with a blank part number or no manufacturer are left out of the request.
				if ((tsrI.isPart() || tsrI.isKitComponentOrLamp(true) || tsrI.isAcc()) &&  !StringExtras.isBlankNULL(tsrI.getPartNumber()) && tsrI.getManufacturer() != null) {
					BigDecimal bd = tsrI.getQuantity();
					// A kit component's or accessory's quantity is per kit or fixture, so it is
					// scaled by that row's quantity. For example, 2 per kit times 3 kits gives 6.
					if ((tsrI.isKitComponentOrLamp(true) || tsrI.isAcc()) && tsrI.getKit() != null) {
						bd = BDMath.multiply(bd, tsrI.getKit().getQuantity());
					}
					sc.addRequest(bd, tsrI.getType(), tsrI.getManufacturerID(), tsrI.getPartNumber());
				}
			}
			
			File printedFile = MFGStockStatus.getInstance().printStockStatus(ctx.getUserContext(), sc, strPrinter, strNotes);
			// When no file comes back, the response is returned empty with no Error key.
			if (printedFile != null) {
				jo.set("FilePath", printedFile.getAbsolutePath());
				jo.set("FileName", printedFile.getName());
			}

		} else 
			jo.set("Error", "Quote not found: " + strDBID + ":" + nQuoteID);

		return jo;
	}

}
