/*
 * Gathers the lookup tables a project-listing client needs into one response. Each private builder
 * reads every row of one table through the user's connection and turns the rows into an array of
 * JSON objects, and process stores these arrays under fixed keys inside a single ConfigData
 * object. Send-message settings are the exception: they are built as an object keyed by tab name
 * rather than as an array. The builders run in a fixed order inside one try block, so a failure
 * skips the remaining ones, writes Error and ErrorMessage on the response, and still returns the
 * sections that were already set.
 */
package ingen.oasis.projects.awi.listing.service;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.projects.awi.listing.service.enums.QuoteStatusColumn;
import ingen.oasis.projects.awi.listing.service.enums.SendMessageValues;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_FIXTURE_FINISH;
import istad.chs.projects.CHSC_FIXTURE_VOLTAGE;
import istad.chs.projects.CHSC_PROJECTRANK;
import istad.chs.projects.CHSC_PROJECTROLE;
import istad.chs.projects.CHSC_PROJECTROLERANK;
import istad.chs.projects.CHSC_PROJECTVERTICAL;
import istad.chs.quotes.CHSC_QUOTE_LIKELIHOOD;
import istad.chs.quotes.CHSC_QUOTE_SPECIFIER_STATUS;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.CHSC_SPLIT_AGENCIES;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class GetConfigData extends BaseAxiosApi {

    /**
     * Returns the same res object it was given, and ConfigData is set on it even when loading
     * fails, so callers must check Error to tell a partial result from a full one.
     */
    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
            throws Exception {
        JObject jConfig = new JObject();
        try {
            UserContext userContext = context.getUserContext();
            jConfig.set("RoleConfigData", getRoleConfigData(userContext));
            jConfig.set("Influence", getInfluenceConfigData(userContext));
            jConfig.set("QuoteStatus", getQuoteStatusConfigData(userContext));
            jConfig.set("Competition", getCompetitionConfigData(userContext));
            jConfig.set("ProjectRank", getProjectRankConfigData(userContext));
            jConfig.set("Vertical", getVerticalConfigData(userContext));
            jConfig.set("Finishes", getFinishesConfigData(userContext));
            jConfig.set("Voltages", getVoltageConfigData(userContext));
            jConfig.set("SpecStatus", getSpecStatusConfigData(userContext));                                    
            jConfig.set("Likelihood", getLikelihoodConfigData(userContext));
            jConfig.set("SendMessage", getSendMessageConfigData(userContext));
        } catch (Exception ex) {
            // The exception is logged and reported inside the response instead of being rethrown,
            // so the caller still receives a normal response object.
            Debug.getInstance().log(ex);
            res.set("Error", "Error getting configuration data: "+ex.toString());
            res.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
        }
        res.set("ConfigData", jConfig);
        return res;
    }

    /**
     * Builds one JSON object per project role. Flag columns are stored as strings and are turned
     * into primitive booleans through NString.convertStringToBoolean. DirectCustomer and
     * IndirectCustomer both come from getInO4 for the same user context, called with -1 and -2
     * respectively.
     */
    private JArray getRoleConfigData(UserContext userContext) throws SQLException,Exception {
        JArray jRoles = new JArray();
        CHSC_PROJECTROLE[] data = CHSC_PROJECTROLE.getAll(userContext.getAnyConnection());
        for (CHSC_PROJECTROLE role: data) {
            JObject json = new JObject();
            json.set("Role", role.get("Role"));
            json.set("Description", role.get("Description"));
            json.set("AlwaysShow", NString.convertStringToBoolean(role.get("AlwaysShow")).booleanValue());
            json.set("Required", NString.convertStringToBoolean(role.get("Required")).booleanValue());
            json.set("DirectCustomer", NString.convertStringToBoolean(role.getInO4(-1,userContext)).booleanValue() );
            json.set("IndirectCustomer", NString.convertStringToBoolean(role.getInO4(-2,userContext)).booleanValue());
            // Each row sent to the client carries Deleted set to false, and the other builders in
            // this class do the same.
            json.set("Deleted", false);
            jRoles.add(json);
        }
        return jRoles;
    }

    /**
     * Builds one object per role. Apart from Role and Deleted, its keys are the rank letters from
     * ProjectConfigInfluenceRow, each mapped to that rank's Influence value. Roles are read again
     * here instead of reusing the result of getRoleConfigData, and a separate rank query runs for
     * every role.
     */
    private JArray getInfluenceConfigData(UserContext userContext) throws SQLException {
        JArray jRoles = new JArray();
        CHSC_PROJECTROLE[] roles = CHSC_PROJECTROLE.getAll(userContext.getAnyConnection());
        for (CHSC_PROJECTROLE role: roles) {
            CHSC_PROJECTROLERANK[] data = CHSC_PROJECTROLERANK.getAllRowsForRole(userContext.getAnyConnection(),role.getRole());
            ProjectConfigInfluenceRow row = new ProjectConfigInfluenceRow(role.getRole(),data);
            JObject json = new JObject();
            json.set("Role",row.getRole());
            // Keys are visited in HashMap order, so the order of the rank keys is not tied to rank
            // ID.
            for(String keyRankID : row.getHmInfluence().keySet()) {
                json.set(keyRankID,row.getHmInfluence().get(keyRankID));
            }
            json.set("Deleted", false);
            jRoles.add(json);
        }
        return jRoles;
    }

    /**
     * Unlike the other builders, this one checks for a null or empty result and returns an empty
     * array in that case. Output key names come from the QuoteStatusColumn enum instead of
     * literals.
     */
    private JArray getQuoteStatusConfigData(UserContext userContext) throws SQLException {
        JArray jStatuses = new JArray();
        CHSC_QUOTE_STATUS[] arrStatus = CHSC_QUOTE_STATUS.getAll(userContext.getAnyConnection());
        if (arrStatus != null && arrStatus.length > 0) {
            for(CHSC_QUOTE_STATUS statusModel : arrStatus) {
                JObject json = new JObject();
                json.set(QuoteStatusColumn.ID.value(), statusModel.getQuoteStatusID());
                json.set(QuoteStatusColumn.NAME.value(), statusModel.getName());
                // The four trigger flags, Lost and Inactive are converted to booleans, while
                // AS_ORDER, STAGE and DISPLAY are copied exactly as the model returns them.
                json.set(QuoteStatusColumn.ON_QUOTE.value(), NString.convertStringToBoolean(statusModel.getTriggerOnQuote()).booleanValue());
                json.set(QuoteStatusColumn.ON_SUBMITTAL.value(), NString.convertStringToBoolean(statusModel.getTriggerOnSubmittal()).booleanValue());
                json.set(QuoteStatusColumn.ON_WIN.value(), NString.convertStringToBoolean(statusModel.getTriggerOnWin()).booleanValue());
                json.set(QuoteStatusColumn.ON_ORDER.value(), NString.convertStringToBoolean(statusModel.getTriggerOnOrder()).booleanValue());
                json.set(QuoteStatusColumn.LOST.value(), NString.convertStringToBoolean(statusModel.getLost()).booleanValue());
                json.set(QuoteStatusColumn.INACTIVE.value(), NString.convertStringToBoolean(statusModel.getInactiveState()).booleanValue());
                json.set(QuoteStatusColumn.AS_ORDER.value(), statusModel.getCalculateAsOrdered());
                json.set(QuoteStatusColumn.STAGE.value(), statusModel.getSalesStage());
                json.set(QuoteStatusColumn.DISPLAY.value(), statusModel.getDisplaySequence());
                json.set("Deleted", false);
                jStatuses.add(json);
            }
        }
        return jStatuses;
    }

    /**
     * Maps each split-agency row to a Name and Notes pair, with the AgencyName column renamed to
     * Name in the output.
     */
    private JArray getCompetitionConfigData(UserContext userContext) throws SQLException {
        CHSC_SPLIT_AGENCIES[] data = CHSC_SPLIT_AGENCIES.getAll(userContext.getAnyConnection());
        JArray jCompetition = new JArray();
        for(CHSC_SPLIT_AGENCIES comp: data) {
            JObject json = new JObject();
            json.set("Name",comp.get("AgencyName"));
            json.set("Notes",comp.get("Notes"));
            json.set("Deleted",false);
            jCompetition.add(json);
        }
        return jCompetition;
    }

    private JArray getProjectRankConfigData(UserContext userContext) throws SQLException {
        CHSC_PROJECTRANK[] data = CHSC_PROJECTRANK.getAllRows(userContext.getAnyConnection());
        JArray jProjRanks = new JArray();
        for(CHSC_PROJECTRANK rank: data) {
            JObject json = new JObject();
            // Builds a #RRGGBB string with two uppercase hex digits per channel; for example,
            // channels 255, 128 and 0 give #FF8000.
            String strColor = String.format("#%02X%02X%02X",rank.getColorR(),rank.getColorG(),rank.getColorB());
            json.set("ProjectRankID",rank.get("ProjectRankID"));
            json.set("Name",rank.get("Name"));
            json.set("HexColor",strColor);
            json.set("Deleted",false);
            jProjRanks.add(json);
        }
        return jProjRanks;
    }

    /**
     * The price-per-square-foot columns are exposed under the shorter keys Lighting and Controls.
     */
    private JArray getVerticalConfigData(UserContext userContext) throws SQLException {
        CHSC_PROJECTVERTICAL[] data = CHSC_PROJECTVERTICAL.getAllRows(userContext.getAnyConnection());
        JArray jVerticals = new JArray();
        for(CHSC_PROJECTVERTICAL vert: data) {
            JObject json = new JObject();
            json.set("Vertical", vert.get("Vertical"));
            json.set("Lighting", vert.get("PricePerSquareFootLighting"));
            json.set("Controls", vert.get("PricePerSquareFootControls"));
            json.set("Deleted",false);
            jVerticals.add(json);
        }
        return jVerticals;
    }

    /**
     * Gives one Code and CodeDescription object per fixture finish, in the order getAllRows
     * returns them.
     */
    private JArray getFinishesConfigData(UserContext userContext) throws SQLException {
        CHSC_FIXTURE_FINISH[] data = CHSC_FIXTURE_FINISH.getAllRows(userContext.getAnyConnection());
        JArray jFinishes = new JArray();
        for(CHSC_FIXTURE_FINISH finish: data) {
            JObject json = new JObject();
            json.set("Code", finish.get("Code"));
            json.set("CodeDescription", finish.get("CodeDescription"));
            json.set("Deleted",false);
            jFinishes.add(json);
        }
        return jFinishes;
    }

    /**
     * Gives one Voltage and VoltDescription object per fixture voltage, in the order getAllRows
     * returns them.
     */
    private JArray getVoltageConfigData(UserContext userContext) throws SQLException {
        CHSC_FIXTURE_VOLTAGE[] data = CHSC_FIXTURE_VOLTAGE.getAllRows(userContext.getAnyConnection());
        JArray jVoltages = new JArray();
        for(CHSC_FIXTURE_VOLTAGE voltage: data) {
            JObject json = new JObject();
            json.set("Voltage", voltage.get("Voltage"));
            json.set("VoltDescription", voltage.get("VoltDescription"));
            json.set("Deleted", false);
            jVoltages.add(json);
        }
        return jVoltages;
    }    

    private JArray getSpecStatusConfigData(UserContext userContext) throws SQLException {
        CHSC_QUOTE_SPECIFIER_STATUS[] data = CHSC_QUOTE_SPECIFIER_STATUS.getAll(userContext.getAnyConnection());
        JArray jStatuses = new JArray();
        for(CHSC_QUOTE_SPECIFIER_STATUS status: data) {
            JObject json = new JObject();
            // The font color uses the same #RRGGBB format as project ranks; for example, 0, 0 and
            // 255 give #0000FF.
            String strColor = String.format("#%02X%02X%02X",status.getFontColorR(),status.getFontColorG(),status.getFontColorB());
            // The SStatusID column is exposed to the client as StatusID.
            json.set("StatusID", status.get("SStatusID"));
            json.set("Description", status.get("Description"));
            json.set("PriorApproval", NString.convertStringToBoolean(status.get("PriorApproval")).booleanValue());
            json.set("Color", strColor);
            json.set("Deleted", false);
            jStatuses.add(json);
        }
        return jStatuses;
    }

    private JArray getLikelihoodConfigData(UserContext userContext) throws SQLException {
        // Rows come from getAllOrderedById, so the array follows ID order. Each ID is turned into
        // a string by concatenation, so 3 is sent as "3".
        CHSC_QUOTE_LIKELIHOOD[] data = CHSC_QUOTE_LIKELIHOOD.getAllOrderedById(userContext.getAnyConnection());
        JArray jLikelihood = new JArray();
        for(CHSC_QUOTE_LIKELIHOOD likelihood: data) {
            JObject json = new JObject();
            json.set("LikelihoodID", likelihood.getLikelihoodID() + "");
            json.set("Description", likelihood.getDescription());
            json.set("Deleted", false);
            jLikelihood.add(json);
        }
        return jLikelihood;
    }
    /**
     * Public, unlike the other builders. For every tab name listed by SendMessageValues, it looks
     * up the subject and the message for that tab and user context and stores them as one object
     * under the tab name.
     */
    public JObject getSendMessageConfigData(UserContext userContext) throws Exception {
        JObject jSendMessage = new JObject();
        for(String tabName : SendMessageValues.getTabNames()) {
            JObject json = new JObject();
            json.set(SendMessageValues.SUBJECT_KEY.value(), SendMessageValues.getForSpecifiedSendMessageTab(userContext,SendMessageValues.SUBJECT_KEY.value(),tabName));
            json.set(SendMessageValues.MESSAGE_KEY.value(), SendMessageValues.getForSpecifiedSendMessageTab(userContext, SendMessageValues.MESSAGE_KEY.value(),tabName));
            jSendMessage.set(tabName,json);
        }
        return jSendMessage;
    }
    
}
