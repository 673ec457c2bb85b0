/*
 * Returns the PO remarks, PO notes and shipping instructions of the quote behind the quoteuri
 * query parameter. The URI goes to CreatePOSource without a blank check. Exceptions are logged and
 * answered with an "error" key on jResponse.
 */
package ingen.oasis.projects.awi.editor.cpo.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.projects.awi.editor.cpo.CreatePOSource;
import ingen.oasis.quotes2.data.QUOTE;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class GetNotesData extends BaseAxiosApi {

	private String URI_KEY = "quoteuri";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		try {
			String strURI = this.getURI(ctx);
			return this.getNotesData(ctx, strURI);
		}catch(Exception ex) {
			Debug.getInstance().log("Error getting customer........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error getting customer........");
			return jResponse;
		}
	}
	
	private JObject getNotesData(APIContext ctx, String strURI) throws Exception {
		
		JObject response = new JObject();

		JObject jOrderNotes = new JObject();
		JObject jShippingNotes = new JObject();
		
		CreatePOSource createSource = new CreatePOSource();
		createSource.setContext(ctx.getUserContext());
		createSource.setURI(strURI);
		
		QUOTE quote = createSource.getProjectModel().getQuote();
		// With no quote, OrderNotes and ShippingNotes are sent as empty objects, and HasNotesData
		// is still true.
		if(quote != null) {
			
			jOrderNotes.set("Remarks", quote.getPORemarks());
			jOrderNotes.set("OrderNotes", quote.getPONotes());
			
			jShippingNotes.set("ShippingNotes", quote.getShippingInstructions());
		}
		
		
		response.set("HasNotesData", true);
		
		response.set("OrderNotes", jOrderNotes);
		response.set("ShippingNotes", jShippingNotes);
		
		return response;
	}

	private String getURI(APIContext ctx) {
		String strURI = getQueryParam(ctx, URI_KEY);
		return strURI;
	}
}
