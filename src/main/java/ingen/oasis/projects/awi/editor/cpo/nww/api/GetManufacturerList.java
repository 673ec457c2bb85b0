/*
 * Lists the manufacturers that a quote's PO conversion model groups lines under, for the quoteuri
 * query parameter. process reads the URI and calls getManufacturers. That builds a CreatePOSource
 * from the user context and URI and turns each Manufacturer into a QuoteManufacturerJson with raw
 * and CFormat4-formatted totals and its existing POs. Exceptions are logged and answered with an
 * "error" key on jResponse.
 */
package ingen.oasis.projects.awi.editor.cpo.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.ObjectTypeRegistry;
import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.projects.awi.editor.cpo.CreatePOSource;
import ingen.oasis.projects.awi.editor.cpo.Manufacturer;
import ingen.oasis.projects.awi.model.manufacturers.QuoteManufacturerJson;

import istad.chs.orders.CHSC_PO;

import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;
import norian.util.Styles;

public class GetManufacturerList extends BaseAxiosApi {

	private String URI_KEY = "quoteuri";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		try {
			String strURI = this.getURI(ctx);
			return this.getManufacturers(ctx, strURI);
		}catch(Exception ex) {
			Debug.getInstance().log("Error getting customer........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error getting customer........");
			return jResponse;
		}
	}
	
	/**
	 * A blank URI still returns ManufacturerList as an empty array and rowcount 0.
	 */
	private JObject getManufacturers(APIContext ctx, String strURI) throws Exception {
		
		JObject response = new JObject();

		JArray jManufacturers = new JArray();
		
		if(!NString.blank(strURI)) {
			CreatePOSource createSource = new CreatePOSource();
			createSource.setContext(ctx.getUserContext());
			createSource.setURI(strURI);
			
			List<Manufacturer> hManufacturers = createSource.getConversionModel(ctx.getUserContext()).getManufacturers();
			if(!hManufacturers.isEmpty()) {
				
				for(Manufacturer qm : hManufacturers) {
					QuoteManufacturerJson mfgJson = new QuoteManufacturerJson();
					// Every resale group is reported under the same fixed ID instead of a
					// manufacturer ID.
					if(qm.isResale()) {
						mfgJson.setID("--resale--");
					}else {
						mfgJson.setID(qm.getManufacturerID());
					}
					
					mfgJson.setName(qm.getManufacturerName());
					

					mfgJson.setTotalPrice(qm.getQuoteTotalPrice());
					mfgJson.setTotalPriceString(Styles.getInstance().CFormat4(qm.getQuoteTotalPrice()));
					
					mfgJson.setEarnings(qm.getQuoteTotalEarnings());
					mfgJson.setEarningsString(Styles.getInstance().CFormat4(qm.getQuoteTotalEarnings()));
					
					JArray jOrders = new JArray();
					
					// Adds one entry per existing order, built from its referenced PO. POURL is
					// "?PageID=" followed by the registry URI of that PO.
					for(ITransactionSet tset : qm.getOrders()) {
						CHSC_PO po = tset.getReferencedPO();
						JObject jOrder = new JObject();
						jOrder.set("PONumber", po.getPONumber());
						jOrder.set("POID", po.getPOID());
						jOrder.set("DBID", po.getDBID());
						jOrder.set("POURL", "?PageID=" + ObjectTypeRegistry.getInstance().getURI(po));
						jOrders.add(jOrder);
					}
					
					mfgJson.setPOObjects(jOrders);
					
					jManufacturers.add(mfgJson.getJson());
				}
				
			}
		}
		
		response.set("ManufacturerList",jManufacturers);
		
		// Always equals the number of manufacturers added above.
		response.set("rowcount", jManufacturers.getSize());
		
		return response;
	}

	private String getURI(APIContext ctx) {
		String strURI = getQueryParam(ctx, URI_KEY);
		return strURI;
	}
}
