/*
 * Builds and registers the data controls of a project phase editor, each under a key name that
 * layouts use to find it. The constructor creates all controls, including three customer pickers,
 * date, money, number and percent fields, lookup lists, tags, specifiers, sales accounts,
 * attachments and follow-up tips. bind then attaches them to a phase transaction set and finishes
 * the setup that needs the user context or the bound data. The getters hand single controls to the
 * phase editor. The follow-up model, the attachment setup and the read-only rule exist only after
 * bind.
 */
package ingen.oasis.projects2.editor.phase;

import ingen.oasis.accounting.dc.SalesAccounts;
import ingen.oasis.customers.dc.Specifiers;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.projects2.editor.phase.dc.BidBoard;
import ingen.oasis.projects2.editor.phase.dc.BidDate;
import ingen.oasis.projects2.editor.phase.dc.CSR;
import ingen.oasis.projects2.editor.phase.dc.CustomerTips;
import ingen.oasis.projects2.editor.phase.dc.GenericTips;
import ingen.oasis.projects2.editor.phase.dc.Location;
import ingen.oasis.projects2.editor.phase.dc.LocationStateProv;
import ingen.oasis.projects2.editor.phase.dc.Locked;
import ingen.oasis.projects2.editor.phase.dc.LostTo;
import ingen.oasis.projects2.editor.phase.dc.NationalAccount;
import ingen.oasis.projects2.editor.phase.dc.Quoter;
import ingen.oasis.projects2.editor.phase.dc.Rank;
import ingen.oasis.projects2.editor.phase.dc.ResellCompany;
import ingen.oasis.projects2.editor.phase.dc.SpecRegistration;
import ingen.oasis.projects2.editor.phase.dc.VertialMarket;
import ingen.oasis.projects2.editor.phase.dc.followups.Model;
import ingen.oasis.quotes2.dc.FileCode;
import ingen.oasis.quotes2.dc.QuoteStatus;
import ingen.oasis.representatives.dc.CommissionOpportunity;
import ingen.oasis.swing.attachments.AttachmentPanelFactory;
import ingen.oasis.swing.attachments.IAttachmentPanel;
import ingen.oasis.swing.dc.CheckBoxField;
import ingen.oasis.swing.dc.LabeledCustomer;
import ingen.oasis.swing.dc.LabeledTextField;
import ingen.oasis.swing.usertags.UserTags;

import istad.chs.UserContext;
import istad.chs.specialization.Specialization;

import java.sql.SQLException;

public class ControlFactory extends ingen.oasis.swing.dc.ControlFactory
{
    ProjectEditorPhase phase;

    /**
     * Kept as a field and configured by hand in the constructor, where it is also given this
     * factory.
     */
    LabeledTextField tfPackageName = new LabeledTextField();

    /**
     * Obtained from a replaceable factory; it is set up only in bind, once the context and phase
     * are known.
     */
    IAttachmentPanel pnlAttachments = AttachmentPanelFactory.getInstance().newPanel();
    SalesAccounts accounts = new SalesAccounts();
    /**
     * Created only for manufacturer applications, so it and getRepresentativeCommissionOpportunity
     * are null otherwise.
     */
    CommissionOpportunity co;
    Specifiers specifiers = new Specifiers();
    UserTags pnlKeys = new UserTags();

    QuoteStatus cmbQuoteStatus;
    CustomerTips ct = new CustomerTips();
    GenericTips ctg = new GenericTips();
    /**
     * Null until bind; the generic and customer tip panels then share this one model.
     */
    Model ctModel;

    ResellCompany cmbResellCompany = new ResellCompany();
    
    FileCode fc = new FileCode ();

    BidDate tfBidDate = new BidDate();
    LabeledCustomer tfGC;
    LabeledCustomer tfEC;
    LabeledCustomer tfLowDistributor;
    CheckBoxField cbActive;

    public ControlFactory(ProjectEditorPhase phase)
    {
        this.phase = phase;

        // The three customer pickers are set up the same way: no contact choice, full-text search
        // on, role coerced to the application's configured direct customer, and contacts always
        // selectable. Only their constructor strings and registry keys differ.
        tfGC = new LabeledCustomer("GC", "GCDistributorID", "GC");
        tfGC.setAllowContact(false);
        tfGC.setAllowFullText(true);
        tfGC.setCoerceRole(Specialization.getApplication().getDirectCustomerConfigured());
        tfGC.setContactAlwaysSelectable(true);
        add("GC", tfGC);

        tfEC = new LabeledCustomer("EC", "ECDistributorID", "EC");
        tfEC.setAllowContact(false);
        tfEC.setAllowFullText(true);
        tfEC.setCoerceRole(Specialization.getApplication().getDirectCustomerConfigured());
        tfEC.setContactAlwaysSelectable(true);
        add("EC", tfEC);

        tfLowDistributor = new LabeledCustomer("LowDistributor", "LowDistributorID", "LowDist");
        tfLowDistributor.setAllowContact(false);
        tfLowDistributor.setAllowFullText(true);
        tfLowDistributor.setCoerceRole(Specialization.getApplication().getDirectCustomerConfigured());
        tfLowDistributor.setContactAlwaysSelectable(true);
        add("LowDistributor", tfLowDistributor);

        // Configured by hand rather than through addTextField, so it can be given its owning
        // factory and a width of 20 columns.
        tfPackageName.setup("PhaseName", "PackageName");
        tfPackageName.setControlFactory(this);
        tfPackageName.setColumns(20);
        add("PhaseName", tfPackageName);

        // Kept in a field because bind later sets its editability on its own.
        cbActive = addCheckBox("Active", "Active");

        addTextArea("Notes", "Notes");

        this.addTextField("External Code", "ExternalProjectNubmer");

        add("ResellCompany", cmbResellCompany);
        // Start and completion dates accept an empty value.
        addDateField("StartDate", "StartDate").setAllowNull(true);
        addDateField("CompletionDate", "CompletionDate").setAllowNull(true);

        // The valuation and square footage fields share a width of 17 columns.
        addCurrencyField("ValuationLighting", "ValuationLighting").setColumns(17);
        addCurrencyField("ValuationControls", "ValuationControls").setColumns(17);
        addNumberField("SquareFootage", "SquareFootage").setColumns(17);
        addCurrencyField("Valuation", "Valuation").setColumns(17);

        addCheckBox("SpecifiedProject", "SpecifiedProject");
        addCheckBox("ImportantProject", "ImportantProject");
        addPercentField("PSpecified", "PSpecified");
        addPercentField("PApproved", "PApproved");

        addCheckBox("GCAwarded", "GCAwarded");
        addCheckBox("ECAwarded", "ECAwarded");
        addCheckBox("LowDistributorAwarded", "LowDistributorAwarded"); 
        
        this.add ("File Code", fc);

        // 
        // Extended data
        // 

        this.add("Location", new Location());
        this.add("LocationState", new LocationStateProv ());

        addTextField("Owner", "Owner");
        LabeledTextField tfOwner = new LabeledTextField();
        tfOwner.setup("Owner", "Owner");
        tfOwner.setColumns(20);
        add("Owner", tfOwner);

        this.add("BidBoard", new BidBoard());

        this.add("BidDate", tfBidDate);

        this.add("SpecRegistration", new SpecRegistration());


        this.add("NationalAccount", new NationalAccount());
        // These lookup controls are built with the phase's context, so the phase must be able to
        // supply it while this factory is being constructed.
        this.add("LostTo", new LostTo(phase.getContext()));
        this.add("Rank", new Rank(phase.getContext()));
        this.add("Vertical", new VertialMarket(phase.getContext()));
        this.add("Quoter", new Quoter(phase.getContext()));
        this.add("CSR", new CSR(phase.getContext()));
        this.add("Locked", new Locked());

        this.add("tags", pnlKeys);

        this.add("specifiers", specifiers);

        // Sales accounts are shown without checkboxes.
        accounts.setUseCheckBoxes(false);
        this.add("accounts", accounts);

        this.add("attachments", pnlAttachments);

        this.add("CustomerTipsGeneric", ctg);
        this.add("CustomerTips", ct);

        // Commission opportunities are registered only when the application is a manufacturer, so
        // layouts for other applications have no "opportunities" control.
        if (Specialization.getApplication().isManufacturer())
        {
            co = new CommissionOpportunity();
            this.add("opportunities", co);
        }
    }

    /* ***************************************************************************
     Properties and Getters().
     *************************************************************************** */

    public ProjectEditorPhase getPhase()
    {
        return phase;
    }

    public BidDate getBidDate()
    {
        return tfBidDate;
    }

    public void bind(UserContext context, IPhaseTransactionSet phasets)
            throws SQLException
    {
        // super.bind attaches every registered control to the transaction set and the phase record
        // first; the per-control settings below come after it.
        super.bind(phasets, phasets.getPhase());

        // Each customer picker hides order-entry notes and is given the user's assigned territory,
        // which is known only from the context passed to bind.
        tfEC.setShowOrderEntryNotes(false);
        tfEC.setTerritoryID(context.getAssignedTerritoryID());
        tfGC.setShowOrderEntryNotes(false);
        tfGC.setTerritoryID(context.getAssignedTerritoryID());
        tfLowDistributor.setShowOrderEntryNotes(false);
        tfLowDistributor.setTerritoryID(context.getAssignedTerritoryID());

        // A new follow-up model is made on every bind and shared by both tip panels, so they
        // always show the same data.
        ctModel = new Model(context, phasets);
        ctg.setModel(ctModel);
        ct.setModel(ctModel);

        // Attachments are tied to the phase record only here, because the panel needs the context.
        pnlAttachments.setup(context, null, phasets.getPhase(), false);

        // The Active checkbox gets its editability on every bind, before the factory-wide
        // read-only check below.
        cbActive.setEditable(2);
        // Inactive phases and phases of inactive projects cannot be edited
        if (!phasets.isActive () || 
                !phasets.getProjectTransactionSet ().isActive ())
        {
            setEditable(false);
        }
    }

    public FileCode getFileCode ()
    {
        return fc;
    }
    
    public SalesAccounts getAccoutns()
    {
        return accounts;
    }

    public Specifiers getSpecifiers()
    {
        return specifiers;
    }

    /**
     * Package-private; returns null before bind has run.
     */
    Model getFollowupModel()
    {
        return ctModel;
    }

    public GenericTips getGenericTips()
    {
        return ctg;
    }

    public CustomerTips getCustomerTips()
    {
        return ct;
    }

    /**
     * Null unless the application is a manufacturer.
     */
    public CommissionOpportunity getRepresentativeCommissionOpportunity()
    {
        return co;
    }

    /* ***************************************************************************
     **************************************************************************** **
     Housekeeping.
     **************************************************************************** **
     *************************************************************************** */
    public void dispose()
    {
    }

    public UserTags getKeys()
    {
        return pnlKeys;
    }
}
