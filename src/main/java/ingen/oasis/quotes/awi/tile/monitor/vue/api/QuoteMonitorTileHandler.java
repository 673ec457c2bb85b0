/*
 * Routes a quote monitor tile request to GetTileData or CreateTile by the api query parameter,
 * passing the same context, request and response through.
 */
package ingen.oasis.quotes.awi.tile.monitor.vue.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class QuoteMonitorTileHandler extends BaseAxiosApi {
    String API_KEY = "api";

    public JObject process(
        APIContext ctx, IMonitor mon, JObject response, JObject request,
        MimeMessage mm
    ) throws Exception 
    {
        String strAPI = getQueryParam(ctx, API_KEY);

        // A blank api gets an Error entry in the response.
        if (!NString.isBlank(strAPI)) {
            // An api name that matches neither case returns the response untouched, with no Error
            // set.
            switch(strAPI) {
                case "GetTileData": {
                    GetTileData tileData = new GetTileData();
                    response = tileData.process(ctx, mon, response, request, mm);
                    break;
                }

                case "CreateTile": {
                    CreateTile create = new CreateTile();
                    response = create.process(ctx, mon, response, request, mm);
                    break;
                }
            }
        } else {
            response.set("Error", "Must provide a valid api key");
        }

        return response;
    }
}
