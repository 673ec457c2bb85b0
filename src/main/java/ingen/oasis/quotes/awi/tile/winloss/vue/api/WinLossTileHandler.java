/*
 * Routes Win/Loss tile API calls by the "api" query parameter, handing the same context, request
 * and response to the matching handler. A known name runs that handler. An unknown non-blank name
 * returns the response unchanged, and a blank one adds an Error entry.
 */
package ingen.oasis.quotes.awi.tile.winloss.vue.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class WinLossTileHandler extends BaseAxiosApi {

    String API_KEY = "api";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {

        String strAPI = getQueryParam(ctx, API_KEY);

        if (!NString.isBlank(strAPI)) {

            switch (strAPI) {
                case "GetTileData":
                    // A fresh handler is created for each call, so no state is kept between
                    // requests.
                    GetTileData tileData = new GetTileData();
                    response = tileData.process(ctx, mon, response, request, mm);
                    break;
                case "CreateTile":
                    CreateTile create = new CreateTile();
                    response = create.process(ctx, mon, response, request, mm);
                    break;
            }
        } else {
            response.set("Error", "Must provide a valid api key");
        }
        return response;
    }
}
