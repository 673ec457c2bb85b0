/*
 * Gathers the data for an order-entry form for the quote behind quoteuri. It sends the quote's own
 * internal and shipping values together with the full choice lists: CSRs, resell customers,
 * workgroups (territories) and freight types. The quote values are added only when the project
 * model yields a quote, but the choice lists are always built. Exceptions are logged and answered
 * with an "error" key on jResponse.
 */
package ingen.oasis.projects.awi.editor.cpo.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.projects.awi.editor.cpo.CreatePOSource;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.shipments.CHSC_FREIGHT_TYPE;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;

public class GetOrderEntryData extends BaseAxiosApi {

	private String URI_KEY = "quoteuri";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		try {
			String strURI = this.getURI(ctx);
			return this.getOrderEntryData(ctx, strURI);
		}catch(Exception ex) {
			Debug.getInstance().log("Error getting customer........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error getting customer........");
			return jResponse;
		}
	}
	
	private JObject getOrderEntryData(APIContext ctx, String strURI) throws Exception {
		
		JObject response = new JObject();
		
		JArray jAllCSRs = new JArray();
		JArray jAllResellCustomers = new JArray();
		
		CreatePOSource createSource = new CreatePOSource();
		createSource.setContext(ctx.getUserContext());
		createSource.setURI(strURI);
		
		QUOTE quote = createSource.getProjectModel().getQuote();
		// Internal and ShippingInfo are present only when a quote is found; clients must handle
		// their absence.
		if(quote != null) {
			
			JObject jInternal = new JObject();
			String strCSR = "";
			// The CSR name stays empty when no user is found for the quote's CSR ID.
			CHSC_USERS csr = CHSC_USERS.getUser(ctx.getUserContext(), quote.getCSRUserID());
			if(csr != null) {
				strCSR = csr.getFullName();
			}
			jInternal.set("CSR", strCSR);
			
			String strBSID = "";
			// The quote's BSID is sent only when it resolves to a company. Otherwise an empty
			// string is sent.
			CHSC_BUYSELL_COMPANY customer = CHSC_BUYSELL_COMPANY.getACompany(ctx.getUserContext(), quote.getBSID());
			if(customer != null) {
				strBSID = quote.getBSID();
			}
			jInternal.set("BSID", strBSID);
			
			// workgroup
			jInternal.set("Workgroup", quote.getCreateTerritoryID());
			// end user po
			jInternal.set("EndUserPO", quote.getContractorPO());
			// lot net billing
			jInternal.set("LotNetBilling", quote.getLotPriceOrder());
			
			response.set("Internal", jInternal);
			
			JObject jShippingInfo = new JObject();
			// Freight type
			jShippingInfo.set("FreightType", quote.getFreightType());
			// Freight account
			jShippingInfo.set("FreightAccount", quote.getFreightAccount());
			// Do not ship before
			jShippingInfo.set("DontShipBefore", DateUtil.getOasisDateStandard(quote.getDoNotShipBefore()));
			// Required on site
			jShippingInfo.set("RequiredOnSite", DateUtil.getOasisDateStandard(quote.getRequiredOnSite()));
			// Ship mark
			jShippingInfo.set("Mark", quote.getShipMark());
			// Ship call ahead
			jShippingInfo.set("CallAhead", quote.getShipCallAhead());
			// Stamp
			jShippingInfo.set("Stamp", quote.getStamp());
			
			response.set("ShippingInfo", jShippingInfo);
		}
		
		// A null or empty result leaves AllCSRs as an empty array.
		CHSC_USERS[] alCSR = CHSC_USERS.getCSRs(ctx.getUserContext());
		if(alCSR != null && alCSR.length > 0) {
			for(CHSC_USERS csr : alCSR) {
				JObject jCSR = new JObject();
				jCSR.set("FullName", csr.getFullName());
				jCSR.set("UserID", csr.getUserID());
				jAllCSRs.add(jCSR);
			}
		}
		
		CHSC_BUYSELL_COMPANY[] alResellCustomers = CHSC_BUYSELL_COMPANY.getAllRows(ctx.getUserContext());
		if(alResellCustomers != null && alResellCustomers.length > 0) {
			
			// When at least one company exists, the list starts with an entry whose name and BSID
			// are both empty, followed by one entry per company.
			JObject jResellCustomer = new JObject();
			jResellCustomer.set("FullName", "");
			jResellCustomer.set("BSID", "");
			jAllResellCustomers.add(jResellCustomer);
			
			for(CHSC_BUYSELL_COMPANY resellCustomer : alResellCustomers) {
				jResellCustomer = new JObject();
				jResellCustomer.set("FullName", resellCustomer.getCompanyName());
				jResellCustomer.set("BSID", resellCustomer.getBSID());
				jAllResellCustomers.add(jResellCustomer);
			}
		}
		
		JArray jAllWorkgroup = new JArray();
		// Workgroup choices carry only the territory ID.
		CHSC_TERRITORY[] alWork = CHSC_TERRITORY.getAllRows(ctx.getUserContext());
		if(alWork != null && alWork.length > 0) {
			for(CHSC_TERRITORY wrk : alWork) {
				JObject jTerritory = new JObject();
				jTerritory.set("TerritoryID", wrk.getTerritoryID());
				jAllWorkgroup.add(jTerritory);
			}
		}
		
		JArray jAllFreightType = new JArray();
		// Freight types are read through getAnyConnection, while the other lists take the user
		// context.
		CHSC_FREIGHT_TYPE[] alFreight = CHSC_FREIGHT_TYPE.getAll(ctx.getUserContext().getAnyConnection());
		if(alFreight != null && alFreight.length > 0) {
			for(CHSC_FREIGHT_TYPE freight : alFreight) {
				JObject jFreight = new JObject();
				jFreight.set("FreightType", freight.getFreightType());
				jAllFreightType.add(jFreight);
			}
		}
		
		JObject jAllShippingInfo = new JObject();
		jAllShippingInfo.set("AllFreightType", jAllFreightType);
		
		JObject jAllInternalInfo = new JObject();
		jAllInternalInfo.set("AllWorkgroups", jAllWorkgroup);
		jAllInternalInfo.set("AllCSRs", jAllCSRs);
		jAllInternalInfo.set("AllResellCustomers", jAllResellCustomers);
		
		response.set("AllShippingInfo", jAllShippingInfo);
		response.set("AllInternalInfo", jAllInternalInfo);
		
		// Always true, even when no quote was found.
		response.set("HasEntryData", true);
		
		return response;
	}

	private String getURI(APIContext ctx) {
		String strURI = getQueryParam(ctx, URI_KEY);
		return strURI;
	}
}
