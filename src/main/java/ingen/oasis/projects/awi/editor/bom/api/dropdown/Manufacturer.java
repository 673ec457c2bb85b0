/*
 * Serves the Manufacturer dropdown by searching active manufacturers whose IDs match the typed
 * value. By default the search uses the user's assigned territory. When the Transaction parameter
 * resolves to a quote, it switches to the quote's creating territory and keeps only manufacturers
 * repped there. Each match returns its display ID and a name, city and state description.
 */
package ingen.oasis.projects.awi.editor.bom.api.dropdown;

import ingen.oasis.core.awi.tsview.api.DropdownSource;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class Manufacturer implements DropdownSource
{
	public String getName() { return "Manufacturer"; }

	public JArray getDropdownData(APIContext ctx, String strValue) throws Exception
	{
		String strTerritoryID = ctx.getUserContext().getAssignedTerritoryID();
		
		String strTransaction = ctx.getParameter("Transaction");
		
		CHSC_QUOTE quote = null;
		// A blank Transaction, or one whose first transaction object is not a quote, leaves quote
		// null, and the assigned territory is kept.
		if ( !NString.blank(strTransaction) )
		{	URIToObject uto = new URIToObject(strTransaction);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			if ( dbo instanceof CHSC_QUOTE )
			{	quote = (CHSC_QUOTE) dbo;
				strTerritoryID = quote.getCreateTerritoryID();
			}
		}
		
		boolean bActiveOnly = true;

		JArray jaMatching = new JArray();
		
		// The typed value with * appended is the pattern, and bActiveOnly limits the search to
		// active manufacturers.
		CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(ctx.getUserContext(), strTerritoryID, strValue + "*", bActiveOnly);
		
		for ( CHSC_MANUFACTURERS mfg : mfgs )
		{	
			if ( quote != null )
			{	
				// The context is set on each manufacturer before isRepped is called.
				mfg.setContext( ctx.getUserContext() );
				
				if ( !mfg.isRepped(quote.getCreateTerritoryID()) )
					continue;
				
				JObject joItem = new JObject();
				jaMatching.add(joItem);
				
				joItem.set("Display", mfg.getDisplayID());
				// The three parts are joined by single spaces, so a name, city and state give
				// "Name City ST".
				joItem.set("Description", mfg.getManufacturerName() + " " + mfg.getMailCity() + " " + mfg.getMailState());
				
			} else
			{
				JObject joItem = new JObject();
				jaMatching.add(joItem);
				
				joItem.set("Display", mfg.getDisplayID());
				joItem.set("Description", mfg.getManufacturerName() + " " + mfg.getMailCity() + " " + mfg.getMailState());
			}
		}

		return jaMatching;
	}

}
