/*
 * Reads a stored metric snapshot whose raw data is XML and answers questions about the monitor run
 * it records. The root node's attributes give the counts and the overall issue level. The Quote
 * elements under its Quotes child become ResultQuote objects; getQuotesI builds them once, and
 * lookups, issue counts and the per-issue filters all share them. Each of the five
 * getQuotesWith... methods appends matching quotes to its own list and rebuilds a list of distinct
 * project names. getYellowCount and getRedCount read those lists, so the matching filters must run
 * first, while getGreenCount uses only the root attributes.
 */
package ingen.oasis.quotes.awi.tile.monitor.results;

import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class History {

    /**
     * Root of the parsed snapshot; each attribute reader returns 0 when it is null.
     */
    IXMLNode n;
    List<ResultQuote> alQuotes;
    private List<ResultQuote> alCheckPriceQuotes;
    private List<ResultQuote> alDiscontinuedItemsQuotes;
    private List<ResultQuote> alExpiringQuotes;
    private List<ResultQuote> alMFGQuoteIssueQuotes;
    private List<ResultQuote> alPATShippingIssuesQuotes;
    private List<String> alCheckPriceProjectNames;
    private List<String> alDiscontinuedItemProjectNames;
    private List<String> alExpiringQuoteProjectNames;
    private List<String> alMFGQuoteIssueProjectNames;
    private List<String> alPATShippingProjectNames;

    /**
     * Maps an issue name to the number of quotes carrying it; built once by getIssuesHM.
     */
    HashMap<String, Integer> hmIssues;

    public History(UserContext context, METRIC_SNAPSHOT s) throws Exception {
        String strXML = s.getRawData(context);
        n = DocReader.getInstance().parse(strXML, true);
    }

    /**
     * Linear scan of all parsed quotes that compares the quote ID first, then the DBID, and
     * returns null when nothing matches.
     */
    public ResultQuote getQuote(String strDBID, int nQuoteID) throws Exception {
        ResultQuote qR = null;

        for (ResultQuote q : getQuotesI()) {
            if (nQuoteID == q.getQuoteID()) {
                if (q.getDBID().equals(strDBID)) {
                    qR = q;
                    break;
                }
            }
        }

        return qR;
    }

    /**
     * Delegates to the matching quote's lookup by issue name and detail, and returns null when the
     * quote isn't in this snapshot.
     */
    public ResultQuoteIssue getIssue(String strDBID, int nQuoteID, String strIssue, String strDetail, int nIssueLevel)
            throws Exception {
        ResultQuoteIssue rqi = null;
        ResultQuote rq = getQuote(strDBID, nQuoteID);
        if (rq != null) {
            rqi = rq.getIssue(strIssue, strDetail);
        }

        return rqi;
    }

    /**
     * The quote is found by the DBID and ID of the row's transaction set, and the line issue by
     * the row's line UID.
     */
    public ResultQuoteLineIssue getIssue(IQuoteTransactionSetRow row, String strIssue) throws Exception {
        ResultQuoteLineIssue rqi = null;

        ResultQuote rq = getQuote(row.getTransactionSet().getQuote().getDBID(), row.getTransactionSet().getQuote().getQuoteID());
        if (rq != null) {
            rqi = rq.getIssue(row.getLineUID(), strIssue);
        }

        return rqi;
    }

    public int getLastProcessedQuoteCount() {
        int nCount = 0;

        if (n != null) {
            nCount = n.getAttributeIntValue("LastProcessedQuoteCount");
        }
        return nCount;
    }

    public int getQuotesScanned() {
        int nCount = 0;

        if (n != null) {
            nCount = n.getAttributeIntValue("QuotesScanned");
        }
        return nCount;
    }

    public int getIssueLevel() {
        int nLevel = 0;

        if (n != null) {
            nLevel = n.getAttributeIntValue("IssueLevel");
        }
        return nLevel;
    }

    /**
     * Each of these three checks compares the stored root level with one Results constant.
     */
    public boolean isWarningLevel() {
        return getIssueLevel() == Results.ISSUE_WARNING;
    }

    public boolean isFollowUp() {
        return getIssueLevel() == Results.ISSUE_FOLLOW_UP;
    }

    public boolean isCriticalLevel() {
        return getIssueLevel() == Results.ISSUE_CRITICAL;
    }

    /**
     * Needs a parsed root, since n is dereferenced directly. Only direct children named Quote are
     * kept. A missing Quotes node yields an empty list, which stays cached.
     */
    List<ResultQuote> getQuotesI() {
        if (alQuotes == null) {
            alQuotes = new ArrayList<ResultQuote>();

            IXMLNode nQuotes = n.getNodeAtPath("Quotes");
            if (nQuotes != null) {
                if (nQuotes.getChildren() != null) {
                    for (IXMLNode nQuote : nQuotes.getChildren()) {
                        if (nQuote.getNodeName().equals("Quote")) {
                            ResultQuote rq = new ResultQuote(nQuote);
                            alQuotes.add(rq);
                        }
                    }
                }
            }
        }
        return alQuotes;
    }

    /**
     * Sorts the shared cached list in place by project name, so every later caller sees this
     * order. A project lookup that throws is logged, and that pair is treated as equal.
     */
    public List<ResultQuote> getQuotes(final UserContext context) {
        Collections.sort(getQuotesI(), new Comparator<ResultQuote>() {
            @Override
            public int compare(ResultQuote o1, ResultQuote o2) {
                try {
                    return NString.compare(o1.getProject(context), o2.getProject(context));
                } catch (Exception ex) {
                    Debug.getInstance().log(ex);
                    return 0;
                }
            }
        });
        return alQuotes;
    }

    /**
     * Adds one per entry of each quote's getAllIssuesHS. For example, quote A with {Bad price,
     * Expiring Quote} and quote B with {Bad price} give Bad price = 2 and Expiring Quote = 1.
     */
    HashMap<String, Integer> getIssuesHM() {
        if (hmIssues == null) {
            hmIssues = new HashMap<String, Integer>();
            for (ResultQuote rq : getQuotesI()) {
                for (String str : rq.getAllIssuesHS()) {
                    Integer i = hmIssues.get(str);
                    if (i == null) {
                        i = 1;
                    } else {
                        i = i + 1;
                    }
                    hmIssues.put(str, i);
                }
            }
        }
        return hmIssues;
    }

    public String[] getIssueList() {
        return norian.util.HashMap.getAndSortKeys(getIssuesHM());
    }

    /**
     * Returns 0 for an issue that no quote carries.
     */
    public int getIssueQuoteCount(String str) {
        int n = 0;

        Integer i = getIssuesHM().get(str);
        if (i != null) {
            n = i;
        }
        return n;
    }

    /**
     * Matches keep the project order that getQuotes sets.
     */
    public List<ResultQuote> getQuotesWithIssue(UserContext context, String str) {
        List<ResultQuote> al = new ArrayList<ResultQuote>();

        for (ResultQuote rq : getQuotes(context)) {
            if (rq.hasIssue(str)) {
                al.add(rq);
            }
        }
        return al;
    }

    /**
     * The project-name list is replaced on every call, but matching quotes are appended to
     * alCheckPriceQuotes, which is never reset here. Project names are gathered in a HashSet, so
     * duplicates and blanks are dropped and their order is unspecified.
     */
    public List<ResultQuote> getQuotesWithCheckPricingIssue(UserContext context) throws Exception {
        HashSet<String> hsProjects = new HashSet();
        ingen.oasis.quotes.awi.tile.monitor.results.History.this.alCheckPriceProjectNames = new ArrayList<String>();
        for (ResultQuote rq : getQuotes(context)) {
            if (rq.hasIssue("Bad price")) {
                getAlCheckPriceQuotes().add(rq);
                if(!NString.isBlank(rq.getProject(context)))
                    hsProjects.add(rq.getProject(context));
            }

        }
        if(!hsProjects.isEmpty())
            ingen.oasis.quotes.awi.tile.monitor.results.History.this.alCheckPriceProjectNames.addAll(hsProjects);
        return getAlCheckPriceQuotes();
    }

    /**
     * Same pattern as the check-price filter, for the "Discontinued Item" issue.
     */
    public List<ResultQuote> getQuotesWithDiscontinuedItemIssue(UserContext context) throws Exception {
        this.alDiscontinuedItemProjectNames = new ArrayList<String>();
        HashSet<String> hsProjects = new HashSet();

        for (ResultQuote rq : getQuotes(context)) {
            if (rq.hasIssue("Discontinued Item")) {
                getAlDiscontinuedItemsQuotes().add(rq);
                if(!NString.isBlank(rq.getProject(context))){
                    hsProjects.add(rq.getProject(context));
                }

            }
        }
        if(!hsProjects.isEmpty()){
            alDiscontinuedItemProjectNames.addAll(hsProjects);
        }
        return getAlDiscontinuedItemsQuotes();
    }

    /**
     * Same pattern, for the "Expiring Quote" issue.
     */
    public List<ResultQuote> getQuotesWithExpiringQuotesIssue(UserContext context) throws Exception {
        this.alExpiringQuoteProjectNames = new ArrayList<String>();
        HashSet<String> hsProjects = new HashSet();

        for (ResultQuote rq : getQuotes(context)) {
            if (rq.hasIssue("Expiring Quote")) {
                getAlExpiringQuotes().add(rq);
                if(!NString.isBlank(rq.getProject(context)))
                    hsProjects.add(rq.getProject(context));
            }
        }
        if(!hsProjects.isEmpty()){
            alExpiringQuoteProjectNames.addAll(hsProjects);
        }

        return getAlExpiringQuotes();
    }

    /**
     * Same pattern, for the "Expiring Manufacturer Quote" issue.
     */
    public List<ResultQuote> getQuotesWithMFGQuoteIssue(UserContext context) throws Exception {
        this.alMFGQuoteIssueProjectNames = new ArrayList<String>();
        HashSet<String> hsProjects = new HashSet();

        for (ResultQuote rq : getQuotes(context)) {
            if (rq.hasIssue("Expiring Manufacturer Quote")) {
                getAlMFGQuoteIssueQuotes().add(rq);
                if(!NString.isBlank(rq.getProject(context)))
                    hsProjects.add(rq.getProject(context));
            }
        }
        if(!hsProjects.isEmpty()) {
            this.alMFGQuoteIssueProjectNames.addAll(hsProjects);
        }

        return getAlMFGQuoteIssueQuotes();
    }

    /**
     * Same pattern, for the "Predicted shipping issue" issue.
     */
    public List<ResultQuote> getQuotesPATShippingIssue(UserContext context) throws Exception {
        this.alPATShippingProjectNames = new ArrayList<String>();
        HashSet<String> hsProjects = new HashSet();

        for (ResultQuote rq : getQuotes(context)) {
            if (rq.hasIssue("Predicted shipping issue")) {
                getAlPATShippingIssuesQuotes().add(rq);

                if(!NString.isBlank(rq.getProject(context)))
                    hsProjects.add(rq.getProject(context));
            }
        }

        if(!hsProjects.isEmpty()){
            this.alPATShippingProjectNames.addAll(hsProjects);
        }

        return getAlPATShippingIssuesQuotes();
    }

    /**
     * Returns only what getQuotesWithCheckPricingIssue has added so far, or an empty list before
     * it runs.
     */
    public List<ResultQuote> getCheckPriceQuotesWithIssue(){

        return getAlCheckPriceQuotes();
    }

    /**
     * Each of these getters creates its list on first use, so the filter methods can append
     * without null checks.
     */
    public List<ResultQuote> getAlCheckPriceQuotes() {
        if(alCheckPriceQuotes == null){
            alCheckPriceQuotes = new ArrayList<>();
        }

        return alCheckPriceQuotes;
    }

    public List<ResultQuote> getAlDiscontinuedItemsQuotes() {
        if(alDiscontinuedItemsQuotes == null)
            alDiscontinuedItemsQuotes = new ArrayList<>();

        return alDiscontinuedItemsQuotes;
    }

    public List<ResultQuote> getAlExpiringQuotes() {
        if(alExpiringQuotes == null)
            alExpiringQuotes = new ArrayList<>();

        return alExpiringQuotes;
    }

    public List<ResultQuote> getAlMFGQuoteIssueQuotes() {
        if(alMFGQuoteIssueQuotes == null)
            alMFGQuoteIssueQuotes = new ArrayList<>();

        return alMFGQuoteIssueQuotes;
    }

    public List<ResultQuote> getAlPATShippingIssuesQuotes() {
        if(alPATShippingIssuesQuotes == null)
            alPATShippingIssuesQuotes = new ArrayList<>();

        return alPATShippingIssuesQuotes;
    }

    /**
     * Each project-name getter returns null until its matching filter method has run.
     */
    public List<String> getAlCheckPriceProjectNames() {
        return alCheckPriceProjectNames;
    }

    public List<String> getAlDiscontinuedItemProjectNames() {
        return alDiscontinuedItemProjectNames;
    }

    public List<String> getAlExpiringQuoteProjectNames() {
        return alExpiringQuoteProjectNames;
    }

    public List<String> getAlMFGQuoteIssueProjectNames() {
        return alMFGQuoteIssueProjectNames;
    }

    public List<String> getAlPATShippingProjectNames() {
        return alPATShippingProjectNames;
    }

    /**
     * Reads the three fields directly, not through the lazy getters, so the check-price, expiring
     * and shipping filters must have run first. The HashSet counts each quote once, using
     * ResultQuote's equality, so a quote on both the check-price and expiring lists adds 1.
     */
    public Integer getYellowCount(){
        List<ResultQuote> alYellow = new ArrayList<>();
        alYellow.addAll(alCheckPriceQuotes);
        alYellow.addAll(alExpiringQuotes);
        alYellow.addAll(alPATShippingIssuesQuotes);
        HashSet<ResultQuote> hsCount = new HashSet(alYellow);

        return hsCount.size();
    }
    /**
     * Same as getYellowCount, over the discontinued-item and manufacturer-quote lists, which both
     * need their filters to have run.
     */
    public Integer getRedCount(){
        List<ResultQuote> alRed = new ArrayList<>();
        alRed.addAll(alDiscontinuedItemsQuotes);
        alRed.addAll(alMFGQuoteIssueQuotes);
        HashSet<ResultQuote> hsCount = new HashSet(alRed);

        return hsCount.size();
    }

    /**
     * Uses only the root attributes and no issue lists: QuotesScanned 40 and
     * LastProcessedQuoteCount 6 give 34.
     */
    public Integer getGreenCount(){

        return (getQuotesScanned() - getLastProcessedQuoteCount());
    }
}
