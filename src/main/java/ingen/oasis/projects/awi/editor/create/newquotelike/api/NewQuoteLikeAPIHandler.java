/*
 * Routes a request by its "api" query parameter to QuoteInformation or CreateNewQuoteLike. Each
 * handler gets the same context, monitor, request and response, and whatever it returns is sent
 * back to the caller. A blank or unrecognised name throws an exception.
 */
package ingen.oasis.projects.awi.editor.create.newquotelike.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class NewQuoteLikeAPIHandler extends BaseAxiosApi {
    private String API_KEY="api";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
            throws Exception {
        String strAPI = getAPI(ctx);
        if (!NString.blank(strAPI)) {
            // The string switch matches names exactly and is case-sensitive, so "quoteinformation"
            // falls through to the default case and throws.
            switch (strAPI) {
                case "QuoteInformation": {
                    QuoteInformation info = new QuoteInformation();
                    jResponse = info.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                }
                case "CreateNewQuoteLike": {
                    CreateNewQuoteLike create = new CreateNewQuoteLike();
                    jResponse = create.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                }
                default:{
                    throw new Exception("No api available for " + strAPI);
                }
            }
        } else {
            throw new Exception("Must provide api parameter");
        }
        return jResponse;
    }

    /**
     * Reads the "api" query parameter.
     */
    public String getAPI(APIContext ctx) {
        String strURI = getQueryParam(ctx, API_KEY);
        return strURI;
    }
}
