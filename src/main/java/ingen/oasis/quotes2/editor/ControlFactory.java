/*
 * Builds the quote editor's features and data controls and then binds them to a quote transaction
 * set. The constructor registers each editor feature with addFeature and each data control with
 * add or the base class's label, text, check box, date and address helpers, keyed by a display or
 * field name. Controls that other code needs directly are kept in fields and returned by getters.
 * After construction, bind passes a transaction set and its quote to the base class, then fills
 * the customer field, BOM, attachments and header from it.
 */
package ingen.oasis.quotes2.editor;

import ingen.oasis.accounting.dc.SalesAccounts;
import ingen.oasis.customers.dc.Specifiers;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.supervisor.DC;
import ingen.oasis.orders.dc.DontShipBefore;
import ingen.oasis.orders.dc.FreightType;
import ingen.oasis.orders.dc.PONotes;
import ingen.oasis.orders.dc.RequiredOnSite;
import ingen.oasis.orders.dc.ResellCompany;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.dc.FileCode;
import ingen.oasis.quotes2.dc.Header_factory;
import ingen.oasis.quotes2.dc.IHeader;
import ingen.oasis.quotes2.dc.LostTo;
import ingen.oasis.quotes2.dc.ManufacturerSummary;
import ingen.oasis.quotes2.dc.QuickApply;
import ingen.oasis.quotes2.dc.QuickTotals;
import ingen.oasis.quotes2.dc.QuoteNotes;
import ingen.oasis.quotes2.dc.QuoteStatus;
import ingen.oasis.quotes2.editor.feature.AddLampLine;
import ingen.oasis.quotes2.editor.feature.AddNoteLine;
import ingen.oasis.quotes2.editor.feature.AddRow;
import ingen.oasis.quotes2.editor.feature.AutoLamp;
import ingen.oasis.quotes2.editor.feature.AutoType;
import ingen.oasis.quotes2.editor.feature.ChangeWorkgroup;
import ingen.oasis.quotes2.editor.feature.ChargeManager;
import ingen.oasis.quotes2.editor.feature.ClearLine;
import ingen.oasis.quotes2.editor.feature.Configurator;
import ingen.oasis.quotes2.editor.feature.Copy;
import ingen.oasis.quotes2.editor.feature.CreatePOs;
import ingen.oasis.quotes2.editor.feature.CreateSpecificationPage;
import ingen.oasis.quotes2.editor.feature.CrossoverHistory;
import ingen.oasis.quotes2.editor.feature.FindInTransaction;
import ingen.oasis.quotes2.editor.feature.FindNextInTransaction;
import ingen.oasis.quotes2.editor.feature.GoHome;
import ingen.oasis.quotes2.editor.feature.LampAllTypes;
import ingen.oasis.quotes2.editor.feature.MFGShippingReport;
import ingen.oasis.quotes2.editor.feature.MFGTerms;
import ingen.oasis.quotes2.editor.feature.MathFunctions;
import ingen.oasis.quotes2.editor.feature.MoveRowDown;
import ingen.oasis.quotes2.editor.feature.MoveRowUp;
import ingen.oasis.quotes2.editor.feature.NewQuoteLike;
import ingen.oasis.quotes2.editor.feature.NewSubmittalLike;
import ingen.oasis.quotes2.editor.feature.OrderDetails;
import ingen.oasis.quotes2.editor.feature.POListing;
import ingen.oasis.quotes2.editor.feature.PartHistory;
import ingen.oasis.quotes2.editor.feature.Paste;
import ingen.oasis.quotes2.editor.feature.PasteRows;
import ingen.oasis.quotes2.editor.feature.PriceLookup;
import ingen.oasis.quotes2.editor.feature.PrintSubmittalForms;
import ingen.oasis.quotes2.editor.feature.ProjectStatus;
import ingen.oasis.quotes2.editor.feature.ProjectTypeReview;
import ingen.oasis.quotes2.editor.feature.QuickBOMPrint;
import ingen.oasis.quotes2.editor.feature.ReceiveRFQ;
import ingen.oasis.quotes2.editor.feature.Redo;
import ingen.oasis.quotes2.editor.feature.RemoveRow;
import ingen.oasis.quotes2.editor.feature.Reprice;
import ingen.oasis.quotes2.editor.feature.RowLayoutPreferences;
import ingen.oasis.quotes2.editor.feature.SaveAndClose;
import ingen.oasis.quotes2.editor.feature.ShowFindInTransaction;
import ingen.oasis.quotes2.editor.feature.SpreadProfit;
import ingen.oasis.quotes2.editor.feature.StockStatus;
import ingen.oasis.quotes2.editor.feature.StockStatusOneItem;
import ingen.oasis.quotes2.editor.feature.Undo;
import ingen.oasis.quotes2.editor.feature.WWW;
import ingen.oasis.representatives.dc.CommissionOpportunity;
import ingen.oasis.swing.attachments.AttachmentPanelFactory;
import ingen.oasis.swing.attachments.IAttachmentPanel;
import ingen.oasis.swing.dc.Address;
import ingen.oasis.swing.dc.IZoomSlider;
import ingen.oasis.swing.dc.LabeledCustomer;
import ingen.oasis.swing.dc.LabeledTextField;
import ingen.oasis.swing.usertags.UserTags;

import istad.chs.UserContext;
import istad.chs.specialization.Specialization;

import java.sql.SQLException;

public class ControlFactory extends ingen.oasis.swing.dc.ControlFactory
{
	/**
	 * Editor that owns this factory; most features are built with it, and the constructor takes
	 * the user context from it.
	 */
	QuoteEditor ed;
	BOM bom = new BOM();

	LabeledTextField tfProject = new LabeledTextField();
	IAttachmentPanel pnlAttachments = AttachmentPanelFactory.getInstance().newPanel();

	/**
	 * Assigned in the constructor rather than at declaration; bind later sets its territory from
	 * the quote's CreateTerritoryID.
	 */
	LabeledCustomer tfCustomer;
	/**
	 * Ship To is kept from addAddress and Bill To from addAddressRO.
	 */
	Address addressShipTo;
	Address addressBillTo;
	ResellCompany cmbResellCompany = new ResellCompany();
	SalesAccounts accounts = new SalesAccounts();
	Specifiers specifiers = new Specifiers();

	/**
	 * Created in the constructor because ManufacturerSummary needs ed, which is still null while
	 * field initializers run.
	 */
	ManufacturerSummary manufacturers;
	UserTags pnlKeys = new UserTags();

	QuoteStatus cmbQuoteStatus;
	FreightType cmbFreightType = new FreightType("Freight Type","FreightType");

	/**
	 * Comes from the Header_factory singleton; bind gives it the context and transaction set after
	 * the base binding.
	 */
	IHeader pnlHeader = Header_factory.getInstance().newHeader();
	/**
	 * Kept as a field so getFind returns the same instance registered under "FindInTransaction".
	 */
	FindInTransaction fit = new FindInTransaction();
	/**
	 * Registered under "File Code" and returned by getFileCode.
	 */
	FileCode fc = new FileCode();

	public ControlFactory(QuoteEditor ed)
	{
		this.ed = ed;
		// Read once and reused for the Quoter and CSR combo boxes and the Created By and Updated
		// By labels.
		UserContext context = ed.getContext();

		// GoHome, ShowFindInTransaction and FindNextInTransaction are the only features built
		// without the editor.
		addFeature(new SaveAndClose(ed));
		addFeature(new RowLayoutPreferences(ed));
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
		
		addFeature(new WWW(ed));
		addFeature(new MFGTerms(ed));
		addFeature(new CreateSpecificationPage(ed));
		addFeature(new NewSubmittalLike(ed));
		addFeature(new NewQuoteLike(ed));
		addFeature(new ShowFindInTransaction());
		addFeature(new FindNextInTransaction());
		
		addFeature(new Copy(ed));
		addFeature(new Paste(ed));
		addFeature(new AutoLamp(ed));
		addFeature(new AutoType(ed));
		addFeature(new OrderDetails(ed));
		// QuickTotals goes in through add with a key, like the data controls, not through
		// addFeature.
		add("QuickTotals", new QuickTotals());
		addFeature(new ChangeWorkgroup(ed));
		addFeature(new StockStatus(ed));
		addFeature(new StockStatusOneItem(ed));
		addFeature(new Reprice(ed));
		addFeature(new ProjectStatus(ed));
		addFeature(new MFGShippingReport(ed));
		addFeature(new ProjectTypeReview(ed));
		addFeature(new POListing(ed));
		addFeature(new PrintSubmittalForms(ed));
		addFeature(new Undo(ed));
		addFeature(new Redo(ed));
		addFeature(new LampAllTypes(ed));
		addFeature(new QuickBOMPrint(ed));

		// Same instance that getBOM returns and that bind fills from the transaction set.
		add("bom", bom);
		
		add("IZoomSlider", new IZoomSlider("BOM"));

		// Built by hand rather than with addTextField so it can be kept in a field, linked back to
		// this factory and given 20 columns; getProject returns this instance.
		tfProject.setup("Project","Project");
		tfProject.setControlFactory(this);
		tfProject.setColumns(20);
		add("Project", tfProject);

		addLabel("QuoteNumber", "QuoteNumber");
		addLabel("QuoteYear", "QuoteYear");
		addLabel("QuoteType", "QuoteType");

		addTextField("BidName", "BidName");
		addTextField("Location", "Location");

		// Also built by hand, with an empty first setup argument and 4 columns, but kept only in
		// this local variable.
		LabeledTextField tfLocationState = new LabeledTextField();
		tfLocationState.setup("","LocationState");
		tfLocationState.setColumns(4);
		add("LocationState", tfLocationState);
		
		addCheckBox("QuoteLocked", "QuoteLocked");

		// Contacts are allowed and always selectable, and the role is coerced according to the
		// application's direct-customer setting.
		tfCustomer = new LabeledCustomer("Customer", "DistributorID", "ATT");
		tfCustomer.setAllowContact(true);
		tfCustomer.setCoerceRole(Specialization.getApplication().getDirectCustomerConfigured());
		tfCustomer.setContactAlwaysSelectable(true);
		add("Customer", tfCustomer);

		add("ResellCompany", cmbResellCompany).setEditable(2);

		addCheckBox("NationalAccount", "NationalAccount");
		addCheckBox("SpecRegistration", "SpecRegistration");
		addCheckBox("BidBoard", "BidBoard");

		// Kept so getQuoteStatus can return the control registered under "Status".
		cmbQuoteStatus = new QuoteStatus();
		add("Status", cmbQuoteStatus);
		
		addTextFieldRepeatEntry("Remarks", "Remarks").colapseLayout();
		add("Notes", new QuoteNotes());
		addTextArea("Internal Notes", "InternalNotes").setEditable(2);

		add("PONotes", new PONotes());
		add("Don't Ship Before", new DontShipBefore());
		add("Required On Site", new RequiredOnSite());
		
		add("File Code",fc);
		
		addCheckBox("Lot Net Billing", "LotPriceOrder");
		addCheckBox("Ship Together", "ShipTogether");
		addTextFieldRepeatEntry("Stamp", "Stamp").colapseLayout();

		add("Freight Type", cmbFreightType);
		addCheckBox("QuoteTax", "QuoteTax");
		addTextField("TaxExemptionNumber", "TaxExemptionNumber");

		addDateTimeField("BidDate", "BidDate");
		addDateTimeField("RADate", "RADate");
		addDateField("ExpirationDate", "ExpirationDate");

		addressShipTo = addAddress("Ship To", "Ship");
		addTextFieldRepeatEntry("Call Ahead", "ShipCallAhead").colapseLayout();
		addTextFieldRepeatEntry("Markings", "ShipMark").colapseLayout();

		addressBillTo = addAddressRO("Bill To", "Bill");

		add("Quoter", DC.getInstance().newLabeledQuoterComboBox(context, "Quoter", "QuoterUserID",true));
		add("CSR", DC.getInstance().newLabeledCSRComboBox(context, "CSR", "CSRUserID",false));

		addLabel("Workgroup", "CreateTerritoryID");
		addLabel("Created On", "CreateDate");
		addLabel("Updated On", "UpdateDate");
		add("Created By", DC.getInstance().newUserDisplayIDLabel(context, "CreateUser", "Create User"));
		add("Updated By", DC.getInstance().newUserDisplayIDLabel(context, "UpdateUser", "Update User"));
		
		add("LostTo", new LostTo());
		
		addLabel("LockedBy", "LockedBy");
		addTextField("SellName","SellName");
		addTextField("Level1Name","Level1Name");
		addTextField("Level2Name","Level2Name");
		addTextField("Level3Name","Level3Name");
		addCheckBox("BillingClosed", "BillingClosed");
		add("File Code",fc);

		add("header", pnlHeader);
		add("apply", new QuickApply());
		add("FindInTransaction", fit);
		add("attachments", pnlAttachments);
		
		add("tags", pnlKeys);
		add("specifiers", specifiers);
		// Check boxes are switched off before the control is registered.
		accounts.setUseCheckBoxes(false);
		add("accounts", accounts);
		manufacturers = new ManufacturerSummary(ed);
		add("manufacturers", manufacturers);
	}

	/**
	 * Overrides the base getter with the File Code control built here.
	 */
	@Override
	public FileCode getFileCode()
	{
		return fc;
	}

	public LabeledTextField getProject()
	{
		return tfProject;
	}

	public ResellCompany getResellCompany()
	{
		return cmbResellCompany;
	}

	public SalesAccounts getAccounts()
	{
		return accounts;
	}

	public IAttachmentPanel getAttachments()
	{
		return pnlAttachments;
	}

	public BOM getBOM()
	{
		return bom;
	}
	public Specifiers getSpecifiers()
	{
		return specifiers;
	}
	public UserTags getKeys()
	{
		return pnlKeys;
	}

	public QuoteStatus getQuoteStatus()
	{
		return cmbQuoteStatus;
	}

	public IHeader getHeader()
	{
		return pnlHeader;
	}
	
	public ManufacturerSummary getManufacturers()
	{
		return manufacturers;
	}

	/**
	 * Always returns null in this class.
	 */
	public CommissionOpportunity getRepresentativeCommissionOpportunity()
	{
		return null;
	}	

	/**
	 * qts.getQuote() must be a QUOTE, or the cast throws ClassCastException before anything is
	 * bound. The base bind runs first, then the customer field takes the quote's territory, the
	 * BOM and header take the whole set, and attachments are set up for the quote. An SQLException
	 * from any step reaches the caller.
	 */
	public void bind(UserContext context, IQuoteTransactionSet qts) throws SQLException
	{
		QUOTE quote = (QUOTE) qts.getQuote();
		super.bind(qts, quote);
		tfCustomer.setTerritoryID(quote.getCreateTerritoryID());
		bom.setValues(qts);
		pnlAttachments.setup(context,null,quote,false);
		pnlHeader.setValues(context, qts);
	}

	public FindInTransaction getFind()
	{
		return fit;
	}

	/**
	 * Empty body that does not call super.dispose().
	 */
	@Override
	public void dispose()
	{
	}
}
