/*
 * Given a quote's DBID and QuoteID and a line UID, finds the manufacturer on that quote line and
 * returns its ID, name, quoted terms and a Sites list of its web entries. The quote's transaction
 * set comes from the factory, the row is found by line UID, and the manufacturer is resolved from
 * the row's manufacturer ID and resell flag. A missing quote yields a Message. A missing row, a
 * blank manufacturer ID or an unresolved manufacturer yields a response with none of these fields.
 */
package ingen.oasis.projects.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PHONE;

import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class ProjectManufacturerInformation implements IProcessAPI {

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		UserContext context = ctx.getUserContext();
		String strDBID = jRequest.getStringForKey("DBID");
		String strQuoteID = jRequest.getStringForKey("QuoteID");
		int nQuoteID = norian.math.Integer.parse(strQuoteID);
		String strRowID = jRequest.getStringForKey("RowID");
		int nRowID = norian.math.Integer.parse(strRowID);
		IQuoteTransactionSet qts = 
				QuoteTransactionSet_Factory.getInstance().
					getTransactionSetForQuote(null, context, strDBID, nQuoteID);
		if (qts != null) {
			// RowID is matched against the line UID, not against a row position.
			IQuoteTransactionSetRow row =  qts.getRowByLineUID(nRowID);
			if (row != null && ! NString.isBlank(row.getManufacturerID())) {
				// The row's resell flag is passed along with the ID to choose the quote's
				// manufacturer entry.
				IQuoteManufacturer qm = qts.getManufacturer(row.getManufacturerID(), row.isResell());
				if (qm != null) {
					CHSC_MANUFACTURERS mfg = qm.getManufacturer();
					jResponse.set("ManufacturerID", mfg.getManufacturerID());
					jResponse.set("ManufacturerName", mfg.getManufacturerName());
					jResponse.set("QuoteTerms", mfg.getQuotedTerms());
					JArray ja = new JArray();
					// Sites is attached before it is filled, so it stays an empty array when no
					// entry qualifies.
					jResponse.set("Sites", ja); 
					ArrayList<IPhone> alPhones = 
							CHSC_MANUFACTURER_PHONE.getManufacturerPhoneNumbers(context.getAnyConnection(), mfg);
					for (IPhone p : alPhones) {
						// Only entries whose kind contains "WWW", in any letter case, are kept;
						// for example, "www" and "Web WWW" pass but "Fax" does not.
						if (p.getKind() != null && p.getKind().toUpperCase().contains("WWW")) {
							JObject jo = new JObject();
							jo.set("Kind", p.getKind());
							jo.set("PhoneNumber", p.getPhoneNumber());
							ja.add(jo);
						}
					}
				}
			}
		}
		else
			jResponse.set("Message", "Quote not found: " + strDBID + ":" + nQuoteID);
		return jResponse;
	}
	
}
