/*
 * Returns a quote's manufacturers as a two-level tree of parents and their children. The
 * getParentManufacturers method runs first and builds a map of parent entries keyed by
 * manufacturer ID. It collects manufacturers on the quote that are parents, plus the parents
 * looked up for child manufacturers. The process method then attaches each non-parent child to its
 * parent's entry, or lists it at the top level when no parent entry matches. All parent entries
 * are appended after that.
 */
package ingen.oasis.projects.awi.editor.email.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects.awi.editor.email.model.ManufacturerJson;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetQuoteManufacturers extends BaseAxiosApi {

	private static final String QUOTE_ID_KEY = "quoteID";
	private static final String QUOTE_DBID_KEY = "quoteDBID";

	// {quoteID: '[string]', quoteDBID: '[string]'}
	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
		req = getRequest(req);

		String quoteID = getQueryParam(context, QUOTE_ID_KEY);
		String quoteDBID = getQueryParam(context, QUOTE_DBID_KEY);

		if (NString.isBlank(quoteID) || NString.isBlank(quoteDBID)) {
			res.set("error", "No quoteID or quoteDBID in request");
			return res;
		}

		IQuoteTransactionSet transactionSet = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null,
				context.getUserContext(), quoteDBID, Integer.parseInt(quoteID));

		// The transaction set is used without a null check, so it must exist for the given quoteID
		// and quoteDBID.
		List<IQuoteManufacturer> manufacturerDbos = transactionSet.getManufacturerList();

		JArray allManufacturerJsonArray = new JArray();
		
		Map<String, ManufacturerJson> parentMfgs = getParentManufacturers(context, manufacturerDbos);
		
		for (IQuoteManufacturer manufacturerDbo : manufacturerDbos) {
			CHSC_MANUFACTURERS childManufacturer = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context.getUserContext(), 
					manufacturerDbo.getManufacturerID());
			
			if (childManufacturer == null)
				continue;
			
			ManufacturerJson childManufacturerjson = new ManufacturerJson();
			childManufacturerjson.setID(childManufacturer.getManufacturerID());
			childManufacturerjson.setName(childManufacturer.getManufacturerName());
			
			// Parents are skipped here because getParentManufacturers already placed them in the
			// map.
			if (!childManufacturer.isParent()) {
				// Children without a known parent are listed at the top level
				ManufacturerJson parentManufacturerJson = parentMfgs.get(childManufacturer.getParentCompany());
				if (parentManufacturerJson == null) {
					allManufacturerJsonArray.add(childManufacturerjson.getJson());
				} else {
					parentManufacturerJson.addChildManufacturer(childManufacturerjson);
				}
			}
		}
		
		// Parents come after any top-level children and appear in HashMap iteration order, not
		// quote order. For example, child C whose parent P is not on the quote, plus unrelated A
		// with no parent, gives [A, P{C}].
		for (ManufacturerJson parentManufacturerJson : parentMfgs.values()) {
			allManufacturerJsonArray.add(parentManufacturerJson.getJson());
		}

		res.set("manufacturers", allManufacturerJsonArray);
		return res;
	}
	
	/**
	 * Manufacturers that cannot be found are skipped. Those with a blank or null parent company
	 * add nothing to the map.
	 */
	private Map<String, ManufacturerJson> getParentManufacturers(APIContext context, List<IQuoteManufacturer> manufacturerDbos) throws SQLException {
		Map<String, ManufacturerJson> parentMfgs = new HashMap<>();
		
		for (IQuoteManufacturer manufacturerDbo : manufacturerDbos) {
			CHSC_MANUFACTURERS manufacturer = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context.getUserContext(), 
					manufacturerDbo.getManufacturerID());
			
			if (manufacturer != null && manufacturer.isParent()) {
				ManufacturerJson json = new ManufacturerJson();
				json.setID(manufacturer.getManufacturerID());
				json.setName(manufacturer.getManufacturerName());
				parentMfgs.put(manufacturer.getManufacturerID(), json);
			} else if (manufacturer != null && (manufacturer.getParentCompany() != null && manufacturer.getParentCompany().trim().length() > 0)) {
				// This check avoids fetching the same parent again for each sibling whose parent
				// entry already exists.
				if (!parentMfgs.containsKey(manufacturer.getParentCompany())) {
					CHSC_MANUFACTURERS mfgParent = CHSC_MANUFACTURERS_Factory.getInstance().getParentManufacturer(context.getUserContext(), 
							manufacturer.getManufacturerID());
					// The parent found from the child's ID may already be in the map under its own
					// ID, so it is checked again to avoid replacing an entry that may already hold
					// children.
					if (mfgParent != null && !parentMfgs.containsKey(mfgParent.getManufacturerID())) {
						ManufacturerJson json = new ManufacturerJson();
						json.setID(mfgParent.getManufacturerID());
						json.setName(mfgParent.getManufacturerName());
						parentMfgs.put(mfgParent.getManufacturerID(), json);
					}
				}
			}
		}
		
		return parentMfgs;
	}
}
