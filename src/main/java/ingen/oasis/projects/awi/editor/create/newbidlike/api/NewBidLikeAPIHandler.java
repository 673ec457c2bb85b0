package ingen.oasis.projects.awi.editor.create.newbidlike.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

/**
 * Routes a request to a handler chosen by the "api" query parameter. A fresh handler is created
 * for each call, so their per-instance caches never carry over between requests.
 */
public class NewBidLikeAPIHandler extends BaseAxiosApi{
	private String API_KEY ="api";
	
	/**
	 * Dispatches to the requested api:
	 * 	BidInformation: returns the default data for the new bid
	 * 		General Data: Bid Name, Bid Date, RA Date, Status, Workgroup
	 * 		Options Data: BOM hierarchy by option with selection toggles
	 * 		Notes Data: Remarks, External Notes, Internal Notes
	 * 	CreateNewBidLike: creates the new bid from the submitted data
	 */
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		String strAPI = getAPI(ctx);
		if(!NString.blank(strAPI)) {
			switch(strAPI) {
				case "BidInformation":
					BidInformation info = new BidInformation();
					jResponse = info.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "CreateNewBidLike":
					CreateNewBidLike create = new CreateNewBidLike();
					jResponse = create.process(ctx, mon, jResponse, jRequest, mm);
					break;
				default:
					// An unknown or blank api name is thrown, unlike the handlers, which report
					// their own errors inside the response.
					throw new Exception("No api available for "+strAPI);
			}
			return jResponse;
		}
		else {
			throw new Exception("Must provide api parameter");
		}
	}
	
	public String getAPI(APIContext ctx) {
		String strURI = getQueryParam(ctx, API_KEY);
		return strURI;
	}
}
