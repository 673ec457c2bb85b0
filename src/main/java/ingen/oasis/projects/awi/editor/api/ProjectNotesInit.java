/*
 * Builds the notes view for the project editor from the object named by the "uri" query parameter.
 * When that URI's first transaction object is a quote, the data comes from the quote, its parent
 * project and its transaction set; when it is a project bid package, Project_model supplies the
 * project, phase and quote. Both paths fill phaseName, bidName, customerNotes and rowNotes.
 * Project notes go under "projectNotes" in the quote path but under "notes" in the bid package
 * path, and any other object yields an "error" entry.
 */
package ingen.oasis.projects.awi.editor.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects.awi.editor.model.Project_model;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.sql.DBObject;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class ProjectNotesInit extends BaseAxiosApi {
    private final String URI_KEY = "uri";
    private final static String QUOTE_ID_KEY="quoteID";
    private final static String QUOTE_DBID_KEY="quoteDBID";


    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        String strURI = getURI(ctx);
        URIToObject uto = new URIToObject(strURI);

        DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
        // The branch is chosen by the runtime type of the first transaction object; a null dbo
        // fails both instanceof tests and falls through to the error branch.
        if (dbo instanceof CHSC_QUOTE) {
            CHSC_QUOTE quote = (CHSC_QUOTE)dbo;
            // The project is found through the quote's parent DBID and ID; a null result is
            // tolerated below and gives empty project notes.
            CHSC_PROJECT project = CHSC_PROJECT.getProject(ctx.getUserContext(), quote.getParentDBID(), quote.getParentID());

            IQuoteTransactionSet qts = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(
                    null,
                    ctx.getUserContext(),
                    quote.getDBID(),
                    quote.getQuoteID());

            String strNotes = "";
            if (project != null) strNotes = project.getNotes();
            jResponse.set("projectNotes", strNotes);

            // phaseName becomes "Project - Phase" when both parts are set, "Project - " with the
            // separator when only the project name is set, only the phase name when that alone is
            // set, and empty otherwise. For example, project "Tower" and phase "A" give "Tower -
            // A".
            StringBuilder phaseName = new StringBuilder();
            String projectName = qts.getProject();
            if(!NString.isBlank(projectName)) {
                phaseName.append(projectName);
                phaseName.append(" - ");
            }
            if(qts.getPhaseTransactionSet() != null && !NString.isBlank(qts.getPhaseTransactionSet().getPhaseName())) {
                phaseName.append(qts.getPhaseTransactionSet().getPhaseName());
            }
            jResponse.set("phaseName", phaseName.toString());

            // bidName is read from the transaction set's QUOTE, not from the CHSC_QUOTE loaded
            // above.
            jResponse.set("bidName", qts.getQuote().getBidName());

            CHSC_QUOTEDISTRIBUTOR[] qds = CHSC_QUOTEDISTRIBUTOR.getQuoteDistributors(ctx.getUserContext(), quote);
            jResponse.set("customerNotes", getCustomerNotesArray(qds, ctx.getUserContext()));

            // This branch uses the CHSC_QUOTE overload of getRowNotesArray; the bid package branch
            // uses the QUOTE overload.
            jResponse.set("rowNotes", getRowNotesArray(quote));

        } else if (dbo instanceof CHSC_PROJECTBIDPACKAGE) {
            // Project_model resolves the project, the phase set and the quote from the same URI
            // string.
            Project_model pm = new Project_model(ctx.getUserContext(), strURI);
            CHSC_PROJECT project = pm.getProject();

            String strNotes = project.getNotes();
            jResponse.set("notes", strNotes);


            StringBuilder phaseName = new StringBuilder();
            String projectName = project.getProjectName();
            if(!NString.isBlank(projectName)) {
                phaseName.append(projectName);
                phaseName.append(" - ");
            }
            if(pm.getPhaseTS() != null && !NString.isBlank(pm.getPhaseTS().getPhaseName())) {
                phaseName.append(pm.getPhaseTS().getPhaseName());
            }
            jResponse.set("phaseName", phaseName.toString());

            jResponse.set("bidName", pm.getQuote().getBidName());

            CHSC_QUOTEDISTRIBUTOR[] qds = CHSC_QUOTEDISTRIBUTOR.getQuoteDistributors(ctx.getUserContext(), pm.getQuote());
            jResponse.set("customerNotes", getCustomerNotesArray(qds, ctx.getUserContext()));

            jResponse.set("rowNotes", getRowNotesArray(pm.getQuote()));
        } else {
            jResponse.set("error", "No quote was found");
        }

        return jResponse;
    }

    private String getURI(APIContext ctx) {
        String strURI = getQueryParam(ctx, URI_KEY);
        return strURI;
    }

    /**
     * The first element is always a placeholder with empty "value" and "text", followed by one
     * entry per line that has a note. For example, three lines where only the second has a note
     * give two elements.
     */
    private JArray getRowNotesArray(CHSC_QUOTE quote) {
        JArray jaRowNotes = new JArray();

        JObject jEmptyType = new JObject();
        jEmptyType.set("value", "");
        jEmptyType.set("text", "");
        jaRowNotes.add(jEmptyType);

        for(int nRow=0; nRow<quote.getRowCount(); nRow++) {
            CHSC_QUOTELINE line = quote.getLine(nRow);
            // A line is skipped only when its note text is blank and it is also not a note line,
            // so a note line with empty text still yields an entry.
            if (NString.isBlank(line.getLineINote()) && !line.isINote()) continue;
            JObject data = new JObject();
            data.set("type", quote.getLine(nRow).getType());
            data.set("partNumber", quote.getLine(nRow).getPartNumber());
            data.set("lineINote", quote.getLine(nRow).getLineINote());
            jaRowNotes.add(data);
        }
        return jaRowNotes;
    }

    /**
     * Applies the same placeholder and filtering as the CHSC_QUOTE overload to the QUOTE and
     * QUOTELINE types of the transaction set.
     */
    private JArray getRowNotesArray(QUOTE quote) {
        JArray jaRowNotes = new JArray();

        JObject jEmptyType = new JObject();
        jEmptyType.set("value", "");
        jEmptyType.set("text", "");
        jaRowNotes.add(jEmptyType);

        for(int nRow=0; nRow<quote.getRowCount(); nRow++) {
            QUOTELINE line = quote.getLine(nRow);
            if (NString.isBlank(line.getLineINote()) && !line.isINote())
                continue;
            JObject data = new JObject();
            data.set("type", quote.getLine(nRow).getType());
            data.set("partNumber", quote.getLine(nRow).getPartNumber());
            data.set("lineINote", quote.getLine(nRow).getLineINote());
            jaRowNotes.add(data);
        }
        return jaRowNotes;
    }

    /**
     * Puts the empty placeholder first, then one entry per distributor with non-blank quote notes,
     * using the distributor's name, looked up by ID, as "value" and the notes as "text".
     */
    private JArray getCustomerNotesArray(CHSC_QUOTEDISTRIBUTOR[] qds, UserContext context) throws Exception {
        JArray customerNotes = new JArray();
        JObject jEmptyType = new JObject();
        jEmptyType.set("value", "");
        jEmptyType.set("text", "");
        customerNotes.add(jEmptyType);
        // A null qds throws NullPointerException here; an empty array returns just the
        // placeholder.
        for(CHSC_QUOTEDISTRIBUTOR qd : qds) {
            if(NString.isBlank(qd.getQuoteINotes())) continue;
            JObject customerNote = new JObject();
            customerNote.set("value", CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, qd.getDistributorID()));
            customerNote.set("text", qd.getQuoteINotes());
            customerNotes.add(customerNote);
        }

        return customerNotes;
    }
}
