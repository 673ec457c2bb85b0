/*
 * Routes project editor requests to a per-API handler, and also answers permission and
 * print-readiness questions. process reads the api, uri and action query parameters and builds a
 * Project_model for the uri into the pm field. It then either picks a BaseProjectEditorAxiosApi
 * subclass and calls its get or update, or, for CanDoPrint, runs the print checks itself. The
 * print check starts from the model's source level and, for a quote, runs the contact, access and
 * blank-row tests, writing each refusal as a dialog into the response. Because pm is overwritten
 * on every call, an instance holds only the model of its latest request.
 */
package ingen.oasis.projects.awi.editor.vue.editor.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.model.Project_model;
import ingen.oasis.projects.awi.editor.vue.editor.phase.api.PhaseData;
import ingen.oasis.projects.awi.editor.vue.editor.phase.api.ProjectOverviewData;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.util.List;

import norian.json.JDialog;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class ProjectEditorHandler extends BaseAxiosApi {

    /**
     * Query-string keys read by process; getQueryParam turns a blank value into null.
     */
    private final String API_KEY = "api";
    private final String URI_KEY = "uri";
    private final String ACTION_KEY = "action";

    /**
     * Model of the most recent request; replaced at the start of each process call.
     */
    private Project_model pm;


    public ProjectEditorHandler() {

    }

    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
        try {
            String strAPI = getQueryParam(ctx, API_KEY);
            String strURI = getQueryParam(ctx, URI_KEY);
            String strAction = getQueryParam(ctx, ACTION_KEY);

            // The model is built before the blank checks below, so it is created even when api or
            // uri is missing.
            this.pm = new Project_model(ctx.getUserContext(), strURI);

            if (!NString.isBlank(strAPI) && !NString.isBlank(strURI) && pm != null) {
                BaseProjectEditorAxiosApi obj = null;
                // An unknown api name leaves obj null, so the response goes back unchanged.
                // CanDoPrint is answered here directly and also leaves obj null, so the action
                // switch is skipped for it.
                switch (strAPI) {
                    case "ProjectOverviewData":
                        obj = new ProjectOverviewData();
                        break;
                    case "PhaseData":
                        obj = new PhaseData();
                        break;
                    case "ProjectPreferences":
                        obj = new ProjectPreferences();
                        break;
                    case "CanDoPrint":
                        response = getCanDoPrint(ctx, response, request, pm);
                        break;

                }
                if (obj != null) {
                    // Only the exact strings GET and UPDATE do anything; any other action string
                    // leaves the response as it was.
                    switch (strAction) {
                        case "GET":
                            // The handler writes into response in place, so its return value is
                            // not needed here.
                            obj.get(ctx, response, request, pm);
                            break;
                        case "UPDATE":
                            obj.update(ctx, response, request, mm, pm);
                            break;
                    }
                }
            }
            return response;
        } catch (Exception ex) {
            Debug.getInstance().log("Error trying to get or update data in Quotes\\src\\ingen\\oasis\\projects\\awi\\editor\\vue\\editor\\api\\ProjectEditorHandler.java");
            throw ex;
        }
    }

    /*
    PERMISSIONS HANDLER-----------------------------------------------------------------------------------------------
     */

    public JObject getPermissionsData(UserContext context) {

        // Each flag tests one bit of the same access code: Create bit 0 (2^0 = 1), Read bit 1 (2),
        // Update bit 2 (4), Delete bit 3 (8), ViewAll bit 4 (16), Admin bit 5 (32) and Report bit
        // 6 (64). The double from Math.pow is cast to int, which is exact for these small powers.
        JObject jPermissions = new JObject();

        jPermissions.set("Create", context.hasAccess(512, (int) (Math.pow(2, 0))));
        jPermissions.set("Update", context.hasAccess(512, (int) (Math.pow(2, 2))));
        jPermissions.set("Admin", context.hasAccess(512, (int) (Math.pow(2, 5))));
        jPermissions.set("Delete", context.hasAccess(512, (int) (Math.pow(2, 3))));
        jPermissions.set("ViewAll", context.hasAccess(512, (int) (Math.pow(2, 4))));

        jPermissions.set("Read", context.hasAccess(512, (int) (Math.pow(2, 1))));
        jPermissions.set("Report", context.hasAccess(512, (int) (Math.pow(2, 6))));

        return jPermissions;
    }

/*
PRINT HANDLER-----------------------------------------------------------------------------------------------
 */

    public JObject getCanDoPrint(APIContext ctx, JObject response, JObject request, Project_model pm)  throws Exception {
        // Starts as allowed, so a source other than Project, Phase or Quote skips every check and
        // reports CanDoPrint true.
        boolean bCanDoPrint = true;

        String strSource = pm.getSource();
        // Project and Phase levels always refuse, with a dialog asking for a narrower selection;
        // only a quote-level model reaches the content checks.
        switch (strSource) {
            case "Project":
                JDialog.msg(response, "Which phase?", "Please select a phase and retry command");

                bCanDoPrint = false;
                break;
            case "Phase":
                JDialog.msg(response, "No Bid Selected", "Please select a bid and try again");

                bCanDoPrint = false;
                break;
            case "Quote":
                QuoteTransactionSet qts = (QuoteTransactionSet) pm.getQuoteTS();
                // The contact warning goes to the response, so the user sees a dialog for this
                // failure.
                if (isContactsWithCustomers(ctx.getUserContext(), qts, response) == false) {
                    bCanDoPrint = false;
                }
                // Access is tested only if the contact check passed, so at most one of these two
                // dialogs is added. The test is bit 2 (value 4) of access code 256.
                if (bCanDoPrint && ctx.getUserContext().hasAccess(256, (int) (Math.pow(2, 2))) == false) {
                    bCanDoPrint = false;
                    JDialog.msg(response, "No Access!", "User was not able to save changes to project due to insufficent 'Update' access to 'Projects'. Continuing with routine.");

                }
                if (bCanDoPrint) {
                    // Printing needs at least one non-blank row. A null row list, an empty one and
                    // a list of only blank rows all give the same refusal dialog.
                    if (qts.getRows() != null && !qts.getRows().isEmpty()){
                        boolean bHasData = false;
                        for (int nRow = 0; nRow < qts.getRows().size(); nRow++) {
                            IQuoteTransactionSetRow row = qts.getRows().get(nRow);
                            if (!row.isBlank()) {
                                bHasData = true;
                                break;
                            }
                        }
                        if (!bHasData) {
                            bCanDoPrint = false;
                            JDialog.msg(response, "Failed to print", "Please ensure the quote is not blank before attempting to print.");
                        }
                    } else {
                        bCanDoPrint = false;
                        JDialog.msg(response, "Failed to print", "Please ensure the quote is not blank before attempting to print.");
                    }
                }
                break;
        }
        // The flag is set on every path that gets here, alongside any dialogs already written to
        // the response.
        response.set("CanDoPrint", bCanDoPrint);
        return response;

    }

    /**
     * Checks every contact of every quote customer with isContactWithCustomer. The break leaves
     * only the contact loop, so each customer adds at most one dialog while later customers are
     * still checked; the result is false if any customer failed.
     */
    boolean isContactsWithCustomers(UserContext context, QuoteTransactionSet qts, JObject jMessage) throws Exception {

        boolean bWithCustomer = true;

        List<IQuoteCustomer> listCustomers = qts.getCustomerList();

        for (IQuoteCustomer qc : listCustomers) {
            List<CHSC_CONTACTS> listContacts = qc.getContactList();

            for (CHSC_CONTACTS cnt : listContacts) {
                if (!isContactWithCustomer(context, qc, cnt)) {
                    bWithCustomer = false;

                    if (cnt != null && qc != null)
                        JDialog.msg(jMessage, "Contact is no longer with customer", "Contact " + cnt.getFullName() + " is no longer with " + qc.getCompanyName() + ".\nRemove contact from the quote to continue.");

                    break;
                }
            }
        }
        return bWithCustomer;
    }

    /**
     * Returns true when either argument is null or when both share a distributor ID. Otherwise it
     * loads the customer's related distributors and returns true only if one of them has the
     * contact's distributor ID. For example, customer D1 with related [D2, D3] accepts a D3
     * contact but not a D4 one.
     */
    boolean isContactWithCustomer(UserContext context, IQuoteCustomer qc, CHSC_CONTACTS cnt) throws Exception {

        boolean bWithCustomer = true;

        if (cnt != null && qc != null) {
            if (NString.equals(qc.getDistributorID(), cnt.getDistributorID()) == false) {
                bWithCustomer = false;
                List<CHSC_DISTRIBUTORS> listSubs = CHSC_DISTRIBUTORS_Factory.getInstance().getRelatedDistributors(context, qc.getDistributorID());

                for (CHSC_DISTRIBUTORS dist : listSubs) {
                    if (NString.equals(dist.getDistributorID(), cnt.getDistributorID())) {
                        bWithCustomer = true;
                    }
                }
            }
        }
        return bWithCustomer;
    }
}
