/*
 * Routes a request by its "api" query parameter: "GetTileData" and "CreateTile" each get a fresh
 * handler that receives the same context, monitor, response, request and message. Whatever
 * response that handler returns is returned here, and a blank key only adds an "Error" entry.
 */
package ingen.oasis.quotes.awi.tile.bidboard.vue.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class BidBoardTileHandler	extends BaseAxiosApi
{
	String API_KEY = "api";

	public	JObject	process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception
	{
		String strAPI = getQueryParam(ctx, API_KEY);
		if (NString.isBlank(strAPI))
			response.set("Error", "Must provide a valid api key");
		else
		switch (strAPI) {
		case "GetTileData":
			GetTileData	tileData = new GetTileData();
			response = tileData.process(ctx, mon, response, request, mm);
			break;

		case "CreateTile":
			CreateTile	create = new CreateTile();
			response = create.process(ctx, mon, response, request, mm);
			break;
			
		// An unrecognised key adds no error entry, so the caller gets back the response it passed
		// in, unchanged.
		default:
			break;
		}
		
		return response;
	}
}
