/*
 * Backs the sales-view editor for one project phase. setURI builds the shared Project_model once,
 * and most getters, getValue/setValue and the action handler reach the project, phase and current
 * quote through it. The sub-models (tags, follow-ups, BOM, submittals, contacts, attachments) are
 * created lazily on first request and then cached in fields. setContext must therefore run before
 * setURI, and setURI before any model getter. getValue and setValue map control names to fields,
 * and unmatched names fall through to generic phase or project columns. actionPerformed handles
 * the follow-up, save and cancel commands, while canEdit and getInitReceipientNames derive
 * permission and recipients from the user and the URI.
 */
package ingen.oasis.projects.awi.sv;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.model.Alias_model;
import ingen.oasis.projects.awi.editor.model.Attachment_model;
import ingen.oasis.projects.awi.editor.model.BOM_model;
import ingen.oasis.projects.awi.editor.model.Contact_model;
import ingen.oasis.projects.awi.editor.model.FollowUp_model;
import ingen.oasis.projects.awi.editor.model.Project_model;
import ingen.oasis.projects.awi.editor.model.SearchTags_model;
import ingen.oasis.projects.awi.editor.model.Submittal_model;
import ingen.oasis.projects.awi.editor.model.UserDetail;
import ingen.oasis.quotes.awi.tile.opportunity.metric.OpportunityMetric;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.CHSC_USERS;
import istad.print.Styles;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class ProjectSalesViewSource implements IControlDataForEditor, ActionListener
{
    UserContext context;
    String strURI;
    Project_model pm;
    Contact_model cm;
    Attachment_model am;
    Submittal_model sm;
    Alias_model alias;
    SearchTags_model tags;
    FollowUp_model followups;
    BOM_model bom;
    /**
     * Extra dirty flag that isDirty ORs with the project model's own state; save clears it.
     */
    boolean bDirty = false;
    /**
     * Pricing level passed to getTotalPrice for extended prices; set once in setURI to -1 when
     * money is hidden, otherwise to the QUOTE_DEFAULT_LEVEL preference (default 0).
     */
    int nLevel = 0;
    boolean bHideEstDate;

    public void setContext(UserContext context)
    {
    this.context = context;
    }

    @Override
    public UserContext getContext()
    {
    return this.context;
    }

    @Override
    public void setURI(String str) throws Exception
    {
    this.strURI = str;
    // Only the first call builds the model and reads preferences; a later call updates strURI
    // alone and reuses the existing model and level.
    if (this.pm == null)
    {
        this.pm = new Project_model(this.context, this.strURI);
        // Needs the context from setContext, since preferences are read from it here.
        bHideEstDate = this.context.getGlobalPreferences(null).get("SV_HIDE_BOM_MONEY", false);
        if (bHideEstDate)
        {
            // With SV_HIDE_BOM_MONEY on, the level becomes -1 and QUOTE_DEFAULT_LEVEL is never
            // read; with it off and the preference at 2, getDefaultLevel returns 2.
            nLevel = -1;
        } else
        {
            nLevel = this.context.getGlobalPreferences(null).get("QUOTE_DEFAULT_LEVEL", 0);

        }
    }
    }

    @Override
    public String getURI()
    {
    return this.strURI;
    }

    public Project_model getProjectModel()
    {
    return this.pm;
    }

    /**
     * Built from the quote transaction set and loaded once; later calls return the cached instance
     * without reloading it.
     */
    public SearchTags_model getSearchTagModel() throws Exception
    {
    if (this.tags == null)
    {
        this.tags = new SearchTags_model(this.context, pm.getQuoteTS());
        this.tags.load();
    }
    return this.tags;
    }

    /**
     * Cached per instance and built from the phase transaction set; needs pm from setURI, or the
     * dereference throws.
     */
    public FollowUp_model getFollowUpModel() throws Exception
    {
    if (this.followups == null)
    {
        this.followups = new FollowUp_model(this.context, this.pm.getPhaseTS());
    }
    return this.followups;
    }
    public BOM_model getBOMModel()
    {
    if (this.bom == null)
    {
        this.bom = new BOM_model(this.pm.getQuoteTS());
    }
    return this.bom;
    }

    /**
     * Reads through to the quote transaction set on each call; nothing is cached here.
     */
    public IQuoteCustomerCounts getCustomerCounts()
    {
    return this.getProjectModel().getQuoteTS().getQuoteCustomerCounts();
    }
    
    /**
     * Copies the manufacturer list into a new list, so a null list from the quote gives an empty
     * list, while any exception is logged and gives null; callers must handle both.
     */
    public List<IQuoteManufacturer> getQuoteManufacturers()
    {
        try
        {
            List<IQuoteManufacturer> quoteManufacturers = new ArrayList<>();
            ArrayList<IQuoteManufacturer> manufacturers = this.getProjectModel().getQuoteTS().getManufacturerList();
            if(manufacturers != null)
            {
               quoteManufacturers.addAll(manufacturers); 
            }
            return quoteManufacturers;
        }
        catch(Exception ex)
        {
            Debug.getInstance().log(ex);
            return null;
        }
    }

    public Submittal_model getSubmittalModel() throws Exception
    {
    if (this.sm == null)
    {
        this.sm = new Submittal_model(this.context, this.pm.getQuote());
    }
    return this.sm;
    }

    public Contact_model getContactModel() throws Exception
    {

    if (this.cm == null)
    {
        this.cm = new Contact_model(this.context);
    }

    return this.cm;
    }

    public Attachment_model getAttachmentModel() throws Exception
    {
    if (this.am == null)
    {
        this.am = new Attachment_model(this.context, this.pm);
    }
    return this.am;
    }

    /**
     * Resolves a control name to a display value; nRow is not used. Named cases read the phase or
     * its current quote, names starting with phase. read that phase column, and any other name
     * reads a project column. Any exception is logged and null is returned, so a missing phase or
     * quote shows as an empty value instead of failing.
     */
    public Object getValue(String str, int nRow)
    {
    Object o = null;
    try
    {
        switch (str)
        {
        case "Alias":
            o = new Alias_model(this.context, this.pm.getProjectTS());
            break;
        // Prefers the quote behind the quote transaction set and falls back to the phase; gives
        // null when neither exists.
        case "Photo":
            if (this.pm.getQuoteTS() != null)
            {
                o = this.pm.getQuoteTS().getQuote();
            } else if (this.pm.getPhase() != null)
            {
                o = this.pm.getPhase();
            }
            break;
        case "pts":
            o = this.pm.getProjectTS();
            break;
        case "phts":
            o = this.pm.getPhaseTS();
            break;
        case "ppm.getQuoteTS()":
            o = this.pm.getProjectTS();
            break;
        case "Location":
            o = this.pm.getPhaseTS().getLocation();
            break;
        case "LocationState":
            o = this.pm.getPhaseTS().getLocationState();
            break;
        case "CurrentBidDate":
            o = DateUtil.getHumanReadable(this.pm.getPhaseTS().getCurrentBidDate());
            break;
        case "Locked":
            // True when the quote has a non-blank locked-by value.
            o = !NString.blank(this.pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().getLockedBy());
            break;
        case "ShowOnBidBoard":
            o = this.pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().getBidBoard();
            break;
        case "CurrentStatus":
            // The status code is mapped to its name; an unknown code shows as an empty string
            // rather than null.
            CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(this.pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().getStatus());
            if (status != null)
            {
                o = status.getName();
            } else
            {
                o = "";
            }
            break;
        case "FileCode":
            o = this.pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().getFiledAt();
            break;
        case "SpecRegistration":
            o = this.pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().getSpecRegistration();
            break;
        case "VerticalMarket":
            o = this.pm.getPhaseTS().getCurrentVerticalMarket();
            break;
        case "NationalAccount":
            o = this.pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().getNationalAccount();
            break;
        case "ProjectRank":
            o = this.pm.getRankString();
            break;
        case "Quoter":
            o = this.pm.getPhaseTS().getQuoterUserID();
            break;
        case "CSR":
            o = this.pm.getPhaseTS().getCSRUserID();
            break;
            
        case "Workgroup":
                o = this.pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().getCreateTerritoryID();
                break;
        case "BillingClosed":
                o = this.pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().getBillingClosed();
                break;
                        case "ResellCompany":
            o = this.pm.getPhaseTS().getResellCompanyID();
            break;
        default:
            if (str.startsWith("phase."))
            {
                // Strips the prefix, so phase.Notes reads the phase field Notes.
                String strField = NString.replace(str, "phase.", "");
                o = this.pm.getPhaseTS().getPhase().get(strField);
            } else
            {
                // Without a project transaction set, an unmatched name gives null.
                if (this.pm.getProjectTS() != null)
                {
                    o = this.pm.getProjectTS().getProject().get(str);
                }
            }
            break;
        }
    } catch (Exception ex)
    {
        Debug.getInstance().log(ex);
    }
    return o;
    }

    public int getDefaultLevel()
    {
    return nLevel;
    }

    /**
     * Extended price of one quote line at nLevel for its base quantity, formatted as currency; the
     * row's quote line must be a QUOTELINE, or the cast throws.
     */
    public String getExtendedForRow(IQuoteTransactionSetRow row)
    {
    QUOTELINE line = (QUOTELINE) row.getQuoteLine();
    BigDecimal bd = line.getTotalPrice(nLevel, line.getBaseQuantity(), null);
    return Styles.getInstance().CFormat(bd);
    }

    /**
     * Writes a control value back into the model; nRow is not used. Nothing is written unless a
     * project transaction set exists, even for phase fields. Values are cast to the type each
     * setter takes, so a wrong type throws, is logged, and the write is skipped.
     */
    public void setValue(String str, int nRow, Object o)
    {
    try
    {
        if (this.pm.getProjectTS() != null)
        {
            switch (str)
            {
            case "Location":
                this.pm.getPhaseTS().setLocation((String) o);
                break;
            case "LocationState":
                this.pm.getPhaseTS().setLocationState((String) o);
                break;
            case "CurrentBidDate":
                // Accepts a Date or a String; any other type stores null.
                this.pm.getPhaseTS().setCurrentBidDate(convertToDate(o));
                break;
            case "Locked":
                this.pm.getPhaseTS().getCurrentQuoteTransactionSet().setLock((Boolean) o);
                break;
            case "ShowOnBidBoard":
                // Stored as Y or N; a null value fails on unboxing and is only logged.
                Boolean b = (Boolean) o;
                String strB = "N";
                if (b == true)
                {
                    strB = "Y";
                }
                this.pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().setBidBoard(strB);
                break;
            case "CurrentStatus":
                // Input that is neither an Integer nor a String stores -1.
                this.pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().setStatus(convertToInteger(o));
                break;
            case "FileCode":
                this.pm.getPhaseTS().setFileCode((String) o);
                break;
            case "SpecRegistration":
                this.pm.getPhaseTS().setSpecRegistration((Boolean) o);
                break;
            case "VerticalMarket":
                this.pm.getPhaseTS().setCurrentVerticalMarket((String) o);
                break;
            case "NationalAccount":
                this.pm.getPhaseTS().setNationalAccount((Boolean) o);
                break;
            case "ProjectRank":
                this.pm.setRankString((String) o);
                break;
            case "Quoter":
                this.pm.getPhaseTS().setQuoterUserID((String) o);
                break;
            case "CSR":
                this.pm.getPhaseTS().setCSRUserID((String) o);
                break;
            case "Workgroup":
                this.pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().setCreateTerritoryID((String) o);
                break;
                case "BillingClosed":
                    this.pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().setBillingClosed(convertToString(o));
                break;
            case "ResellCompany":
                this.pm.getPhaseTS().setResellCompanyID((String) o);
                break;
                
            default:
                if (str.startsWith("phase."))
                {
                String strField = NString.replace(str, "phase.", "");
                // Generic fields are stored as strings, so booleans become Y/N and dates become
                // the standard date text.
                this.pm.getPhaseTS().getPhase().setByName(strField, convertToString(o));
                } else
                {
                    this.pm.getProjectTS().getProject().setByName(str, convertToString(o));
                }
                break;
            }
        }
    }catch (Exception ex)
    {
        Debug.getInstance().log(ex);
    }
    }

    /**
     * Normalises values for string columns: null stays null, a Boolean becomes Y or N, a Date uses
     * the standard date format, and anything else uses toString.
     */
    String convertToString(Object o)
    {
        String str;
        if (o == null)
        {
            str = null;
        } else if (o instanceof Boolean)
        {
            if ((Boolean) o == true)
            {
                str = "Y";
            } else
            {
                str = "N";
            }
        } else
        {
            if (o instanceof String)
            {
                str = (String) o;
            } else if (o instanceof Date)
            {
                str = DateUtil.getOasisDateStandard((Date) o);
            } else
            {
                str = o.toString();
            }
        }
        return str;
    }

    /**
     * Any other type, including null, gives null.
     */
    Date convertToDate(Object o)
    {
        Date date = null;
        if (o instanceof Date)
        {
            date = (Date) o;
        } else if (o instanceof String)
        {
            date = DateUtil.parseToDatabaseStandard((String) o);

        }

        return date;
    }

    /**
     * Returns -1 for null or for types other than Integer and String; string parsing is left to
     * norian.math.Integer.parse.
     */
    int convertToInteger(Object o)
    {
        int n = -1;
        if (o instanceof Integer)
        {
            n = (int) o;
        } else if (o instanceof String)
        {
            n = norian.math.Integer.parse((String) o);
        }
        return n;

    }

    /**
     * Dispatches editor commands; a null event, a null command or an unknown command does nothing.
     */
    public void actionPerformed(ActionEvent e)
    {
    if (e != null && e.getActionCommand() != null)
    {
        switch (e.getActionCommand())
        {
        case "AddFollowUp":
    try
        {
            String strNote = e.getEnvironment().getControlRegistry().getControlValue("AddText", "");
            // Blank notes are skipped, so no empty follow-up is recorded for the current user.
            if (!(NString.blank(strNote)))
            {
                this.getFollowUpModel().addFollowUp(context.getUserID(), strNote);
            }
        }catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }
            break;
        case "Save":
try
        {
            // The order matters: control values are collected before the phase save and
            // redisplayed after it, and only a successful save moves on to the phase's general
            // page.
            e.getEnvironment().getControlRegistry().getValues();
            this.pm.getPhaseTS().save(getContext(), false);
            e.getEnvironment().getControlRegistry().setValues();
            URICreator uric = new URICreator(pm.getPhase());
            e.getEnvironment().setNextPage("PhaseEditorGeneral:" + uric.getEncodedURI());
        }catch (Exception ex)
        {
            Debug.getInstance().log(ex);
            // On failure the page does not change and the connection is rolled back.
            rollbackFailedSave();
        }
            break;
        case "Cancel":
            // Navigates away without saving or rolling back anything itself.
            URICreator uric = new URICreator(pm.getPhase());
            e.getEnvironment().setNextPage("PhaseEditorGeneral:" + uric.getEncodedURI());
            break;
        }
    }
    }

    /**
     * Undoes a failed save's partial writes (a quote's lines are deleted before it is updated), so
     * a later commit does not store them.
     */
    void rollbackFailedSave()
    {
    try
        {
        getContext().getAnyConnection().rollback();
        }
    catch (Exception ex)
        {
        Debug.getInstance().log(ex);
        }
    }

    public String isDataValid()
    {
    return null;
    }

    public boolean isDirty()
    {
    return this.pm.isDirty() || bDirty;
    }

    public void startChanges()
    {
    }

    public void endChanges()
    {
    }

    /**
     * Saves the whole project model, unlike the Save action, which saves only the phase
     * transaction set; always returns true, and failures propagate as exceptions.
     */
    public boolean save() throws Exception
    {
    this.pm.save(context);
    bDirty = false;
    return true;
    }

    public List<METRIC> getOpportunityLists() throws Exception
    {
        // Opportunity metrics that belong to the current user.
        List<METRIC> alM = METRIC.getMyMetricsForClass(context, context.getUserID(), OpportunityMetric.class.getName());
        return alM;
    }
    
    public String getOpportunityTileURI(METRIC m)
    {
        URICreator uric = new URICreator(m);
        return "OpportunityDetail:" + uric.getURI();
    }
    
    /**
     * Builds the initial recipient list. A URI containing EVERYONE adds the sales team and the
     * quoter, a URI with more than one element adds that one contact, and the current user is
     * added when non-blank. The set drops duplicate names, and the list order follows the HashSet
     * rather than insertion.
     */
    public List<String> getInitReceipientNames() throws Exception {
        Set<String> initRecipientNames = new HashSet<>();
        
        // If EVERYONE, then prepopulate with the sales team/quoter names
        if (this.isConversationForEveryone()) {
            for (UserDetail userDetail : this.pm.getSalesTeam()) {
                initRecipientNames.add(userDetail.getFullName());
            }
            
            // Quoter
            initRecipientNames.add(this.getProjectQuoterFullName());
        } else if (this.isConversationForOneContact()) {
            String recipientName = getConversationContactFromUri();
            if (!NString.isBlank(recipientName)) {
                initRecipientNames.add(recipientName);
            }
        }
        
        // Always add in the current user
        String currentUser = this.getContext().getFullName();
        if (!NString.isBlank(currentUser)) {
            initRecipientNames.add(currentUser);
        }

        return new LinkedList<String>(initRecipientNames);
    }
    
    private String getProjectQuoterFullName() {
        try {
            // No quote means no quoter; SQL errors are logged and also give null.
            if (getProjectModel().getQuote() == null) {
                return null;
            }
            String quoterUserId = getProjectModel().getQuote().getQuoterUserID();
            return CHSC_USERS.getUserFullName(this.getContext(), quoterUserId);
        } catch (SQLException ex) {
            Debug.getInstance().log(ex);
            return null;
        }
    }
    
    private boolean isConversationForOneContact() {
        // Any URI with a second element counts as addressed to one contact; the caller checks
        // EVERYONE first.
        return new URIToObject(getURI()).getElements().length > 1;
    }
    
    private String getConversationContactFromUri() {
        try {
            URIToObject uriToObject = new URIToObject(getURI());
            // Element 1 of the URI must load as a user record; anything else gives null.
            DBObject dbo = uriToObject.getTransactionDBO(this.context, 1);
            if (dbo == null || !(dbo instanceof CHSC_USERS)) {
                return null;
            }
            
            CHSC_USERS user = (CHSC_USERS)dbo;
            return user.getFullName().trim();
        } catch (SQLException ex) {
            Debug.getInstance().log(ex);
            return null;
        }
    }
    
    /**
     * Collects the trimmed names of all outside-sales users and quoters; an SQL error returns
     * whatever names were gathered so far.
     */
    private Set<String> getEveryoneSalesAcctAndQuoter() {
        Set<String> everyoneNames = new HashSet<String>();
        try {
            // sales accounts
            CHSC_USERS[] salesAccounts = CHSC_USERS.getOutsideSales(context);
            for (CHSC_USERS salesAccount : salesAccounts) {
                everyoneNames.add(salesAccount.getFullName().trim());
            }
            
            // Quoter
            CHSC_USERS[] quoters = CHSC_USERS.getQuoters(context);
            for (CHSC_USERS quoter : quoters) {
                everyoneNames.add(quoter.getFullName().trim());
            }
            
            return everyoneNames;
        } catch (SQLException ex) {
            Debug.getInstance().log(ex);
            return everyoneNames;
        }
    }
    
    private boolean isConversationForEveryone() {
        // Plain substring test over the whole URI.
        return this.getURI().contains("EVERYONE");
    }
    
    /**
     * Editing needs a logged-in user who passes either of two access checks; any error during the
     * check denies editing.
     */
    public boolean canEdit()
    {
         CHSC_USERS user = getContext().getUser();
         if(user != null)
         {
             try
             {
                  if(user.hasAccess(this.getContext().getAnyConnection(), 256, 4) || user.hasAccess(this.getContext().getAnyConnection(), 512, 4))
                  {
                      return true;
                  }
                  else
                  {
                      return false;
                  }
             }
             catch(Exception ex)
            {
                Debug.getInstance().log(ex);
                return false;
            }
         }
         else
         {
             return false;
         }
    }
}
