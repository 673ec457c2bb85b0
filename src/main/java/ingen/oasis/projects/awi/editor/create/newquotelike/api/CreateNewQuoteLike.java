/*
 * Creates a new quote from an existing one. The source quote is named by the "quoteuri" query
 * parameter, and the request's "createData" JSON says which option groups and lines to copy.
 * process reads the URI and the request, then createQuote loads the source quote's transaction set
 * and builds a new quote header from it. That header is filled from GeneralData and NotesData, and
 * the chosen rows are copied and saved inside one transaction. getFromQuote splits the source rows
 * into option groups, and getSelectedQuoteOptions filters those groups against OptionsData using
 * the two lookup helpers. The response holds a Created flag and a relative QuoteURL.
 */
package ingen.oasis.projects.awi.editor.create.newquotelike.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.ProjectEditorSource;
import ingen.oasis.projects.awi.editor.model.BOM_group;
import ingen.oasis.projects.awi.editor.model.Project_model;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTELINEQUANTITY;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.sql.DBObject;

import java.util.ArrayList;
import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class CreateNewQuoteLike extends BaseAxiosApi {
    CHSC_QUOTELINEQUANTITY[] qlq = null;
    /**
     * Query parameter whose value is the URI of the quote to copy.
     */
    private String URI_KEY = "quoteuri";

    public CreateNewQuoteLike() {
    }

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
            throws Exception {
        
        // Any exception, including a missing "createData" or a failed save, is logged and reported
        // as an "error" field on the caller's jResponse. On success a fresh response object is
        // returned instead of jResponse.
        try {
            String strURI = getURI(ctx);
            JObject jData = getRequest(jRequest);
            JObject jCreate = jData.getObjectForKey("createData");
            return createQuote(ctx, strURI, jCreate);
        } catch (Exception ex) {
            Debug.getInstance().log("Error creating quote........");
            Debug.getInstance().log(ex);
            jResponse.set("error", "Error creating quote........");
            return jResponse;
        }
    }

    /**
     * Returns Created false with an empty QuoteURL in several cases: the URI is blank, it does not
     * resolve to a quote, no transaction set is found, or a daily quote's distributor lookup
     * returns null.
     */
    private JObject createQuote(APIContext ctx, String strURI, JObject jCreate) throws Exception {
        JObject response = new JObject();
        boolean bCreated = false;
        String strQuoteURL = "";
        if (!NString.isBlank(strURI)) {
            URIToObject uto = new URIToObject(strURI);
            DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
            // Only a first transaction that is a quote row lets creation go ahead; anything else
            // falls through to Created false.
            if (dbo != null && dbo instanceof _CHSC_QUOTE) {
                IQuoteTransactionSet qSet = null;
                Project_model pm = new Project_model(ctx.getUserContext(), strURI);
                if (pm != null)
                    qSet = pm.getQuoteTS();
                ProjectEditorSource pSource = new ProjectEditorSource();
                pSource.setContext(ctx.getUserContext());
                pSource.setURI(strURI);
                if (pSource != null && qSet != null) {
                    JObject jGeneralData = jCreate.getObjectForKey("GeneralData");
                    JObject jNotesData = jCreate.getObjectForKey("NotesData");
                    JArray jOptionsData = jCreate.getArrayForKey("OptionsData");
                    QUOTE qn = null;
                    if (((QUOTE) qSet.getQuote()).isDailyQuote()) {
                        boolean bConvertQuote = jCreate.getBooleanForKey("ConvertQuote");
                        // the customer's ID is used as the distributor ID

                        JObject jCustomer = jGeneralData.getObjectForKey("Customer");
                        // For a daily quote, the new quote is bound to this distributor, and a
                        // null lookup result stops creation without an error.
                        String strDistributorID = jCustomer.getStringForKey("CustomerID");

                        CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), strDistributorID);
                        if (dist != null) {
                            qn = QUOTE_Factory.getInstance().newCHSC_QUOTE(ctx.getUserContext(), (QUOTE) qSet.getQuote(), dist, false);
                            // ConvertQuote sets the copy's quote type to "P" and clears the
                            // distributor ID, after the factory has already used the distributor.
                            if (bConvertQuote) {
                                qn.setQuoteType("P");
                                qn.setDistributorID("");
                            }
                        }
                    } else {
                        // Non-daily quotes are created from the source quote with no distributor.
                        qn = QUOTE_Factory.getInstance().newCHSC_QUOTE(ctx.getUserContext(), (QUOTE) qSet.getQuote(), null, false);
                    }
                    if (qn != null) {
                        QuoteTransactionSet qtsNew = new QuoteTransactionSet(ctx.getUserContext(), null, qn, false);
                        String strProject = jGeneralData.getStringForKey("Project");
                        qtsNew.getQuote().setProject(strProject);
                        try {
                            // A missing or unparseable date leaves whatever bid date the factory
                            // gave the new quote in place.
                            java.util.Date bidDate = DateUtil.parseDate(jGeneralData.getStringForKey("BidDate"));
                            if (bidDate != null)
                                qtsNew.getQuote().setBidDate(bidDate);
                        } catch (Exception ex) {
                            // catch bad date from json file, fail silently
                        }
                        try {
                            java.util.Date raDate = DateUtil.parseDate(jGeneralData.getStringForKey("RADate"));
                            if (raDate != null)
                                qtsNew.getQuote().setRADate(raDate);
                        } catch (Exception ex) {
                            // catch bad date from json file, fail silently
                        }
                        // The status arrives as an integer code and is mapped to a status row. An
                        // unknown code leaves the new quote's status as the factory set it.
                        CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCodeWC(ctx.getConnection(), jGeneralData.getIntegerForKey("CurrentStatus"));
                        if (status != null)
                            qtsNew.getQuote().setStatus(status.getQuoteStatusID());
                        qtsNew.getQuote().setCreateTerritoryID(jGeneralData.getStringForKey("Workgroup"));

                        qtsNew.getQuote().setRemarks(jNotesData.getStringForKey("Remarks"));
                        qtsNew.getQuote().setQuoteNotes(jNotesData.getStringForKey("ExternalNotes"));
                        qtsNew.getQuote().setInternalNotes(jNotesData.getStringForKey("InternalNotes"));
                        // Both transaction sets are switched to the transaction context so that
                        // the save and commit run in the same transaction. commit is reached only
                        // after recalculate and save finish without throwing.
                        try (UserContext contextT = ctx.getUserContext().startTransaction()) {
                            qSet.setContext(contextT);
                            qtsNew.setContext(contextT);
                            // clear new quote transaction set
                            for (IQuoteTransactionSetRow row : qtsNew.getRows()) {
                                qtsNew.removeRow(row);
                            }
                            // Carries the source quote's next line UID counter over to the new
                            // quote, which now holds lines copied from that source.
                            qtsNew.getQuote().setNextLineUID(qSet.getQuote().getNextLineUID());
                            ArrayList<BOM_group> alOptions = getSelectedQuoteOptions(qSet, jOptionsData);
                            if (!alOptions.isEmpty()) {
                                for (BOM_group group : alOptions) {
                                    // The leading anonymous group is skipped by its -1 ID because
                                    // it has no option header row. For every other group, the
                                    // option header row is looked up by the group ID and copied
                                    // first, then the selected lines follow. Each copied line is
                                    // pointed at the new quote's ID and DBID.
                                    if (group.getID() != -1) {
                                        IQuoteTransactionSetRow row = qSet.getRowByLineUID(group.getID());
                                        if (row != null) {
                                            IQuoteTransactionSetRow newRow = qtsNew.addRow();
                                            newRow.getQuoteLine().copyAll(row.getQuoteLine());
                                            newRow.getQuoteLine().setQuoteID(qtsNew.getQuote().getQuoteID());
                                            newRow.getQuoteLine().setDBID(qtsNew.getQuote().getDBID());
                                        }
                                    }
                                    for (IQuoteTransactionSetRow row : group.getRows()) {
                                        IQuoteTransactionSetRow newRow = qtsNew.addRow();
                                        newRow.getQuoteLine().copyAll(row.getQuoteLine());
                                        newRow.getQuoteLine().setQuoteID(qtsNew.getQuote().getQuoteID());
                                        newRow.getQuoteLine().setDBID(qtsNew.getQuote().getDBID());
                                    }

                                }
                            }
                            // Recalculates before saving so that derived values reflect only the
                            // copied rows.
                            qtsNew.recalculate();
                            qtsNew.save(contextT);
                            contextT.commit();
                        }
                        // Set only after the transaction block has closed normally.
                        bCreated = true;
                        URICreator uric = new URICreator(qtsNew.getQuote());
                        // Relative query string that opens the new quote on the BidEditorItems
                        // page.
                        strQuoteURL = "?PageID=BidEditorItems:" + uric.getURI();
                    }
                }
            }
        }
        response.set("Created", bCreated);
        response.set("QuoteURL", strQuoteURL);
        return response;
    }

    private String getURI(APIContext ctx) {
        String strURI = getQueryParam(ctx, URI_KEY);
        return strURI;
    }

    /**
     * Walks the rows in order and skips blank ones. Non-option rows that come before the first
     * option row go into an "Anonymous Option" group. Each option row starts a new group with ID
     * equal to its line UID, and the following non-option rows join that group; the option row
     * itself is not added to its group's rows. For example, rows [A, option X, B, C] give
     * Anonymous{A} and "OPTION X"{B, C}. If the first non-blank row is an option row, there is no
     * anonymous group.
     */
    public ArrayList<BOM_group> getFromQuote(IQuoteTransactionSet qts) throws Exception {
        ArrayList<BOM_group> alQuoteLines = new ArrayList<BOM_group>();
        BOM_group g = null;
        for (IQuoteTransactionSetRow row : qts.getRows()) {
            if (row.isBlank())
                continue;
            if (g == null && !row.isOptionAny()) {
                g = new BOM_group(qts);
                g.setName("Anonymous Option");
                g.setShown(true);
                g.add(row);
                alQuoteLines.add(g);
            } else {
                if (row.isOptionAny()) {
                    String strOption = row.getPartNumber();
                    if (NString.isBlank(strOption))
                        strOption = "OPTION";
                    else
                        strOption = "OPTION " + strOption;
                    g = new BOM_group(qts);
                    g.setName(strOption);
                    g.setID(row.getLineUID());
                    // Abandoned and lost options are marked in the name and hidden, and won
                    // options only get a name suffix.
                    if (row.isOptionAbandoned()) {
                        g.setName(strOption + "(abandoned)");
                        g.setShown(false);
                    } else if (row.isOptionLost()) {
                        g.setName(strOption + "(lost)");
                        g.setShown(false);
                    } else if (row.isOptionWin()) {
                        g.setName(strOption + "(WIN)");
                    }
                    alQuoteLines.add(g);
                } else if (!row.isOptionAny()) {
                    g.add(row);
                }
            }
        }
        return alQuoteLines;
    }

    /**
     * Returns an empty list when OptionsData is null, and the new quote then has no rows. A group
     * is kept only if an entry with its GroupID has Selected true. Within a kept group, a row is
     * kept only if a Lines entry with its LineUID has Selected true. A selected group with no
     * selected lines is still returned, so its option header row is copied on its own.
     */
    public ArrayList<BOM_group> getSelectedQuoteOptions(IQuoteTransactionSet qts, JArray jQuoteOptions) throws Exception {
        ArrayList<BOM_group> alOptions = new ArrayList<BOM_group>();
        ArrayList<BOM_group> bomGroups = getFromQuote(qts);
        if (jQuoteOptions != null) {
            for (BOM_group group : bomGroups) {
                JObject jOption = getOptionFromArray(jQuoteOptions, group.getID());
                if (jOption != null && NString.convertStringToBoolean(jOption.getStringForKey("Selected"))) {
                    // Builds a separate group so that the groups from getFromQuote keep all their
                    // rows.
                    BOM_group g = new BOM_group(group.getTransactionSet());
                    g.setName(group.getName());
                    g.setID(group.getID());
                    for (IQuoteTransactionSetRow row : group.getRows()) {
                        JObject jLine = getLineFromArray(jOption.getArrayForKey("Lines"), row.getLineUID());
                        if (jLine != null && NString.convertStringToBoolean(jLine.getStringForKey("Selected"))) {
                            g.add(row);
                        }
                    }
                    alOptions.add(g);
                }
            }
        }
        return alOptions;
    }

    /**
     * Linear scan that returns the first entry whose GroupID equals nID, or null if none matches.
     * If IDs are duplicated, the later entries are never seen.
     */
    public JObject getOptionFromArray(JArray jAllOptions, int nID) {
        for (int i = 0; i < jAllOptions.getSize(); i++) {
            JObject jOption = jAllOptions.getObject(i);
            if (jOption.getIntegerForKey("GroupID") == nID)
                return jOption;
        }
        return null;
    }

    /**
     * Linear scan that returns the first line entry whose LineUID equals nID, or null if none
     * matches.
     */
    public JObject getLineFromArray(JArray jAllLines, int nID) {
        for (int i = 0; i < jAllLines.getSize(); i++) {
            JObject jLine = jAllLines.getObject(i);
            if (jLine.getIntegerForKey("LineUID") == nID)
                return jLine;
        }
        return null;
    }
}
