/*
 * Routes a quote follow-up tile request to GetTileData or CreateTile according to the "api" query
 * parameter. It passes the same context, request and response straight through and returns
 * whatever the chosen handler returns.
 */
package ingen.oasis.quotes.awi.tile.follow.vue.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class QuoteFollowUpTileHandler extends BaseAxiosApi {

    String API_KEY = "api";

    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {

        String strAPI = getQueryParam(ctx, API_KEY);

        if (!NString.isBlank(strAPI)) {
            // A value that matches neither case returns the response unchanged, with no Error set.
            switch (strAPI) {

                case "GetTileData":
                    GetTileData tileData = new GetTileData();
                    response = tileData.process(ctx, mon, response, request, mm);
                    break;

                case "CreateTile":
                    CreateTile create = new CreateTile();
                    response = create.process(ctx, mon, response, request, mm);
                    break;
            }
        }

        else {
            // Only a blank or absent api parameter produces this error.
            response.set("Error", "Must provide a valid api key");
        }

        return response;
    }
}
