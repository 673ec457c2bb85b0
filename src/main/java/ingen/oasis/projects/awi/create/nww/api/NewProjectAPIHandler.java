/*
 * Routes a new-project request to one of three handlers, chosen by the "api" query parameter, and
 * returns that handler's response. A blank parameter or an unrecognised name throws an Exception
 * from here. It is not turned into an "error" field.
 */
package ingen.oasis.projects.awi.create.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class NewProjectAPIHandler extends BaseAxiosApi {

    //Query parameter naming the api to run
    private String API_KEY = "api";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        String strAPI = getAPI(ctx);
        if (!NString.blank(strAPI)) {
            /*
            Update these as more NEW PROJECT apis are built
             */
            switch (strAPI) {
                case "DefaultProjectCreation":
                    DefaultProjectCreation defaultProject = new DefaultProjectCreation();
                    // Each handler gets a fresh instance, and its returned object replaces the
                    // response passed in.
                    jResponse = defaultProject.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "CreateNewProject":
                    CreateNewProject create = new CreateNewProject();
                    jResponse = create.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "ValidateProject":
                    ValidateProject validate = new ValidateProject();
                    jResponse = validate.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                default:
                    throw new Exception("No api available for " + strAPI);
            }
        } else {
            throw new Exception("Must provide api parameter");
        }
        return jResponse;
    }

    public String getAPI(APIContext ctx) {
        String strURI = this.getQueryParam(ctx, API_KEY);
        return strURI;
    }
}
