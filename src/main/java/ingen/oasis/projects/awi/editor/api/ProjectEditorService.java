/*
 * Dispatches an editor request to VerticalMarket or ProjectNotesInit according to the "api" query
 * parameter. Every argument is passed through unchanged, and the response the chosen handler
 * returns becomes this call's result.
 */
package ingen.oasis.projects.awi.editor.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class ProjectEditorService extends BaseAxiosApi {
    private String API_KEY="api";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        String strAPI = getAPI(ctx);
        // A blank api value throws an Exception instead of writing an error into the response.
        if (!NString.blank(strAPI)) {
            switch (strAPI) {
                case "VerticalMarket":
                    VerticalMarket vertical = new VerticalMarket();
                    jResponse = vertical.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "OverviewNotes":
                    ProjectNotesInit notes = new ProjectNotesInit();
                    jResponse = notes.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                default:
                    // Names are matched case-sensitively, so "verticalmarket" or any other
                    // unlisted value ends up here and throws.
                    throw new Exception("No api available for " + strAPI);
            }
        } else throw new Exception("Must provide api parameter");

        return jResponse;
    }

    public String getAPI(APIContext ctx) {
        String strAPI = getQueryParam(ctx, API_KEY);
        return strAPI;
    }
}
