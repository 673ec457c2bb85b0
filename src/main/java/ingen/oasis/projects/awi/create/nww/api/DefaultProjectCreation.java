/*
 * Builds the starting form data for a new project as one JSON object with seven sections: fixed
 * general defaults, status choices read from the quote status table, planning defaults with
 * vertical-market and rank options, internal assignments (quoter, CSR, workgroup, resell company)
 * drawn from the current user and their territory access, and three sections filled by other API
 * classes. process wraps getDefaultProject so that an exception becomes an "error" field on the
 * incoming response instead of propagating. Each option list sent to the client is an array of
 * small objects, and several lists start with a blank or placeholder entry so that "no choice" can
 * be shown and selected.
 */
package ingen.oasis.projects.awi.create.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.salesaccounts.awi.nww.js.api.GetSalesAccountData;
import ingen.oasis.specifiers.api.GetSpecifiers;
import ingen.oasis.tags.awi.api.GetSearchTagsData;

import istad.chs.projects.CHSC_PROJECTRANK;
import istad.chs.projects.CHSC_PROJECTVERTICAL;
import istad.chs.quotes.CHSC_QUOTELINEQUANTITY;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.supervisor.CHSC_USERTERRITORYACCESS;

import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class DefaultProjectCreation extends BaseAxiosApi {

    CHSC_QUOTELINEQUANTITY[] qlq = null;

    /**
     * Delegates to getDefaultProject. Because that method assigns a fresh object to its own
     * parameter, anything it built before failing is lost, and the caller's original jResponse is
     * returned with only the "error" field added.
     */
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try {
            return getDefaultProject(ctx, mon, jResponse, jRequest, mm);
        } catch (Exception ex) {
            Debug.getInstance().log("Error getting phase........");
            Debug.getInstance().log(ex);
            jResponse.set("error", "Error getting phase........");
        }
        return jResponse;
    }

    /**
     * Ignores the jResponse passed in and starts a new empty one. That same empty object is handed
     * to the three helper getData calls near the end, before any section has been added to it.
     */
    private JObject getDefaultProject(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        jResponse = new JObject();
        JObject jGeneralData = new JObject();
        JObject jStatusData = new JObject();
        JObject jPlanningData = new JObject();
        JObject jInternal = new JObject();
        JObject jSpecifiersData = new JObject();
        JObject jSalesAccountData = new JObject();
        JObject jSearchTagsData = new JObject();

        /*
        Set up default data.
         */
        jGeneralData.set("ProjectName", "New Project");
        jGeneralData.set("PhaseName", "Initial Phase");
        jGeneralData.set("BidName", "Initial Bid");
        jGeneralData.set("Location", "");
        jGeneralData.set("StateProv", "");
        jGeneralData.set("Owner", "");
        jGeneralData.set("SpecRegistration", "N");
        jGeneralData.set("NationalAccount", "N");
        jGeneralData.set("ExternalCode", "");
        JObject jCustomer = new JObject();
        jCustomer.set("CustomerID", "");
        jCustomer.set("CompanyName", "");
        jGeneralData.set("Customer", jCustomer);

        // The global preference AUTO_SHOW_ON_BIDBOARD decides the default, with "N" passed to get
        // as the fallback value.
        jStatusData.set("ShowOnBidBoard", ctx.getUserContext().getGlobalPreferences(null).get("AUTO_SHOW_ON_BIDBOARD", "N"));
        jStatusData.set("Active", "Y");
        JArray jStatusSelect = new JArray();
        // -1 marks "not yet chosen", so only the first non-null status row sets the default. If
        // the table is empty or holds only nulls, CurrentStatus is sent as "-1".
        int nCurrentStatus = -1;
        for (CHSC_QUOTE_STATUS qStatus : CHSC_QUOTE_STATUS.getArrayList(ctx.getConnection())) {
            // Null rows are skipped, so they add no option and cannot become the default.
            if (qStatus != null) {
                JObject jStatus = new JObject();
                jStatus.set("value", qStatus.getQuoteStatusID());
                jStatus.set("text", qStatus.getName());
                jStatusSelect.add(jStatus);
                //Default status is the first in the quote status table.
                if (nCurrentStatus == -1) {
                    nCurrentStatus = qStatus.getQuoteStatusID();
                }
            }
        }

        // The ID is sent as a string by concatenation; for example, status ID 3 becomes "3".
        jStatusData.set("CurrentStatus", nCurrentStatus + "");
        jStatusData.set("StatusSelect", jStatusSelect);
        jStatusData.set("FileCode", "");

        jPlanningData.set("StartDate", DateUtil.getOasisDateStandard(new Date()));
        jPlanningData.set("CurrentBidDate", DateUtil.getOasisDateStandard(new Date()));
        jPlanningData.set("CompletionDate", "");
        jPlanningData.set("VerticalMarket", "None");
        // The "None" option goes first with blank per-square-foot prices so that the default
        // VerticalMarket of "None" matches an entry in the list.
        JArray jVerticalSelect = new JArray();
            JObject jVerticalNone = new JObject();
            jVerticalNone.set("Name", "None");
            jVerticalNone.set("LightingSQF", "");
            jVerticalNone.set("ControlsSQF", "");
            jVerticalSelect.add(jVerticalNone);
        CHSC_PROJECTVERTICAL[] vertical = CHSC_PROJECTVERTICAL.getAllRows(ctx.getConnection());
        // The rows from getAllRows are iterated with no null check on the array or its elements,
        // unlike the status loop above.
        for (CHSC_PROJECTVERTICAL v: vertical) {
            JObject jVertical = new JObject();
            jVertical.set("Name", v.getVertical());
            jVertical.set("LightingSQF", v.getPricePerSquareFootLighting());
            jVertical.set("ControlsSQF", v.getPricePerSquareFootControls());
            jVerticalSelect.add(jVertical);
        }
        jPlanningData.set("VerticalSelect", jVerticalSelect);

        jPlanningData.set("SquareFootage", "");
        jPlanningData.set("Valuation", "");
        jPlanningData.set("ValuationLighting", "");
        jPlanningData.set("ValuationControls", "");
        jPlanningData.set("SpecifiedProject", "");
        jPlanningData.set("ImportantProject", "");
        jPlanningData.set("PercentSpecified", "");
        jPlanningData.set("PercentApproved", "");

        // The placeholder rank with ID -1 and name "*any*" is both the default ProjectRank and the
        // first RankSelect option, so the default always appears in the list.
        JObject jRank = new JObject();
        jRank.set("ID", -1);
        jRank.set("Name", "*any*");

        JArray jRankSelect = new JArray();
        jRankSelect.add(jRank);
        for (CHSC_PROJECTRANK rank: CHSC_PROJECTRANK.getAllRows(ctx.getConnection())) {
            JObject jRanks = new JObject();
            jRanks.set("ID", rank.getProjectRankID());
            jRanks.set("Name", rank.getName());
            jRankSelect.add(jRanks);
        }
        jPlanningData.set("ProjectRank", jRank);
        jPlanningData.set("RankSelect", jRankSelect);

        // The current user becomes the default quoter only when a user object exists and is
        // flagged as a quoter. The null check has to come first so that isQuoter is never called
        // on null.
        if (ctx.getUserContext().getUser() != null && ctx.getUserContext().getUser().isQuoter()) {
            jInternal.set("Quoter", ctx.getUserContext().getUserID());
        } else {
            jInternal.set("Quoter", "");
        }

        // A blank first entry lets the empty Quoter default, used for users who are not quoters,
        // match an option.
        JArray jQuoterSelect = new JArray();
        JObject jBlankQuoter = new JObject();
        jBlankQuoter.set("value", "");
        jBlankQuoter.set("text", "");
        jQuoterSelect.add(jBlankQuoter);

        for (CHSC_USERS user : CHSC_USERS.getQuoters(ctx.getUserContext())) {
            JObject jQuoter = new JObject();
            jQuoter.set("value", user.getUserID());
            jQuoter.set("text", user.getFullName());
            jQuoterSelect.add(jQuoter);
        }
        jInternal.set("QuoterSelect", jQuoterSelect);

        jInternal.set("CSR", "");
        // As with quoters, a blank first entry matches the empty CSR default.
        JArray jCSRSelect = new JArray();
        JObject jBlankCSR = new JObject();
        jBlankCSR.set("value", "");
        jBlankCSR.set("text", "");
        jCSRSelect.add(jBlankCSR);
        for (CHSC_USERS user: CHSC_USERS.getCSRs(ctx.getUserContext())) {
           JObject jCSR = new JObject();
            jCSR.set("value", user.getUserID());
            jCSR.set("text", user.getFullName());
            jCSRSelect.add(jCSR);
        }
        jInternal.set("CSRSelect", jCSRSelect);

        // The user's assigned territory ID is the default workgroup. The same ID is used to look
        // up that territory, whose default BSID becomes the default resell company. The resell
        // company is empty when the territory is not found or has no default BSID.
        jInternal.set("Workgroup", ctx.getUserContext().getAssignedTerritoryID());
        JArray jWorkgroupSelect = new JArray();
        String strKeyTerritoryID = ctx.getUserContext().getAssignedTerritoryID();
        CHSC_TERRITORY assignedTrty = CHSC_TERRITORY.getTerritory(ctx.getUserContext(), strKeyTerritoryID);
        if (assignedTrty != null && assignedTrty.getDefaultBSID() != null) {
            jInternal.set("ResellCompany", assignedTrty.getDefaultBSID());
        } else {
            jInternal.set("ResellCompany", "");
        }
        // Workgroup options come only from this user's territory access rows. Rows whose territory
        // lookup returns null are skipped. The text falls back to the territory ID when the
        // description is blank.
        CHSC_USERTERRITORYACCESS[] tacc = CHSC_USERTERRITORYACCESS.getUserAccess(ctx.getConnection(), ctx.getUserContext().getUserID());
        for (CHSC_USERTERRITORYACCESS tac : tacc) {
            CHSC_TERRITORY trty = CHSC_TERRITORY.getTerritory(ctx.getUserContext(), tac.getTerritoryID());
            if (trty != null) {
                JObject jWorkgroup = new JObject();
                jWorkgroup.set("value", trty.getTerritoryID());
                if (!NString.isBlank(trty.getDescription())) {
                    jWorkgroup.set("text", trty.getDescription());
                } else {
                    jWorkgroup.set("text", trty.getTerritoryID());
                }
                jWorkgroupSelect.add(jWorkgroup);
            }
        }
        jInternal.set("WorkgroupSelect", jWorkgroupSelect);

        JArray jResellSelect = new JArray();
            // The blank first entry matches the empty ResellCompany default. All buy/sell
            // companies follow it.
            JObject jBlankResell = new JObject();
            jBlankResell.set("value", "");
            jBlankResell.set("text", "");
            jResellSelect.add(jBlankResell);
         for (CHSC_BUYSELL_COMPANY comp : CHSC_BUYSELL_COMPANY.getAllRows(ctx.getUserContext())) {
            JObject jComp = new JObject();
            jComp.set("value", comp.getBSID());
            jComp.set("text", comp.getCompanyName());
            jResellSelect.add(jComp);
        }
        jInternal.set("ResellSelect", jResellSelect);

        // The three helpers receive the still-empty jResponse and the same request. Their returned
        // objects replace the placeholder JObjects created at the top and become whole sections.
        GetSpecifiers getSpecs = new GetSpecifiers();
        jSpecifiersData = getSpecs.getData(ctx, mon, jResponse, jRequest, mm, null);

        GetSalesAccountData getSalesAccountData = new GetSalesAccountData();
        jSalesAccountData = getSalesAccountData.getData(ctx, mon, jResponse, jRequest, mm, null);

        GetSearchTagsData getSearchTagsData = new GetSearchTagsData();
        jSearchTagsData = getSearchTagsData.getData(ctx, mon, jResponse, jRequest, mm);

        //Assemble base object
        jResponse.set("GeneralData", jGeneralData);
        jResponse.set("StatusData", jStatusData);
        jResponse.set("PlanningData", jPlanningData);
        jResponse.set("InternalData", jInternal);
        jResponse.set("SpecifiersData", jSpecifiersData);
        jResponse.set("SalesAccountData", jSalesAccountData);
        jResponse.set("SearchTagsData", jSearchTagsData);

        return jResponse;
    }

}
