/*
 * Builds the features and named controls of the project editor on top of the shared swing.dc
 * ControlFactory. The constructor registers project-level features, many quote-editor features
 * reused against the same ProjectEditor, and named controls including the ProjectStage tab panel
 * and the PhaseListing. Nothing holds project data until bind(context, pe, projts), which binds
 * the base factory to the project record and then hands the whole transaction set to the stage and
 * the listing. Each factory owns exactly one stage and one listing, created with the factory and
 * reached through getStage or their registered names.
 */
package ingen.oasis.projects2.editor;

import ingen.oasis.interapp.quotes.IProjectTransactionSet;
import ingen.oasis.interapp.supervisor.DC;
import ingen.oasis.projects2.dc.AliasList;
import ingen.oasis.projects2.dc.PhaseListing;
import ingen.oasis.projects2.dc.ProjectStage;
import ingen.oasis.projects2.editor.feature.AttachBidToPhase;
import ingen.oasis.projects2.editor.feature.AttachPO;
import ingen.oasis.projects2.editor.feature.AttachResellPO;
import ingen.oasis.projects2.editor.feature.NewBid;
import ingen.oasis.projects2.editor.feature.NewBidLike;
import ingen.oasis.projects2.editor.feature.NewPhase;
import ingen.oasis.projects2.editor.feature.NewPhaseLike;
import ingen.oasis.projects2.editor.feature.NewProjectLike;
import ingen.oasis.projects2.editor.feature.ProjectAlias;
import ingen.oasis.projects2.editor.feature.QTSModelFilter;
import ingen.oasis.projects2.editor.feature.RemoveBid;
import ingen.oasis.projects2.editor.feature.RemovePhase;
import ingen.oasis.projects2.editor.feature.RowLayoutPreferences;
import ingen.oasis.projects2.editor.feature.SaveAndClose;
import ingen.oasis.quotes2.dc.QuickTotals;
import ingen.oasis.quotes2.editor.feature.AddCounts;
import ingen.oasis.quotes2.editor.feature.AddCustomer;
import ingen.oasis.quotes2.editor.feature.AddCustomerCustomer;
import ingen.oasis.quotes2.editor.feature.AddLampLine;
import ingen.oasis.quotes2.editor.feature.AddNoteLine;
import ingen.oasis.quotes2.editor.feature.AddRepresentative;
import ingen.oasis.quotes2.editor.feature.AddRow;
import ingen.oasis.quotes2.editor.feature.AutoLamp;
import ingen.oasis.quotes2.editor.feature.AutoType;
import ingen.oasis.quotes2.editor.feature.ChangeWorkgroup;
import ingen.oasis.quotes2.editor.feature.ChargeManager;
import ingen.oasis.quotes2.editor.feature.CheckPricing;
import ingen.oasis.quotes2.editor.feature.CheckpointRestore;
import ingen.oasis.quotes2.editor.feature.ClearLine;
import ingen.oasis.quotes2.editor.feature.CompareSpec;
import ingen.oasis.quotes2.editor.feature.Configurator;
import ingen.oasis.quotes2.editor.feature.Copy;
import ingen.oasis.quotes2.editor.feature.CreatePOs;
import ingen.oasis.quotes2.editor.feature.CreateSpecificationPage;
import ingen.oasis.quotes2.editor.feature.CrossoverHistory;
import ingen.oasis.quotes2.editor.feature.EditLayout;
import ingen.oasis.quotes2.editor.feature.EditLevelNames;
import ingen.oasis.quotes2.editor.feature.FindNextInTransaction;
import ingen.oasis.quotes2.editor.feature.FolioScope;
import ingen.oasis.quotes2.editor.feature.GoHome;
import ingen.oasis.quotes2.editor.feature.LampAllTypes;
import ingen.oasis.quotes2.editor.feature.Layouts;
import ingen.oasis.quotes2.editor.feature.MFGShippingReport;
import ingen.oasis.quotes2.editor.feature.MFGTerms;
import ingen.oasis.quotes2.editor.feature.MakeKit;
import ingen.oasis.quotes2.editor.feature.MathFunctions;
import ingen.oasis.quotes2.editor.feature.MoveRowDown;
import ingen.oasis.quotes2.editor.feature.MoveRowUp;
import ingen.oasis.quotes2.editor.feature.NewSubmittalLike;
import ingen.oasis.quotes2.editor.feature.NextTab;
import ingen.oasis.quotes2.editor.feature.O4Project;
import ingen.oasis.quotes2.editor.feature.O4ProjectConversations;
import ingen.oasis.quotes2.editor.feature.OrderDetails;
import ingen.oasis.quotes2.editor.feature.POListing;
import ingen.oasis.quotes2.editor.feature.PartHistory;
import ingen.oasis.quotes2.editor.feature.Paste;
import ingen.oasis.quotes2.editor.feature.PasteRows;
import ingen.oasis.quotes2.editor.feature.PreviousTab;
import ingen.oasis.quotes2.editor.feature.PriceLookup;
import ingen.oasis.quotes2.editor.feature.PrintSubmittalForms;
import ingen.oasis.quotes2.editor.feature.ProjectRecap;
import ingen.oasis.quotes2.editor.feature.ProjectStatus;
import ingen.oasis.quotes2.editor.feature.ProjectTypeReview;
import ingen.oasis.quotes2.editor.feature.QuickBOMPrint;
import ingen.oasis.quotes2.editor.feature.ReceiveRFQ;
import ingen.oasis.quotes2.editor.feature.Redo;
import ingen.oasis.quotes2.editor.feature.RemoveCustomer;
import ingen.oasis.quotes2.editor.feature.RemoveCustomerCustomer;
import ingen.oasis.quotes2.editor.feature.RemoveRow;
import ingen.oasis.quotes2.editor.feature.Reprice;
import ingen.oasis.quotes2.editor.feature.SaveCheckpoint;
import ingen.oasis.quotes2.editor.feature.SaveLayout;
import ingen.oasis.quotes2.editor.feature.SaveOfficeCopyCheckpoint;
import ingen.oasis.quotes2.editor.feature.ShowFindInTransaction;
import ingen.oasis.quotes2.editor.feature.SpreadProfit;
import ingen.oasis.quotes2.editor.feature.StockStatus;
import ingen.oasis.quotes2.editor.feature.StockStatusOneItem;
import ingen.oasis.quotes2.editor.feature.Undo;
import ingen.oasis.quotes2.editor.feature.WWW;
import ingen.oasis.swing.dc.CheckBoxField;
import ingen.oasis.swing.dc.IZoomSlider;
import ingen.oasis.swing.dc.LabeledTextField;

import istad.chs.UserContext;

public class ControlFactory extends ingen.oasis.swing.dc.ControlFactory {

    /**
     * Editor this factory serves; every feature built in the constructor is given it except
     * GoHome, ShowFindInTransaction and FindNextInTransaction, which take no editor.
     */
    ProjectEditor ed;
    /**
     * Project name field, configured in the constructor, registered under "Project" and also
     * returned by getProject.
     */
    LabeledTextField tfProject = new LabeledTextField();

    /**
     * The same instance is registered as "stage" and returned by getStage, so bind fills the panel
     * that callers reach either way.
     */
    ProjectStage stage = new ProjectStage();

    /**
     * Registered as "PhaseListing" and filled by bind right after the stage.
     */
    PhaseListing listing = new PhaseListing();

    /**
     * ed must be non-null and already give a user context; that context is read once here and used
     * only for the Created By and Updated By labels.
     */
    public ControlFactory(ProjectEditor ed) {
        this.ed = ed;

        UserContext context = ed.getContext();

        // Features from the project editor package and from the quote editor package are mixed in
        // one list; each of them that takes an editor gets this project editor, not a quote
        // editor.
        addFeature(new NewBid(ed));
        addFeature(new NewBidLike(ed));
        addFeature(new NewPhase(ed));
        addFeature(new NewPhaseLike(ed));
        addFeature(new NewProjectLike(ed));
        addFeature(new AttachPO(ed));
        addFeature(new AttachResellPO(ed));
        addFeature(new RemoveBid(ed));
        addFeature(new RemovePhase(ed));
        addFeature(new NewSubmittalLike(ed));
        addFeature(new O4Project(ed));
        addFeature(new O4ProjectConversations(ed));
        addFeature(new FolioScope(ed));
        addFeature(new SaveAndClose(ed));
        addFeature(new RowLayoutPreferences(ed));
        addFeature(new QTSModelFilter(ed));
        addFeature(new ProjectAlias(ed));
        addFeature(new GoHome());
        addFeature(new CreatePOs(ed));
        addFeature(new MathFunctions(ed));
        addFeature(new SpreadProfit(ed));
        addFeature(new ChargeManager(ed));
        addFeature(new Configurator(ed));
        addFeature(new PriceLookup(ed));
        addFeature(new PartHistory(ed));
        addFeature(new CrossoverHistory(ed));
        addFeature(new AddNoteLine(ed));
        addFeature(new AddLampLine(ed));
        addFeature(new ClearLine(ed));
        addFeature(new PasteRows(ed));
        addFeature(new ReceiveRFQ(ed));
        addFeature(new AddRow(ed));
        addFeature(new RemoveRow(ed));
        addFeature(new MoveRowUp(ed));
        addFeature(new MoveRowDown(ed));
        addFeature(new MakeKit(ed));
        addFeature(new NextTab(ed));
        addFeature(new PreviousTab(ed));
        addFeature(new AddCustomer(ed));
        addFeature(new RemoveCustomer(ed));
        addFeature(new AddCustomerCustomer(ed));
        addFeature(new RemoveCustomerCustomer(ed));
        addFeature(new AddRepresentative(ed));
        addFeature(new AddCounts(ed));
        addFeature(new SaveLayout(ed));
        addFeature(new EditLayout(ed));
        addFeature(new Layouts(ed));
        addFeature(new LampAllTypes(ed));
        addFeature(new QuickBOMPrint(ed));
        addFeature(new AttachBidToPhase(ed));
        addFeature(new StockStatus(ed));
        addFeature(new StockStatusOneItem(ed));
        addFeature(new OrderDetails(ed));

        // QuickTotals is registered as a named control, not a feature, in the middle of the
        // feature registrations.
        add("QuickTotals", new QuickTotals());

        addFeature(new SaveCheckpoint(ed));
        addFeature(new SaveOfficeCopyCheckpoint(ed));
        addFeature(new CheckpointRestore(ed));
        addFeature(new CheckPricing(ed));
        addFeature(new CompareSpec(ed));
        addFeature(new ChangeWorkgroup(ed));
        addFeature(new EditLevelNames(ed));

        addFeature(new Reprice(ed));
        addFeature(new AutoLamp(ed));
        addFeature(new AutoType(ed));
        addFeature(new ProjectStatus(ed));
        addFeature(new MFGShippingReport(ed));
        addFeature(new ProjectRecap(ed));
        addFeature(new ProjectTypeReview(ed));
        addFeature(new POListing(ed));
        addFeature(new PrintSubmittalForms(ed));
        addFeature(new WWW(ed));
        addFeature(new MFGTerms(ed));
        addFeature(new CreateSpecificationPage(ed));

        addFeature(new Undo(ed));
        addFeature(new Redo(ed));
        addFeature(new ShowFindInTransaction());
        addFeature(new FindNextInTransaction());
        addFeature(new Copy(ed));
        addFeature(new Paste(ed));

        add("stage", stage);

        add("IZoomSlider", new IZoomSlider("BOM"));

        // The project field is set up and linked to this factory before it is registered under
        // "Project".
        tfProject.setup("Project", "ProjectName");
        tfProject.setControlFactory(this);
        tfProject.setColumns(20);

        add("Project", tfProject);
        add("AliasList", new AliasList());

        // The remaining controls come from base-class helpers; addCheckBox returns its
        // CheckBoxField so it can be adjusted just below.
        addTextArea("ProjectNotes", "Notes");
        CheckBoxField chkActive = addCheckBox("ProjectActive", "Active");

        // The Active checkbox cannot take keyboard focus, so focus traversal passes over it.
        chkActive.setFocusable(false);

        addLabel("Workgroup", "CreateTerritoryID");
        addLabel("Created On", "CreateDate");
        addLabel("Updated On", "UpdateDate");

        // Both user labels are built through the DC singleton with the context read at the top of
        // the constructor.
        add("Created By", DC.getInstance().newUserDisplayIDLabel(context, "CreateUserID", "Create User"));
        add("Updated By", DC.getInstance().newUserDisplayIDLabel(context, "UpdateUserID", "Update User"));

        add("PhaseListing", listing);

    }

    /**
     * Same instance that is registered under "Project".
     */
    public LabeledTextField getProject() {
        return tfProject;
    }

    public ProjectStage getStage() {
        return stage;
    }

    /**
     * projts must be non-null, since its project record is read first. The base factory is bound
     * to that record before the stage and listing receive the whole set. The stage call is what
     * makes its later selectPhase and selectBid work; on a repeated bind the stage only adds tabs
     * for phases it has no tab for.
     */
    public void bind(UserContext context, ProjectEditor pe, IProjectTransactionSet projts) throws Exception {
        super.bind(projts, projts.getProject());
        stage.setValues(context, pe, projts);
        listing.setValues(context, pe, projts);
    }

    public void dispose() {
    }
}
