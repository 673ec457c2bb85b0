/*
 * Handles an API request that carries a quote URI and a manufacturer ID as query parameters, and
 * answers with that manufacturer's freight rules, terms, commission percentages and a table of its
 * representative accounts. process reads both parameters through getURI and getMFGID and hands
 * them to getManufacturerData. getManufacturerData resolves the URI to a quote record, reloads the
 * quote, builds its transaction set and picks the manufacturer with the requested ID from the
 * quote's manufacturer list. Any lookup that finds nothing still returns "ManufacturerData", but
 * as an empty object. getLevelString turns each account's discount level into the label shown in
 * the table.
 */
package ingen.oasis.projects.awi.editor.manufacturers.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.ObjectTypeRegistry;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.manufacturers.awi.AllowanceType_model;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;
import ingen.oasis.quotes2.rfqresponse.IResponse;

import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.chs.supervisor.CHSC_REPRESENTATIVEACCOUNTS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.util.ArrayList;
import java.util.HashMap;

import norian.json.JObject;
import norian.json.JTableModel;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;
import norian.util.Styles;

public class GetManufacturerDataForID extends BaseAxiosApi {

	private String URI_KEY = "quoteuri";
	private String MFG_KEY = "mfgID";
	private HashMap<Integer, IResponse> alResponses = new HashMap<Integer, IResponse>();

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)throws Exception {
		// Any exception from reading parameters or from the lookups is caught here, so the caller
		// gets jResponse back with an "error" key instead of the manufacturer data.
		try {
			String strURI = getURI(ctx);
			String strMFGID = getMFGID(ctx);
			return getManufacturerData(ctx, strURI, strMFGID);
		} catch (Exception ex) {
			Debug.getInstance().log("Error getting customers........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error getting customers........");
		}
		return jResponse;
	}
	/**
	 * Each lookup is a nested guard: blank parameters, a URI that does not lead to a quote record,
	 * a quote that cannot be reloaded, or an ID that is not on the quote all skip to the end and
	 * return an empty "ManufacturerData" object rather than failing.
	 */
	private JObject getManufacturerData(APIContext ctx, String strURI,
			String strMFGID) throws Exception{
		JObject response = new JObject();
		JObject jManufacturer = new JObject();
		if(!NString.blank(strURI) && !NString.blank(strMFGID)) {
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			// Only quote records are handled; a URI whose first transaction record is some other
			// type gives the empty result.
			if(dbo != null && dbo instanceof _CHSC_QUOTE) {
				CHSC_QUOTE chsquote = (CHSC_QUOTE)dbo;
				// The quote is reloaded through QUOTE_Factory from the record's database ID and
				// quote ID, because the transaction set is built from a QUOTE object.
				QUOTE quote = QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), chsquote.getDBID(), chsquote.getQuoteID());
				if(quote != null) {
					IQuoteTransactionSet qts = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null, ctx.getUserContext(), null, quote);
					ArrayList<IQuoteManufacturer> quoteMFGs = qts.getManufacturerList();
					IQuoteManufacturer qMFG = null;
					if(quoteMFGs != null && !quoteMFGs.isEmpty()) {
						// Linear search that stops at the first manufacturer whose ID equals
						// strMFGID, so a later duplicate of the same ID is never used.
						for(IQuoteManufacturer quoteMFG : quoteMFGs) {
							if(NString.equals(quoteMFG.getManufacturerID(), strMFGID)) {
								qMFG = quoteMFG;
								break;
							}
						}
					}
					if(qMFG != null) {
						CHSC_MANUFACTURERS mfg = qMFG.getManufacturer();
						if(mfg != null) {
							JObject jFreightDetails = new JObject();
							// Money values use CFormat and weights use NFormat, so the JSON
							// carries display strings, not numbers.
							jFreightDetails.set("MinPartsAmount", Styles.getInstance().CFormat(mfg.getMinPartsAmount()));
							jFreightDetails.set("MinAmount", Styles.getInstance().CFormat(mfg.getMinAmount()));
							jFreightDetails.set("MinWeight", Styles.getInstance().NFormat(mfg.getMinWeight()));
							String strAllowanceType = "";
					        // Maps the one-character allowance code to an entry of ALLOWANCE_TYPES
					        // by index; any code not listed falls back to index 0, the same as
					        // "N".
					        switch (mfg.getAllowanceType())
					        {
					          case "N": strAllowanceType = AllowanceType_model.ALLOWANCE_TYPES[0]; break;
					          case "W": strAllowanceType = AllowanceType_model.ALLOWANCE_TYPES[1]; break;
					          case "B": strAllowanceType = AllowanceType_model.ALLOWANCE_TYPES[2]; break;
					          case "A": strAllowanceType = AllowanceType_model.ALLOWANCE_TYPES[3]; break;
					          case "2": strAllowanceType = AllowanceType_model.ALLOWANCE_TYPES[4]; break;
					          default: strAllowanceType = AllowanceType_model.ALLOWANCE_TYPES[0]; break;
					        }
							jFreightDetails.set("AllowanceType", strAllowanceType);
							jFreightDetails.set("AllowanceAmount", Styles.getInstance().CFormat(mfg.getAllowanceAmount()));
							jFreightDetails.set("AllowanceWeight", Styles.getInstance().NFormat(mfg.getAllowanceWeight()));
							jManufacturer.set("FreightDetails", jFreightDetails);
							jManufacturer.set("CustomerCopyTerms", mfg.getCustomerCopyTerms());
							jManufacturer.set("ManufacturerCopyTerms", mfg.getMFGInstructions());
							jManufacturer.set("QuoteTerms", mfg.getQuotedTerms());
							jManufacturer.set("PricebookTerms", mfg.getPriceSheetTerms());
							// All three percentages go through P2Format100 for display.
							jManufacturer.set("StdCommission", Styles.getInstance().P2Format100(mfg.getStdCommission()));
							jManufacturer.set("OverageSplit", Styles.getInstance().P2Format100(mfg.getOverageSplit()));
							jManufacturer.set("OverageCap", Styles.getInstance().P2Format100(mfg.getOverageCap()));
							
							// Accounts are fetched by the manufacturer record's own ID; when none
							// come back, "RepresentativeTable" is still set, but with no rows.
							CHSC_REPRESENTATIVEACCOUNTS[] accounts = CHSC_REPRESENTATIVEACCOUNTS.getManufacturerAccounts(ctx.getUserContext(), mfg.getManufacturerID());
							JTableModel jRepTable = new JTableModel();
							if(accounts != null && accounts.length > 0) {
								for(CHSC_REPRESENTATIVEACCOUNTS acc : accounts) {
									JTableModel.JTableModelRow row = jRepTable.newRow();
									
									// The display ID is written under the column key "ID" and
									// the name under the column key "Name".
									row.addColumnValue("ID", CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentativeDisplayID(ctx.getUserContext(), acc.getRepresentativeID()), false);		
									row.addColumnValue("Name", CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentativeName(ctx.getUserContext(), acc.getRepresentativeID()), false);
									row.addColumnValue("Account", acc.getAccountNumber(), false);

									// The level is an empty string when getLevelString cannot
									// produce a label.
									row.addColumnValue("Level", getLevelString(ctx, mfg, acc.getDiscountLevel()), false);
									row.addColumnValue("Sales",  CHSC_USERS.getUserFullName(ctx.getUserContext(), acc.getSalesUserID()), false);

									// RowLink stays empty when the representative record cannot be
									// loaded, and it is the only column added with the flag set to
									// true.
									String repURI = "";
									CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(ctx.getUserContext(), acc.getRepresentativeID());
									if(rep != null) {
										repURI = "?PageID="+ ObjectTypeRegistry.getInstance().getURI(rep);
									}
									row.addColumnValue("RowLink", repURI, true);	
									jRepTable.addRow(row);								
								}	
							}
							jManufacturer.set("RepresentativeTable", jRepTable.getJObject());

						}
					}
				}
			}
		}
		response.set("ManufacturerData", jManufacturer);
		return response;
	}
	

	/**
	 * Maps a discount level to a label: 0 gives "OPath", 1 gives "Book", and -1 gives an empty
	 * string. Any other value, for example 3, reads key "Level3Label" from the parts list for the
	 * user's assigned territory. Exceptions are logged and yield an empty string, so one bad
	 * account does not stop the whole table.
	 */
	private String getLevelString(APIContext ctx, CHSC_MANUFACTURERS mfg, int nLevel) {
		String strLevel = "";
		try {
			// determine level or label or Book or OPath
			if (nLevel == 0) strLevel = "OPath";
			else
				if (nLevel == 1) {
					strLevel = "Book";
				} else if(nLevel != -1) {
					CHSC_MANUFACTURER_PARTS_LIST list = CHSC_MANUFACTURER_PARTS_LIST.getOrdersPartsList(ctx.getUserContext(), mfg, ctx.getUserContext().getAssignedTerritoryID());
					if(list != null) {
						String str = "Level" + nLevel+"Label";
						strLevel = list.get(str);
					}					
				}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return strLevel;
	}	

	/**
	 * Reads the quote URI from the "quoteuri" query parameter.
	 */
	private String getURI(APIContext ctx) {
		String strURI = getQueryParam(ctx, URI_KEY);
		return strURI;
	}

	/**
	 * Reads the manufacturer ID from the "mfgID" query parameter.
	 */
	private String getMFGID(APIContext ctx) {
		String strURI = getQueryParam(ctx, MFG_KEY);
		return strURI;
	}	
}
