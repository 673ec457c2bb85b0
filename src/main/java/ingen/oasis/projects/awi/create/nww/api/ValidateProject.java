/*
 * Checks whether a proposed project name, read from the "projectName" query parameter, matches
 * existing projects, and reports Message, ProjectList and HasDuplicates. process catches
 * exceptions and sets an "error" field on the caller's response. doValidation logs lookup failures
 * itself, so it still returns all three fields.
 */
package ingen.oasis.projects.awi.create.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.projects.CHSC_PROJECT;
import istad.util.StringExtras;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class ValidateProject extends BaseAxiosApi {

    String PROJECT_KEY = "projectName";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try {
            String strProjectName = getProjectName(ctx);
           return doValidation(ctx, strProjectName);
        } catch (Exception ex) {
            Debug.getInstance().log("Error getting projects........");
            Debug.getInstance().log(ex);
            jResponse.set("error", "Error getting projects........");
        }
        return jResponse;
    }

    /**
     * The duplicate scan is skipped, leaving an empty Message, an empty ProjectList and
     * HasDuplicates false, in three cases: the name is blank, the global preference
     * NO_PROJECT_DUP_SCAN is "Y", or the name equals "New Project".
     */
    public JObject doValidation(APIContext ctx, String strProjectName) {
        JObject jResponse = new JObject();
        String strMessage = "";
        boolean bDuplicates = false;
        String strList = "";
        if (!NString.isBlank(strProjectName)) {
            try {
                if (!ctx.getUserContext().getGlobalPreferences(null).get("NO_PROJECT_DUP_SCAN","N").equals("Y")) {
                    // "New Project" is the default name that DefaultProjectCreation sends, so an
                    // unchanged default name is not checked against existing projects.
                    if (!StringExtras.isEqualNULL(strProjectName, "New Project")) {
                        CHSC_PROJECT[] projs = CHSC_PROJECT.findDuplicates(ctx.getUserContext(), strProjectName);
                        // A null or empty result counts as no duplicates.
                        if (projs != null && projs.length > 0) {
                            bDuplicates = true;
                            // The newline goes before every name except the first, so there is no
                            // trailing separator. For example, matches "Alpha" and "Beta" produce
                            // "Alpha\nBeta".
                            for (int nIndex = 0; nIndex < projs.length; nIndex++) {
                                if (nIndex == 0) {
                                    strList = "";
                                } else {
                                    strList += "\n";
                                }
                                strList += projs[nIndex].getProjectName();
                            }
                            strMessage = "The following projects have already been entered. If you wish to keep all project information together, consider closing this project and opening one of the following projects:";
                        }
                    }
                }
            } catch (Exception ex) {
                // A failure is only logged. If it happens before any match is recorded, the
                // response reports no duplicates.
                Debug.getInstance().log(ex);
            }
        }

        jResponse.set("Message", strMessage);
        jResponse.set("ProjectList", strList);
        jResponse.set("HasDuplicates", bDuplicates);

        return jResponse;
    }

    /**
     * Returns the raw query parameter value. doValidation treats a blank value as nothing to
     * check.
     */
    public String getProjectName(APIContext ctx) {
        String strProject = this.getQueryParam(ctx, PROJECT_KEY);
        return strProject;
    }
}
