/*
 * Backs the project editor's controls by reading and writing named values on a project, phase or
 * quote through one Project_model, running the editor's button actions and managing the global
 * quote lock. setContext has to come before setURI, because setURI builds the model once from the
 * stored context. For bid-item URIs, setURI also applies a pending configurator result to a quote
 * line. Many keys read from the phase transaction set when there is one and fall back to the quote
 * transaction set, and the sub-models are created on first request and cached in fields. getValue
 * and setValue log and swallow exceptions, so a failing key yields null or changes nothing, while
 * actionPerformed runs each action inside a transaction started from the stored context.
 */
package ingen.oasis.projects.awi.editor;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.ml.data.PAT_QRP;
import ingen.oasis.interapp.global.LockManager;
import ingen.oasis.interapp.global.LockStatus;
import ingen.oasis.interapp.objects.ObjectTypeRegistry;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.plu.Configurator;
import ingen.oasis.interapp.plu.IConfiguratorTransaction;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.projects.awi.editor.bom.api.FilterMaterial;
import ingen.oasis.projects.awi.editor.customers.CustomerTableModel;
import ingen.oasis.projects.awi.editor.layout.LayoutModel;
import ingen.oasis.projects.awi.editor.model.Alias_model;
import ingen.oasis.projects.awi.editor.model.BOM_model;
import ingen.oasis.projects.awi.editor.model.Contact_model;
import ingen.oasis.projects.awi.editor.model.FollowUp_model;
import ingen.oasis.projects.awi.editor.model.Project_model;
import ingen.oasis.projects.awi.editor.model.SearchTags_model;
import ingen.oasis.projects.awi.editor.model.Submittal_model;
import ingen.oasis.projects2.ProjectTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.CHSC_PROJECTRANK;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.print.Styles;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.math.BDMath;
import norian.pref.IArea;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

public class ProjectEditorSource implements IControlDataForEditor, ActionListener
{
    /**
     * Shared by every model and database call here; setURI reads user preferences from it and
     * hands it to the project model, so it must be set first.
     */
    UserContext context;
    /**
     * Kept as given to setURI; the Save action navigates back to it, and the configurator session
     * receives it.
     */
    String strURI;
    URIToObject uto;
    /**
     * Built by the first setURI call only; almost every other method dereferences it, so they fail
     * if called before setURI.
     */
    Project_model pm;
    Contact_model cm;
    Submittal_model sm;
    Alias_model alias;
    SearchTags_model tags;
    FollowUp_model followups;
    BOM_model bom;
    /**
     * Combined with the model's own dirty flag in isDirty and reset to false by save.
     */
    boolean bDirty=false;
    FilterMaterial fm;
    LayoutModel modelLayout;
    Styles styles = Styles.getInstance();
    /**
     * Filled on demand by getPatQrp or directly by setPatQrp; once non-null it is not reloaded.
     */
    private PAT_QRP patQrp;
    /**
     * Set from the URI of the first setURI call, which is the call that builds the model; later
     * calls leave it unchanged.
     */
    boolean bEdit = false;

    // global quote lock
    LockStatus ls;
    /**
     * Read by getRealLock, which makes a new lock request on each call while this is false, even
     * when ls already exists.
     */
    boolean bHaveRealLock = false;

    /**
     * Requests the lock when there is no lock status yet or the flag above is false, and reports
     * whether it is held; the third argument to requestLock is true here and false in
     * getGlobalLockString.
     */
    public boolean getRealLock(UserContext context) throws Exception
    {
        if((ls == null) || (!bHaveRealLock))
        {
            // A lock is requested only when the quote set is the concrete QuoteTransactionSet
            // type; for any other set ls stays null.
            if(pm.getQuoteTS() instanceof QuoteTransactionSet)
            {
                ls = LockManager.getInstance().requestLock(context,pm.getQuote(),true);
            }
        }
        // With no lock status the caller counts as holding the lock, so an editor whose quote set
        // is not a QuoteTransactionSet always gets true.
        return ls == null ? true : ls.haveLock();
    }

    /**
     * Goes through getRealLock first, so a missing lock may be requested just before this check.
     */
    public void releaseLock(UserContext context) throws Exception
    {
        // Releases only when a lock status exists and reports the lock as held; with ls null,
        // getRealLock returns true but nothing is released.
        if(getRealLock(context) && (ls != null))
        {
            ls.releaseLock(context);
        }
    }

    /**
     * Returns null when the global lock is held or no lock applies, otherwise a message for the
     * user.
     */
    public String getGlobalLockString(UserContext context) throws Exception
    {
        String message = null;
        // Requests only when no lock status exists yet, so a status left by getRealLock is reused
        // as is.
        if((ls == null) && (pm.getQuoteTS() instanceof QuoteTransactionSet))
        {
            ls = LockManager.getInstance().requestLock(context,pm.getQuote(),false);
        }
        // Falls back to a fixed message when the lock manager supplies a blank one.
        if((ls != null) && (!ls.haveLock()))
        {
            message = ls.getMessage();
            if(NString.isBlank(message))
            {
                message = "Unable to obtain global lock.";
            }
        }
        return message;
    }


    public void setContext(UserContext context)
    {
        this.context = context;
    }

    public UserContext getContext()
    {
        return context;
    }

    /**
     * Every call replaces strURI and uto, but the model, the configurator step and bEdit run only
     * on the first call, while pm is still null.
     */
    public void setURI(String uri) throws Exception
    {
        strURI = uri;
        uto = new URIToObject(strURI);
        if (pm == null)
        {
            pm = new ingen.oasis.projects.awi.editor.model.Project_model(context,strURI);
            // Only URIs starting with "BidEditorEditItems:" check the O4_QUOTE_CFG preference area
            // for a configurator request to apply.
            if((strURI != null) && (strURI.startsWith("BidEditorEditItems:")))
            {
                IArea area = context.getUserPreferences("O4_QUOTE_CFG");
                // The request reference comes from the URI element after "configurator_request";
                // without one, the stored LastRequest preference is used when it is not blank.
                String strConfiguratorReference = uto.getURIElementAfter("configurator_request");
                if(strConfiguratorReference == null)
                {
                    String strLastRequest = area.get("LastRequest","");
                    if(!NString.isBlank(strLastRequest))
                    {
                        strConfiguratorReference = strLastRequest;
                    }
                }
                if(strConfiguratorReference != null)
                {
                    // Only a positive reference is used; for example, reference 7 gives the key
                    // base "REQ-7-", so the keys read are "REQ-7-Signature", "REQ-7-Status" and
                    // "REQ-7-State".
                    int nConfiguratorReference = norian.math.Integer.parse(strConfiguratorReference);
                    if(nConfiguratorReference > 0)
                    {
                        String strRequestBase = "REQ-" + nConfiguratorReference + "-";
                        String strSignature = area.get(strRequestBase + "Signature",(String)null);
                        // A request needs a stored signature and must have no Status yet; a
                        // successful apply writes "Applied" there, so each request is applied at
                        // most once.
                        if((strSignature != null) && (area.get(strRequestBase + "Status",(String)null) == null))
                        {
                            // The signature must split on '_' into exactly two parts; otherwise
                            // nothing is applied.
                            String[] signatureParts = NString.splitBy(strSignature,'_');
                            if(signatureParts.length == 2)
                            {
                                // The first signature part without its first character is the
                                // quote line UID, e.g. "A42_B" gives UID 42, which is looked up
                                // among the quote set's rows.
                                int nUID = norian.math.Integer.parse(signatureParts[0].substring(1));
                                IQuoteTransactionSetRow row = pm.getQuoteTS().getRowByLineUID(nUID);
                                if(row != null)
                                {
                                    // Only a row with a manufacturer gets a configurator session;
                                    // that row's manufacturer ID and the stored state are passed,
                                    // with "{}" used when no state was stored.
                                    if(row.getManufacturer() != null)
                                    {
                                        try
                                        {
                                            IConfiguratorTransaction ict = Configurator.getInstance().getConfiguratorSession(context,row.getManufacturerID(),area.get(strRequestBase + "State","{}"),strURI);
                                            
                                            Part[] parts = ict.getConfiguredPart();
                                            if((parts != null) && (parts.length > 0))
                                            {
                                                // Only the first configured part is written into the
                                                // row, and the quote set is saved before the
                                                // preference keys change, so a save failure leaves
                                                // the request pending for a later call.
                                                row.set(parts[0],-1);
                                                pm.getQuoteTS().save(getContext());
                                                // Marking the request and clearing LastRequest keeps
                                                // a later URI without a reference from picking up
                                                // the same request again.
                                                area.set(strRequestBase + "Status","Applied");
                                                area.set("LastRequest","");
                                            }
                                        }
                                        catch(Exception ex)
                                        {
                                            // Configurator or save failures are only logged; the
                                            // editor still opens, and Status stays unset.
                                            Debug.getInstance().log(ex);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Edit mode is taken from ":editmode" anywhere in the URI, not only as a suffix.
            bEdit = strURI.contains(":editmode");
        }
    }

    public URIToObject getUTO()
    {
        return uto;
    }

    /**
     * Returns true only when the quote has at least one line and every line is blank; the first
     * non-blank line returns false at once, and a missing quote or an empty line list gives false.
     */
    public boolean doesQuoteHaveLines() throws SQLException
    {
        boolean hasLines = false;
        if (pm.getQuote() != null)
        {
            for(QUOTELINE line : pm.getQuote().getLines())
            {
                if (line.isBlank())
                {
                    // Make >>sure<< every line is blank.
                    hasLines = true;
                }
                else
                {
                    return false;
                }
            }
        }
        return hasLines;
    }

    public boolean isEditMode()
    {
        return bEdit;
    }

    public String getURI()
    {
        return strURI;
    }

    public Project_model getProjectModel()
    {
        return pm;
    }

    /**
     * Built once against the project transaction set and then cached; getValue's alias keys build
     * their own instances instead of using this one.
     */
    public Alias_model getAliasModel()
    {
        if (alias == null)
        {
            alias = new Alias_model(context,pm.getProjectTS());
        }
        return alias;
    }

    /**
     * load runs only when the model is first built, so later calls return the cached data without
     * reloading.
     */
    public SearchTags_model getSearchTagModel() throws Exception
    {
        if (tags == null)
        {
            tags = new SearchTags_model(context,pm.getQuoteTS());
            tags.load();
        }
        return tags;
    }

    /**
     * Built once against the phase transaction set and then cached.
     */
    public FollowUp_model getFollowUpModel() throws Exception
    {
        if (followups == null)
        {
            followups = new FollowUp_model(context,pm.getPhaseTS());
        }
        return followups;
    }

    /**
     * Built once against the quote transaction set and cached; getValue's "bomgm" keys and their
     * group set come from this instance.
     */
    public BOM_model getBOMModel()
    {
        if (bom == null)
        {
            bom = new BOM_model(pm.getQuoteTS());
        }
        return bom;
    }

    /**
     * Built once for the model's quote and then cached.
     */
    public Submittal_model getSubmittalModel() throws Exception
    {
        if (sm == null)
        {
            sm = new Submittal_model(context,pm.getQuote());
        }
        return sm;
    }

    /**
     * Built once from the context alone and then cached.
     */
    public Contact_model getContactModel() throws Exception
    {
        if (cm == null)
        {
            cm = new Contact_model(context);
        }
        return cm;
    }

    /**
     * Looks up the PAT record for the current quote by its DBID and quote ID and caches it; stays
     * null when the model has neither a phase nor a quote transaction set.
     */
    public PAT_QRP getPatQrp() throws Exception
    {
        if (patQrp == null)
        {
            // With a phase, the quote comes from the phase's current quote transaction set, which
            // takes priority over the model's own quote set.
            if (pm.getPhaseTS() != null)
            {
                _CHSC_QUOTE quote = pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote();
                patQrp = PAT_QRP.getForQuote(context, quote.getDBID(), quote.getQuoteID());
            }
            else if (pm.getQuoteTS() != null)
            {
                _CHSC_QUOTE quote = pm.getQuoteTS().getQuote();
                patQrp = PAT_QRP.getForQuote(context, quote.getDBID(), quote.getQuoteID());
            }
        }

        return patQrp;
    }

    /**
     * Returns the latest PAT release date over the quote's PAT lines in human readable form, or
     * the literal two-character string '' when there is no quote, no date or a query failure.
     */
    public String getPatFirstReleaseDate() throws Exception
    {
        // The default is two single quotes, not an empty string, so callers get '' when nothing is
        // found.
        String releaseDate = "''";
        _CHSC_QUOTE quote = null;
       
        // The quote is picked as in getPatQrp: the phase's current quote first, otherwise the
        // model's quote set.
        if (pm.getPhaseTS() != null)
        {
            quote = pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote();
        }
        else if (pm.getQuoteTS() != null)
        {
            quote = pm.getQuoteTS().getQuote();
        }
        
        if(quote != null)
        {
            // The query joins PAT_QRP_LINE to CHSC_QUOTE on DBID and QUOTEID and takes MAX of
            // PATRELEASEDATE, so at most one row comes back; "WHERE 1=1" lets the two filter lines
            // be appended with "and".
            String sql = "SELECT\n    MAX(pql.PATRELEASEDATE)\nFROM\n    PAT_QRP_LINE pql\nJOIN\n    CHSC_QUOTE q\nON\n    pql.DBID = q.DBID\nAND pql.QUOTEID = q.QUOTEID\n\nWHERE 1=1\n";
            sql += "and q.DBID = ?\n";
            sql += "and q.QUOTEID = ?";

            try(PreparedStatement stmt = context.getAnyConnection().prepareStatement(sql))
            {
                // DBID is bound as a string, while the quote ID goes through setObject with
                // whatever type getQuoteID returns.
                stmt.setString(1, quote.getDBID());
                stmt.setObject(2, quote.getQuoteID());
                try(ResultSet rset = stmt.executeQuery())
                {
                    while( rset.next() )
                    {
                        if(rset != null && !NString.isBlank(rset.getString(1)) )
                        {
                            // A non-blank result is parsed with the "yyyy-MM-dd hh:mm:ss" pattern;
                            // a parse failure lands in the catch below and leaves the '' default.
                            Date date = DateUtil.parse("yyyy-MM-dd hh:mm:ss", rset.getString(1));
                            releaseDate = DateUtil.getHumanReadable(date);
                        }
                        
                    }
                }
            }
            catch(Exception e)
            {
                // Connection, query and parse errors are only logged; the method still returns
                // normally.
                Debug.getInstance().log(e);
            }
        }
        
        return releaseDate;
    }

    /**
     * Replaces the cached PAT record, so getPatQrp returns this value and skips its lookup.
     */
    public void setPatQrp(PAT_QRP patQrp)
    {
        this.patQrp = patQrp;
    }

    /**
     * Maps a control key to a display value: fixed keys in the switch, then prefixed keys
     * ("phase.", "bomgm", "quote.", "patQrp.") and finally plain project fields; nRow is used only
     * by PhaseActive, and any exception is logged and yields null.
     */
    public Object getValue(String key, int nRow)
    {
        Object value = null;
        try
        {
            switch (key)
            {
                case "CreateDateAndBy":
                    // Gives the formatted create date, " by " and the creator's user ID, for
                    // example a date followed by " by " and a user ID.
                    return styles.DFormat(pm.getProject().getCreateDate())+" by "+pm.getProject().getCreateUserID();
                case "PhaseActive":
                    // nRow indexes the project's phase list; an out-of-range row throws, which the
                    // catch turns into null.
                    IPhaseTransactionSet phaseTS = (IPhaseTransactionSet)pm.getProjectTS().getPhases().get(nRow);
                    return phaseTS.isActive();
                case "ProjectAlias":
                    // Builds a new Alias_model on each call and returns its list string, separate
                    // from the cached alias field.
                    return new Alias_model(context,pm.getProjectTS()).getAliasListString();
                case "ProjectNotes":
                    return pm.getProject().getNotes();
                case "Customers":
                    // Customers and Alias return a new model object on each call rather than a
                    // display value.
                    value = new CustomerTableModel(getContext(), getProjectModel());
                    break;
                case "Alias":
                    value = new Alias_model(context,pm.getProjectTS());
                    break;
                case "Photo":
                    // Prefers the quote of the quote transaction set and falls back to the phase;
                    // with neither the value stays null.
                    if (pm.getQuoteTS() != null)
                    {
                        value = pm.getQuoteTS().getQuote();
                    }
                    else if (pm.getPhase()!= null)
                    {
                        value = pm.getPhase();
                    }
                    break;
                case "pts":
                    value = pm.getProjectTS();
                    break;
                case "phts":
                    value = pm.getPhaseTS();
                    break;
                case "ppm.getQuoteTS()":
                    value = pm.getProjectTS();
                    break;
                case "Location":
                    // Location through ResellCompany, except ProjectRank, read from the phase
                    // transaction set when there is one, otherwise from the quote set's quote,
                    // leaving null when neither exists.
                    if (pm.getPhaseTS() != null)
                    {
                        value = pm.getPhaseTS().getLocation();
                    }
                    else if (pm.getQuoteTS() != null)
                    {
                        value = pm.getQuoteTS().getQuote().getLocation();
                    }
                    break;
                case "LocationState":
                    if (pm.getPhaseTS() != null)
                    {
                        value = pm.getPhaseTS().getLocationState();
                    }
                    else if (pm.getQuoteTS() != null)
                    {
                        value = pm.getQuoteTS().getQuote().getLocationState();
                    }
                    break;
                case "CurrentBidDate":
                    if (pm.getPhaseTS() != null)
                    {
                        // Both branches format the bid date with getHumanReadable, unlike BidDate,
                        // which uses the Oasis date standard.
                        value = DateUtil.getHumanReadable(pm.getPhaseTS().getCurrentBidDate());
                    }
                    else if (pm.getQuoteTS() != null)
                    {
                        value = DateUtil.getHumanReadable(pm.getQuoteTS().getQuote().getBidDate());
                    }
                    break;
                case "Locked":
                    if (pm.getPhaseTS() != null)
                    {
                        // Locked reports whether LockedBy is non-blank, turned into a string by
                        // NString.convertBooleanToString.
                        value = NString.convertBooleanToString(!NString.isBlank(pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().getLockedBy()));
                    }
                    else if (pm.getQuoteTS() != null)
                    {
                        value = NString.convertBooleanToString(!NString.isBlank(pm.getQuoteTS().getQuote().getLockedBy()));
                    }
                    break;
                case "LockedBy":
                    if (pm.getPhaseTS() != null)
                    {
                        value = pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().getLockedBy();
                    }
                    else if (pm.getQuoteTS() != null)
                    {
                        value = pm.getQuoteTS().getQuote().getLockedBy();
                    }
                    break;
                case "ShowOnBidBoard":
                    if (pm.getPhaseTS() != null)
                    {
                        value = pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().getBidBoard();
                    }
                    else if (pm.getQuoteTS() != null)
                    {
                        value = pm.getQuoteTS().getQuote().getBidBoard();
                    }
                    break;
                case "CurrentStatus":
                    // Ends as an empty string when there is no transaction set or the stored
                    // status code has no CHSC_QUOTE_STATUS entry.
                    CHSC_QUOTE_STATUS status = null;
                    if (pm.getPhaseTS() != null)
                    {
                        status = CHSC_QUOTE_STATUS.getByCode(pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().getStatus());
                    }
                    else if (pm.getQuoteTS() != null)
                    {
                        status = CHSC_QUOTE_STATUS.getByCode(pm.getQuoteTS().getQuote().getStatus());
                    }
                    if (status != null)
                    {
                        value = status.getName();
                    }
                    else
                    {
                        value = "";
                    }
                    break;
                case "FileCode":
                    if (pm.getPhaseTS() != null)
                    {
                        value = pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().getFiledAt();
                    }
                    else if (pm.getQuoteTS() != null)
                    {
                        value = pm.getQuoteTS().getQuote().getFiledAt();
                    }
                    break;
                case "SpecRegistration":
                    if (pm.getPhaseTS() != null)
                    {
                        value = pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().getSpecRegistration();
                    }
                    else if (pm.getQuoteTS() != null)
                    {
                        value = pm.getQuoteTS().getQuote().getSpecRegistration();
                    }
                    break;
                case "VerticalMarket":
                    if (pm.getPhaseTS() != null)
                    {
                        // The phase branch asks the phase set for its current vertical market
                        // rather than reading the current quote.
                        value = pm.getPhaseTS().getCurrentVerticalMarket();
                    }
                    else if (pm.getQuoteTS() != null)
                    {
                        value = pm.getQuoteTS().getQuote().getVerticalMarket();
                    }
                    break;
                case "NationalAccount":
                    if (pm.getPhaseTS() != null)
                    {
                        value = pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().getNationalAccount();
                    }
                    else if (pm.getQuoteTS() != null)
                    {
                        value = pm.getQuoteTS().getQuote().getNationalAccount();
                    }
                    break;
                case "ProjectRank":
                    value = pm.getRankString();
                    break;
                case "Quoter":
                    if (pm.getPhaseTS() != null)
                    {
                        value = pm.getPhaseTS().getQuoterUserID();
                    }
                    else if (pm.getQuoteTS() != null)
                    {
                        value = pm.getQuoteTS().getQuote().getQuoterUserID();
                    }
                    break;
                case "CSR":
                    if (pm.getPhaseTS() != null)
                    {
                        value = pm.getPhaseTS().getCSRUserID();
                    }
                    else if (pm.getQuoteTS() != null)
                    {
                        value = pm.getQuoteTS().getQuote().getCSRUserID();
                    }
                    break;
                case "Workgroup":
                    // Each link of the phase chain is null-checked so a missing current quote or
                    // territory falls through to the quote set, and the value becomes "" rather
                    // than null when neither has a territory.
                    if (pm != null && pm.getPhaseTS() != null && pm.getPhaseTS().getCurrentQuoteTransactionSet() != null && pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote() != null && pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().getCreateTerritoryID() != null)
                    {
                        value = pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().getCreateTerritoryID();
                    }
                    else if (pm.getQuoteTS() != null && pm.getQuoteTS().getQuote() != null && pm.getQuoteTS().getQuote().getCreateTerritoryID() != null)
                    {
                        value = pm.getQuoteTS().getQuote().getCreateTerritoryID();
                    }
                    else
                    {
                        value = "";
                    }
                    break;
                case "BillingClosed":
                    if (pm.getPhaseTS() != null)
                    {
                        value = pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().getBillingClosed();
                    }
                    else if (pm.getQuoteTS() != null)
                    {
                        value = pm.getQuoteTS().getQuote().getBillingClosed();
                    }
                    break;
                case "ResellCompany":
                    if (pm.getPhaseTS() != null)
                    {
                        value = pm.getPhaseTS().getResellCompanyID();
                    }
                    else if (pm.getQuoteTS() != null)
                    {
                        // The phase branch reads the resell company ID, while the quote branch
                        // reads the quote's BSID.
                        value = pm.getQuoteTS().getQuote().getBSID();
                    }
                    break;
                case "CustomerName":
                    // Distributor name of the quote, or its ID when not found.
                    if (pm.getQuoteTS() !=null)
                    {
                        String strDistName = "";
                        // With no distributor ID on the quote the value stays "", while without a
                        // quote transaction set it stays null; a distributor with a blank company
                        // name falls back to its display ID.
                        if(!NString.isBlank(pm.getQuoteTS().getQuote().getDistributorID()))
                        {
                            CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(getContext(),pm.getQuoteTS().getQuote().getDistributorID());
                            if(dist != null)
                            {
                                strDistName = dist.getCompanyName();
                                if(NString.isBlank(strDistName))
                                {
                                    strDistName = dist.getDisplayID();
                                }
                            }
                            else
                            {
                                strDistName = pm.getQuoteTS().getQuote().getDistributorID();
                            }
                        }
                        value = strDistName;
                    }
                    break;

                //
                // math function defaults
                //
                case "MathFunctionsAllRows":
                    // The math function keys return fixed default settings that do not depend on
                    // the project data.
                    value = "N";
                    break;
                case "MathFunctionsSelectedRows":
                    value = "Y";
                    break;
                case "MathFunctionsUseValuesFrom":
                    value = "Base";
                    break;
                case "MathFunctionsPlaceResultIn":
                    value = "Sell Price";
                    break;
                case "MathFunctionsMultiplier":
                    value = "=";
                    break;
                case "MathFunctionsRoundToNearest":
                    value = "$0.01";
                    break;
                case "MathFunctionsSaveMacro":
                    value = "Y";
                    break;

                //
                // bid actions
                //
                case "BidStatus":
                    // Reuses the status variable declared under CurrentStatus, since all cases
                    // share the switch block's scope; reads the model's quote directly with no
                    // phase fallback.
                    status = CHSC_QUOTE_STATUS.getByCode(pm.getQuote().getStatus());
                    if (status != null)
                    {
                        value = status.getName();
                    }
                    else
                    {
                        value = "";
                    }
                    break;
                case "BidName":
                    value = pm.getQuote().getBidName();
                    break;
                case "BidDate":
                    // Formats with the Oasis date standard, unlike CurrentBidDate, which is human
                    // readable.
                    value = DateUtil.getOasisDateStandard(pm.getQuote().getBidDate());
                    break;

                //
                // bid summary
                //
                case "SellCost":
                    // The argument selects the level: 0 is sell, 1 to 3 are levels one to three.
                    value = norian.util.Styles.getInstance().CFormat(pm.getQuoteTS().getTotals().getTotalNet(0));
                    break;
                case "Level1Cost":
                    value = norian.util.Styles.getInstance().CFormat(pm.getQuoteTS().getTotals().getTotalNet(1));
                    break;
                case "Level2Cost":
                    value = norian.util.Styles.getInstance().CFormat(pm.getQuoteTS().getTotals().getTotalNet(2));
                    break;
                case "Level3Cost":
                    value = norian.util.Styles.getInstance().CFormat(pm.getQuoteTS().getTotals().getTotalNet(3));
                    break;

                case "SellPrice":
                    // All summary keys read totals from the quote transaction set and format them
                    // with CFormat; without a quote set the call throws and the catch returns
                    // null.
                    value = norian.util.Styles.getInstance().CFormat(pm.getQuoteTS().getTotals().getTotalSellPrice(0));
                    break;
                case "Level1Price":
                    value = norian.util.Styles.getInstance().CFormat(pm.getQuoteTS().getTotals().getTotalSellPrice(1));
                    break;
                case "Level2Price":
                    value = norian.util.Styles.getInstance().CFormat(pm.getQuoteTS().getTotals().getTotalSellPrice(2));
                    break;
                case "Level3Price":
                    value = norian.util.Styles.getInstance().CFormat(pm.getQuoteTS().getTotals().getTotalSellPrice(3));
                    break;

                case "SellCommission":
                    value = norian.util.Styles.getInstance().CFormat(pm.getQuoteTS().getTotals().getTotalCommission(0));
                    break;
                case "Level1Commission":
                    value = norian.util.Styles.getInstance().CFormat(pm.getQuoteTS().getTotals().getTotalCommission(1));
                    break;
                case "Level2Commission":
                    value = norian.util.Styles.getInstance().CFormat(pm.getQuoteTS().getTotals().getTotalCommission(2));
                    break;
                case "Level3Commission":
                    value = norian.util.Styles.getInstance().CFormat(pm.getQuoteTS().getTotals().getTotalCommission(3));
                    break;

                case "SellOverageSplit":
                    value = norian.util.Styles.getInstance().CFormat(pm.getQuoteTS().getTotals().getTotalOverageSplit(0));
                    break;
                case "Level1OverageSplit":
                    value = norian.util.Styles.getInstance().CFormat(pm.getQuoteTS().getTotals().getTotalOverageSplit(1));
                    break;
                case "Level2OverageSplit":
                    value = norian.util.Styles.getInstance().CFormat(pm.getQuoteTS().getTotals().getTotalOverageSplit(2));
                    break;
                case "Level3OverageSplit":
                    value = norian.util.Styles.getInstance().CFormat(pm.getQuoteTS().getTotals().getTotalOverageSplit(3));
                    break;

                case "SellMarkup":
                    value = norian.util.Styles.getInstance().CFormat(pm.getQuoteTS().getTotals().getTotalMarkup(0));
                    break;
                case "Level1Markup":
                    value = norian.util.Styles.getInstance().CFormat(pm.getQuoteTS().getTotals().getTotalMarkup(1));
                    break;
                case "Level2Markup":
                    value = norian.util.Styles.getInstance().CFormat(pm.getQuoteTS().getTotals().getTotalMarkup(2));
                    break;
                case "Level3Markup":
                    value = norian.util.Styles.getInstance().CFormat(pm.getQuoteTS().getTotals().getTotalMarkup(3));
                    break;

                case "SellEarnings":
                    value = norian.util.Styles.getInstance().CFormat(pm.getQuoteTS().getTotals().getTotalEarnings(0));
                    break;
                case "Level1Earnings":
                    value = norian.util.Styles.getInstance().CFormat(pm.getQuoteTS().getTotals().getTotalEarnings(1));
                    break;
                case "Level2Earnings":
                    value = norian.util.Styles.getInstance().CFormat(pm.getQuoteTS().getTotals().getTotalEarnings(2));
                    break;
                case "Level3Earnings":
                    value = norian.util.Styles.getInstance().CFormat(pm.getQuoteTS().getTotals().getTotalEarnings(3));
                    break;

                case "SellEarningsRate":
                    // The rate keys pass the earnings and the sell price of the same level to
                    // P2Format, e.g. level 2 pairs getTotalEarnings(2) with getTotalSellPrice(2).
                    value = norian.util.Styles.getInstance().P2Format(pm.getQuoteTS().getTotals().getTotalEarnings(0),pm.getQuoteTS().getTotals().getTotalSellPrice(0));
                    break;
                case "Level1EarningsRate":
                    value = norian.util.Styles.getInstance().P2Format(pm.getQuoteTS().getTotals().getTotalEarnings(1),pm.getQuoteTS().getTotals().getTotalSellPrice(1));
                    break;
                case "Level2EarningsRate":
                    value = norian.util.Styles.getInstance().P2Format(pm.getQuoteTS().getTotals().getTotalEarnings(2),pm.getQuoteTS().getTotals().getTotalSellPrice(2));
                    break;
                case "Level3EarningsRate":
                    value = norian.util.Styles.getInstance().P2Format(pm.getQuoteTS().getTotals().getTotalEarnings(3),pm.getQuoteTS().getTotals().getTotalSellPrice(3));
                    break;


                // Latest PAT release date of the quote
                case "patFirstReleaseDate":
                    // Despite the key name, this gives the maximum release date found by
                    // getPatFirstReleaseDate.
                    value = getPatFirstReleaseDate();
                    break;
                case "isDistributorVersion":
                    value = isDistributorVersion();
                    break;
                default:
                    //
                    // prefixed phase, BOM, quote and PAT fields, otherwise a project field.
                    //
                    if (key.startsWith("phase."))
                    {
                        // Only the first "phase." prefix matters here, since the rest becomes the
                        // field name read from the phase record.
                        String strField = NString.replace(key,"phase.","");
                        // PSpecified and PApproved are parsed with convertToBD and converted with
                        // BDMath.convertDecimalToPercent; a blank stored value leaves null.
                        if(NString.equals(strField,"PSpecified") || NString.equals(strField,"PApproved"))
                        {
                            // percents must be formatted good.

                            String strVal = pm.getPhaseTS().getPhase().get(strField);

                            if(!NString.isBlank(strVal))
                            {
                                BigDecimal bdP = convertToBD(pm.getPhaseTS().getPhase().get(strField));
                                value = BDMath.convertDecimalToPercent(bdP);
                            }
                        }
                        else
                        {
                            value = pm.getPhaseTS().getPhase().get(strField);
                        }
                    }
                    else if (key.startsWith("bomgm:"))
                    {
                        // "bomgm:N" returns getBGM of group N in the BOM model's last group set,
                        // e.g. "bomgm:2" reads group 2; this test must stay ahead of the plain
                        // "bomgm" test, which also matches these keys.
                        String[] parts = NString.splitBy(key,':');
                        int nGroup = norian.math.Integer.parse(parts[1]);
                        value = getBOMModel().getLastGroupSet().get(nGroup).getBGM();
                    }
                    else if (key.startsWith("bomgm"))
                    {
                        // Any other key starting with "bomgm" returns the cached BOM model itself.
                        value = getBOMModel();
                    }
                    else if (key.startsWith("quote."))
                    {
                        String strField = NString.replace(key,"quote.","");
                        value = pm.getQuote().get(strField);
                    }
                    else if (key.startsWith("patQrp."))
                    {
                        String strField = NString.replace(key,"patQrp.","");
                        // The PAT record is loaded on first use; without one the value stays null.
                        if (getPatQrp() != null)
                        {
                            value = getPatQrp().get(strField);
                        }
                        // Placeholder text when no walk sequence is set
                        if (value != null && value instanceof String && NString.equals((String)value,"") && NString.equals(strField,"CurrentWalkSequence"))
                        {
                            value = "--No available sequence--";
                        }
                    }
                    else if (pm.getProjectTS() != null)
                    {
                        // Any other key is read as a field of the project record; with no project
                        // transaction set the value is null.
                        value = pm.getProjectTS().getProject().get(key);
                    }
                    break;
            }
        }
        catch(Exception ex)
        {
            // Failures in any branch are logged, and whatever value holds at that point is
            // returned, which is null for the cases that return directly.
            Debug.getInstance().log(ex);
        }
        return value;
    }

    /**
     * Writes a control value back into the project, phase or quote in memory, choosing the target
     * per key as getValue does; nothing is saved here, and any exception is logged and the write
     * is dropped.
     */
    public void setValue(String key, int nRow, Object value)
    {
        try
        {
            // Nothing is written unless the model has a project or a quote transaction set.
            if ((pm.getProjectTS() != null) || (pm.getQuoteTS() != null))
            {
                switch (key)
                {
                    case "PhaseActive":
                    {
                        // nRow indexes the project's phase list, and the value must be a Boolean,
                        // since the cast of any other type throws and is logged.
                        IPhaseTransactionSet phaseTS = (IPhaseTransactionSet)pm.getProjectTS().getPhases().get(nRow);
                        phaseTS.setActive((boolean)value);
                        break;
                    }
                    case "ProjectAlias":
                        // Replaces the whole alias list with the comma-separated input, e.g.
                        // "North,South" leaves exactly the two aliases North and South.
                        pm.getProjectTS().removeAllAlias();
                        String [] aliases = NString.splitBy((String)value,',');
                        for (String alias : aliases)
                        {
                            pm.getProjectTS().addAlias(alias);
                        }
                        break;
                    case "ProjectNotes":
                        pm.getProject().setNotes((String)value);
                        break;
                    case "Location":
                        if (pm.getPhaseTS() != null)
                        {
                            pm.getPhaseTS().setLocation((String)value);
                        }
                        else if (pm.getQuoteTS() != null)
                        {
                            pm.getQuoteTS().getQuote().setLocation((String)value);
                        }
                        break;
                    case "LocationState":
                        if (pm.getPhaseTS() != null)
                        {
                            pm.getPhaseTS().setLocationState((String)value);
                        }
                        else if (pm.getQuoteTS() != null)
                        {
                            pm.getQuoteTS().getQuote().setLocationState((String)value);
                        }
                        break;
                    case "CurrentBidDate":
                        if (pm.getPhaseTS() != null)
                        {
                            pm.getPhaseTS().setCurrentBidDate(convertToDate(value));
                        }
                        else if (pm.getQuoteTS() != null)
                        {
                            pm.getQuoteTS().getQuote().setBidDate(convertToDate(value));
                        }
                        break;
                    case "Locked":
                        if (pm.getPhaseTS() != null)
                        {
                            ((QuoteTransactionSet)pm.getPhaseTS().getCurrentQuoteTransactionSet()).setContext(context);
                            // The context is attached to the quote set before setLock; the cast to
                            // QuoteTransactionSet throws for other set types, and the catch then
                            // skips the lock change.
                            pm.getPhaseTS().getCurrentQuoteTransactionSet().setLock(convertToBoolean(value));
                        }
                        else if (pm.getQuoteTS() != null)
                        {
                            ((QuoteTransactionSet)pm.getQuoteTS()).setContext(context);
                            pm.getQuoteTS().setLock(convertToBoolean(value));
                        }
                        break;
                    case "ShowOnBidBoard":
                        if (pm.getPhaseTS() != null)
                        {
                            pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().setBidBoard(convertToString(value));
                        }
                        else if (pm.getQuoteTS() != null)
                        {
                            pm.getQuoteTS().getQuote().setBidBoard(convertToString(value));
                        }
                        break;
                    case "CurrentStatus":
                        if (pm.getPhaseTS() != null)
                        {
                            // The status comes from convertToInteger, so a value that is neither
                            // Integer nor String stores -1.
                            pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().setStatus(convertToInteger(value));
                        }
                        else if (pm.getQuoteTS() != null)
                        {
                            pm.getQuoteTS().getQuote().setStatus(convertToInteger(value));
                        }
                        break;
                    case "FileCode":
                        if (pm.getPhaseTS() != null)
                        {
                            // The phase branch sets a file code, while the quote branch sets the
                            // quote's FiledAt field.
                            pm.getPhaseTS().setFileCode((String)value);
                        }
                        else if (pm.getQuoteTS() != null)
                        {
                            pm.getQuoteTS().getQuote().setFiledAt((String)value);
                        }
                        break;
                    case "SpecRegistration":
                        if (pm.getPhaseTS() != null)
                        {
                            // The phase stores a boolean while the quote stores convertToString's
                            // form, so Boolean true becomes "Y" on the quote.
                            pm.getPhaseTS().setSpecRegistration(convertToBoolean(value));
                        }
                        else if (pm.getQuoteTS() != null)
                        {
                            pm.getQuoteTS().getQuote().setSpecRegistration(convertToString(value));
                        }
                        break;
                    case "VerticalMarket":
                        if (pm.getPhaseTS() != null)
                        {
                            pm.getPhaseTS().setCurrentVerticalMarket((String)value);
                        }
                        else if (pm.getQuoteTS() != null)
                        {
                             pm.getQuoteTS().getQuote().setVerticalMarket((String)value);
                        }
                        break;
                    case "NationalAccount":
                        if (pm.getPhaseTS() != null)
                        {
                            // As with SpecRegistration, the phase takes a boolean and the quote
                            // takes the "Y"/"N" string form.
                            pm.getPhaseTS().setNationalAccount(convertToBoolean(value));
                        }
                        else if (pm.getQuoteTS() != null)
                        {
                            pm.getQuoteTS().getQuote().setNationalAccount(convertToString(value));
                        }
                        break;
                    case "ProjectRank":
                        // The rank goes through the model's rank string setter, not a phase or
                        // quote field.
                        pm.setRankString((String)value);
                        break;
                    case "Quoter":
                        if (pm.getPhaseTS() != null)
                        {
                            pm.getPhaseTS().setQuoterUserID((String)value);
                        }
                        else if (pm.getQuoteTS() != null)
                        {
                             pm.getQuoteTS().getQuote().setQuoterUserID((String)value);
                        }
                        break;
                    case "CSR":
                        if (pm.getPhaseTS() != null)
                        {
                            pm.getPhaseTS().setCSRUserID((String)value);
                        }
                        else if (pm.getQuoteTS() != null)
                        {
                             pm.getQuoteTS().getQuote().setCSRUserID((String)value);
                        }
                        break;
                    case "Workgroup":
                        if (pm.getPhaseTS() != null)
                        {
                            pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().setCreateTerritoryID((String)value);
                        }
                        else if (pm.getQuoteTS() != null)
                        {
                            pm.getQuoteTS().getQuote().setCreateTerritoryID((String)value);
                        }
                        break;
                    case "BillingClosed":
                        if (pm.getPhaseTS() != null)
                        {
                            pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().setBillingClosed(convertToString(value));
                        }
                        else if (pm.getQuoteTS() != null)
                        {
                             pm.getQuoteTS().getQuote().setBillingClosed(convertToString(value));
                        }
                        break;
                    case "ResellCompany":
                        if (pm.getPhaseTS() != null)
                        {
                            pm.getPhaseTS().setResellCompanyID((String)value);
                        }
                        else if (pm.getQuoteTS() != null)
                        {
                            pm.getQuoteTS().getQuote().setBSID((String)value);
                        }
                        break;

                    //
                    // bid actions
                    //
                    case "BidStatus":
                        // The bid action keys write to the model's quote directly, with no phase
                        // fallback.
                        pm.getQuote().setStatus(convertToInteger(value));
                        break;
                    case "BidName":
                        pm.getQuote().setBidName((String)value);
                        break;
                    case "BidDate":
                        pm.getQuote().setBidDate(convertToDate(value));
                        break;
                    //
                    // math function values are not stored
                    //
                    case "MathFunctionsAllRows":
                        // These keys are accepted and deliberately not stored.
                        break;
                    case "UseValuesFrom":
                        break;
                    case "PlaceResultIn":
                        break;
                    case "Multiplier":
                        break;
                    case "RoundToNearest":
                        break;
                    case "SaveMacro":
                        break;
                    //
                    // prefixed phase and quote fields, otherwise a project field.
                    //
                    default:
                        if (key.startsWith("phase."))
                        {
                            String strField = NString.replace(key,"phase.","");
                            // Prefixed and plain fields are written by name as strings, so
                            // Booleans become "Y"/"N" and Dates the database standard form.
                            pm.getPhaseTS().getPhase().setByName(strField, convertToString(value));
                        }
                        else if (key.startsWith("quote."))
                        {
                            String strField = NString.replace(key,"quote.","");
                            pm.getQuote().setByName(strField, convertToString(value));
                        }
                        else
                        {
                            // Plain keys go to the project record; when only a quote set exists
                            // this throws and the catch logs it.
                            pm.getProjectTS().getProject().setByName(key, convertToString(value));
                        }
                        break;
                }
            }
        }
        catch(Exception ex)
        {
            // A failed write leaves earlier assignments of the same call in place; no rollback
            // happens here.
            Debug.getInstance().log(ex);
        }
    }

    /**
     * Maps null to null, Boolean to "Y" or "N", Date to the database standard string, and anything
     * else to toString, e.g. Integer 5 gives "5".
     */
    public String convertToString(Object value)
    {
        String result;
        if (value == null)
        {
            result = null;
        }
        else if (value instanceof Boolean)
        {
            if ((boolean)value)
            {
                result = "Y";
            }
            else
            {
                result = "N";
            }
        }
        else if (value instanceof String)
        {
            result = (String)value;
        }
        else if (value instanceof Date)
        {
            result = DateUtil.getDatabaseStandard((Date)value);
        }
        else
        {
            result = value.toString();
        }

        return result;
    }

    /**
     * BigDecimal passes through and Strings go through BDMath.convert; any other type, including
     * null, gives null.
     */
    public BigDecimal convertToBD(Object value)
    {
        BigDecimal bd = null;
        if(value instanceof BigDecimal)
        {
            bd = (BigDecimal)value;
        }
        else if(value instanceof String)
        {
            bd = BDMath.convert((String)value);
        }
        return bd;
    }


    /**
     * Only Boolean true or the exact string "Y" give true, so "y", "yes", null, Dates and all
     * other types give false.
     */
    public boolean convertToBoolean(Object value)
    {
        boolean result;
        if (value == null)
        {
            result = false;
        }
        else if (value instanceof Boolean)
        {
            result = (Boolean)value;
        }
        else if (value instanceof String)
        {
            String text = (String)value;
            result = text.equals("Y");
        }
        else if (value instanceof Date)
        {
            result = false;
        }
        else
        {
            result = false;
        }
        return result;
    }

    /**
     * Dates pass through and Strings are parsed in the database standard form; other types,
     * including null, give null.
     */
    public Date convertToDate(Object value)
    {
        Date date = null;
        if (value instanceof Date)
        {
            date = (Date)value;
        }
        else if (value instanceof String)
        {
            date = DateUtil.parseToDatabaseStandard((String)value);
        }
        return date;
    }

    /**
     * Integers pass through and Strings are parsed with norian.math.Integer.parse; any other type,
     * e.g. a Long, leaves the -1 default.
     */
    public int convertToInteger(Object value)
    {
        int n = -1;
        if (value instanceof Integer)
        {
            n = (int)value;
        }
        else if (value instanceof String)
        {
            n = norian.math.Integer.parse((String)value);
        }
        return n;
    }


    /**
     * Built once from the model's quote transaction set and then cached.
     */
    public FilterMaterial getFilterMaterial()
    {
        if(fm==null)
        {
            fm = new FilterMaterial(getProjectModel().getQuoteTS());
        }
        return fm;
    }

    /**
     * Runs the editor's action commands inside a transaction context; null events, null commands
     * and unknown commands do nothing, and failures are logged without a commit.
     */
    public void actionPerformed(ActionEvent e)
    {
        if((e!=null) && (e.getActionCommand()!=null))
        {
            // The transaction context is closed when the block ends, whether or not a branch
            // committed.
            try(UserContext context=getContext().startTransaction())
            {
                switch(e.getActionCommand())
                {
                    case "RemoveBid":
                        // Each branch calls getValues on the control registry before acting.
                        e.getEnvironment().getControlRegistry().getValues();
                        IQuoteTransactionSet QTset = getProjectModel().getQuoteTS();
                        if((QTset!=null) && (QTset.getQuote()!=null))
                        {
                            // The quote is deleted and committed before navigation, and the next
                            // page is the general editor of the model's phase.
                            QTset.getQuote().delete(context.getAnyConnection());
                            context.commit();
                            e.getEnvironment().setNextPage("PhaseEditorGeneral:" + ObjectTypeRegistry.getInstance().getURI(getProjectModel().getPhase()));
                        }
                        break;
                    case "RemovePhase":
                        e.getEnvironment().getControlRegistry().getValues();
                        IPhaseTransactionSet pSet = getProjectModel().getPhaseTS();
                        if((pSet!=null) && (pSet.getPhase()!=null))
                        {
                            // After deleting the phase and committing, the editor moves to the
                            // owning project's URI.
                            pSet.getPhase().delete(context.getAnyConnection());
                            context.commit();
                            e.getEnvironment().setNextPage(ObjectTypeRegistry.getInstance().getURI(getProjectModel().getProject()));
                        }
                        break;
                    case "Save":
                        e.getEnvironment().getControlRegistry().getValues();
                        ProjectTransactionSet projectTs = (ProjectTransactionSet)pm.getProjectTS();
                        // The transaction context is attached to the project set before saving,
                        // and afterwards the same editor URI is reloaded; this branch issues no
                        // commit itself.
                        projectTs.setContext(context);
                        projectTs.save(getContext(),true);
                        e.getEnvironment().setNextPage(strURI);
                        break;
                    case "New Project Like":
                        e.getEnvironment().getControlRegistry().getValues();
                        // Builds a new project named "Copied Project" with one bid package and a
                        // copy of the current quote made by QUOTE_Factory.
                        CHSC_PROJECT proj = new CHSC_PROJECT(context);
                        proj.setProjectName("Copied Project");
                        CHSC_PROJECTBIDPACKAGE pack = new CHSC_PROJECTBIDPACKAGE(proj, context);
                        QUOTE quote = QUOTE_Factory.getInstance().newCHSC_QUOTE(context,getProjectModel().getQuote(),null,false);
                        quote.setProject(proj.getProjectName());
                        quote.setBidName("Initial Bid");
                        quote.setParentType(12);
                        // The quote's parent links are copied from the new project and package
                        // objects before any of them is saved.
                        quote.setParentDBID(proj.getDBID());
                        quote.setParentID(proj.getProjectID());
                        quote.setParentSubID(pack.getPackageID());
                        // Project and quote both take the territory of the current project.
                        proj.setCreateTerritoryID(getProjectModel().getProject().getCreateTerritoryID());
                        quote.setCreateTerritoryID(getProjectModel().getProject().getCreateTerritoryID());
                        // Saved in the order project, package, quote, then committed once, so a
                        // failure at any step skips the commit.
                        proj.save(context.getAnyConnection());
                        pack.save(context.getAnyConnection());
                        quote.save(context.getAnyConnection());
                        context.commit();
                        // Opens the new project in the project editor.
                        e.getEnvironment().setNextPage("ProjectEditor:" + ObjectTypeRegistry.getInstance().getURI(proj));
                        break;
                }
            }
            catch(Exception ex)
            {
                Debug.getInstance().log(ex);
            }
        }
    }

    public String isDataValid() {
        return null;
    }

    /**
     * Reports dirty when the model or the local flag is dirty.
     */
    public boolean isDirty() {
        return (pm.isDirty() || bDirty);
    }

    public void startChanges() {
    }

    public void endChanges() {
    }

    /**
     * Saves through the model with the stored context and then clears the local flag; a save
     * failure propagates and leaves the flag set.
     */
    public boolean save() throws Exception {
        pm.save(context);
        bDirty=false;
        return true;
    }

    /**
     * Returns the rank's colour from its RGB values, or "#FFFFFF" when the phase's rank code has
     * no rank record.
     */
    public String getRankColorString(IPhaseTransactionSet phts)
    {
        String color = "#FFFFFF";

        // The rank is looked up by the phase's project rank code on a connection from the stored
        // context.
        CHSC_PROJECTRANK rank = CHSC_PROJECTRANK.getByCode(context.getAnyConnection(), phts.getPhase().getProjectRank());
        if(rank != null)
        {
            color = Internet.getPoundColor(rank.getColorR(), rank.getColorG(), rank.getColorB());
        }

        return color;
    }

    /**
     * Gives the status name for a code, or "#=" followed by the code when unknown, e.g. 99 gives
     * "#=99".
     */
    public String getQuoteStatusString(int n)
    {
        String label;

        CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(n);
        if(status == null)
        {
            label = "#="+n;
        }
        else
        {
            label = status.getName();
        }

        return label;
    }

    /**
     * Built once from the context and then cached.
     */
    public LayoutModel getLayoutModel() throws Exception
    {
        if(modelLayout==null)
        {
            modelLayout = new LayoutModel(getContext());
        }
        return modelLayout;
    }

    
    /**
     * True when any specifier has a non-blank distributor ID, checked on the phase set when there
     * is one, otherwise on the quote set; any exception gives false.
     */
    public boolean hasSpecifiers()
    {
        try
        {
            // With a phase set the quote set is never consulted, even when no phase specifier has
            // a distributor.
            if (pm.getPhaseTS() !=null)
            {
                if (!pm.getPhaseTS().getSpecifiers().isEmpty())
                {
                    for (ICustomerWithRole cust : pm.getPhaseTS().getSpecifiers())
                    {
                        if (!NString.isBlank(cust.getDistributorID()))
                        {
                            return true;
                        }
                    }
                }
                return false;
            }
            else if (pm.getQuoteTS() !=null)
            {
                if (!pm.getQuoteTS().getSpecifiers().isEmpty())
                {
                    for (ICustomerWithRole cust : pm.getQuoteTS().getSpecifiers())
                    {
                        if (!NString.isBlank(cust.getDistributorID()))
                        {
                            return true;
                        }
                    }
                }
                return false;
            }
            return false;
        }
        catch(Exception e)
        {
            return false;
        }

    }
        
    /**
     * True when the quote set's customer list is non-empty; a missing quote set throws inside the
     * try and gives false.
     */
    public boolean hasCustomers()
    {
        try
        {
            return (!pm.getQuoteTS().getCustomerList().isEmpty());
        }
        catch(Exception e)
        {
            return false;
        }
    }
    
    /**
     * An empty option list, or a list holding only a single null entry, counts as no options; any
     * exception gives false.
     */
    public boolean hasOptions()
    {
        try
        {
            if (pm.getOptions().isEmpty()) return false;
            else if (pm.getOptions().size() == 1 && pm.getOptions().get(0)==null)
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        catch(Exception e)
        {
            return false;
        }
    }

    /**
     * True as soon as one quote row is marked resell; without a quote set, or on any exception,
     * the result is false.
     */
    public boolean isResell()
    {
        try
        {
            if (getProjectModel().getQuoteTS() != null)
            {
                for(IQuoteTransactionSetRow row : getProjectModel().getQuoteTS().getRows())
                {
                    if (row.isResell())
                    {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    /**
     * Depends only on the application specialization, not on this editor's data.
     */
    public boolean isDistributorVersion()
    {
        return Specialization.getApplication().isDistributor();
    }
}
