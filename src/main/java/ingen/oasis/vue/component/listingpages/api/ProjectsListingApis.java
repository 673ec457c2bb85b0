/*
 * Routes a listing-page request by its "api" query parameter; "DeleteSelectedProjects" is passed
 * to that class, and its response replaces jResponse.
 */
package ingen.oasis.vue.component.listingpages.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class ProjectsListingApis extends BaseAxiosApi {
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse,
			JObject jRequest, MimeMessage mm) throws Exception {
		String strAPI = getAPI(ctx);
		
		if (!NString.blank(strAPI)) {
			switch (strAPI) {
			case "DeleteSelectedProjects":
				DeleteSelectedProjects delete = new DeleteSelectedProjects();
				jResponse = delete.process(ctx, mon, jResponse, jRequest, mm);
				break;
			// Unknown names, like a blank parameter, return the response unchanged and add no
			// error.
			default:
				break;
			}
		}
		
		return jResponse;
	}

	private String API_KEY = "api";
	
	private String getAPI(APIContext ctx) {
		String strAPI = getQueryParam(ctx, API_KEY);
		
		return strAPI;
	}
}
