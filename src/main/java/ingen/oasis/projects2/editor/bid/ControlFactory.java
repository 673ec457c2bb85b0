/*
 * Creates and registers, by name, the controls that a bid editor binds to a quote, using the add
 * helpers of the base control factory. bind fills those controls from a quote transaction set,
 * tints the internal-notes tab when notes exist, and turns editing off for inactive phases or
 * projects. Accessors expose the BOM table, manufacturer and customer summaries, bid date and find
 * feature to ProjectEditorBid.
 */
package ingen.oasis.projects2.editor.bid;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.supervisor.DC;
import ingen.oasis.orders.dc.PONotes;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.dc.Customers;
import ingen.oasis.quotes2.dc.Header_factory;
import ingen.oasis.quotes2.dc.IHeader;
import ingen.oasis.quotes2.dc.ManufacturerSummary;
import ingen.oasis.quotes2.dc.QuickApply;
import ingen.oasis.quotes2.dc.QuoteNotes;
import ingen.oasis.quotes2.dc.QuoteStatus;
import ingen.oasis.quotes2.editor.feature.FindInTransaction;
import ingen.oasis.quotes2.editor.feature.QuotingMatrix;
import ingen.oasis.swing.dc.LabeledDateField;
import ingen.oasis.swing.dc.LabeledDateTimeField;
import ingen.oasis.swing.dc.LabeledTextField;
import ingen.oasis.swing.dc.TextAreaField;

import istad.chs.UserContext;
import istad.swing.GUI;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.SystemColor;
import java.sql.SQLException;

import javax.swing.JTabbedPane;

/**
 * Manages the controls created to supply data to a bid editor.
 */
public class ControlFactory
	extends ingen.oasis.swing.dc.ControlFactory
{
	/**
	 * The editor that owns this factory; the constructor takes the user context and the project
	 * editor from it.
	 */
	ProjectEditorBid bid;

	public ProjectEditorBid getBidEditor()
	{
		return bid;
	}

	@Override
	public Object getFeatureI(String name)
	{
		// Only delegates to the base lookup.
		return super.getFeatureI(name);
	}

	public ControlFactory(ProjectEditorBid bid)
	{
		this.bid = bid;
		// The context is needed only for the created-by and updated-by user labels below.
		UserContext context = bid.getContext();

		addFeature(new QuotingMatrix());
		
		// Field initializers such as bom, tfProject, customers, pnlHeader and fit have already run
		// before this constructor body, so they can be registered here directly.
		add("bom", bom);
		tfProject.setup("Project", "Project");
		tfProject.setControlFactory(this);
		tfProject.setColumns(20);
		add("Project", tfProject);
		
		addLabel("QuoteNumber", "QuoteNumber");
		addLabel("QuoteYear", "QuoteYear");
		addLabel("QuoteType", "QuoteType");
		addTextField("BidName", "BidName");
		// Kept in a field rather than only registered, so this factory keeps its own reference to
		// the status combo.
		cmbQuoteStatus = new QuoteStatus();
		add("Status", cmbQuoteStatus);
		addTextFieldRepeatEntry("Remarks", "Remarks").colapseLayout();
		add("Notes", new QuoteNotes());
		// Held so bind and ProjectEditorBid.actionPerformed can recolour the tab that contains
		// this area.
		tafInternalNotes = addTextArea("Internal Notes", "InternalNotes");
		tafInternalNotes.setEditable(2);
		add("PONotes", new PONotes());
		addCheckBox("Lot Net Billing", "LotPriceOrder");
		addCheckBox("Ship Together", "ShipTogether");
		addTextFieldRepeatEntry("Stamp", "Stamp").colapseLayout();
		addCheckBox("QuoteTax", "QuoteTax");
		addTextField("TaxExemptionNumber", "TaxExemptionNumber");
		// Each of the three date fields accepts an empty value; tfBidDate is also returned by
		// getBidDate, which ProjectEditorBid reads when deriving expiry.
		tfBidDate = addDateTimeField("BidDate", "BidDate");
		tfBidDate.setAllowNull(true);
		tfRADate = addDateTimeField("RADate", "RADate");
		tfRADate.setAllowNull(true);
		tfExpirationDate = addDateField("ExpirationDate", "ExpirationDate");
		tfExpirationDate.setAllowNull(true);
		addLabel("Created On", "CreateDate");
		addLabel("Updated On", "UpdateDate");
		add("Created By", DC.getInstance().newUserDisplayIDLabel(context, "CreateUser", "Create User"));
		add("Updated By", DC.getInstance().newUserDisplayIDLabel(context, "UpdateUser", "Update User"));
		addTextField("SellName", "SellName");
		addTextField("Level1Name", "Level1Name");
		addTextField("Level2Name", "Level2Name");
		addTextField("Level3Name", "Level3Name");
		addCheckBox("BillingClosed", "BillingClosed");
		add("header", pnlHeader);
		add("apply", new QuickApply());
		add("FindInTransaction", fit);
		// Built here, not as a field initializer, because it needs bid's project editor, which is
		// only available once the constructor has its argument.
		manufacturers = new ManufacturerSummary(bid.getProjectEditor());
		add("manufacturers", manufacturers);
		add("customers", customers);
	}

	public BOM getBOM()
	{
		return bom;
	}

	public ManufacturerSummary getManufacturers()
	{
		return manufacturers;
	}

	public LabeledDateTimeField getBidDate()
	{
		return tfBidDate;
	}

	public void bind(UserContext context, IQuoteTransactionSet qts) throws SQLException
	{
		// The base binding gets the quote itself as the bound object, while the BOM and header
		// receive the whole transaction set.
		super.bind(qts, qts.getQuote());
		bom.setValues(qts);
		pnlHeader.setValues(context, qts);
		// A non-blank internal note turns the tab yellow; otherwise the tab is reset to the system
		// control colour, so a tab tinted by an earlier bind returns to normal.
		if (!StringExtras.isBlankNULL(qts.getQuote().getInternalNotes())) {
			// When setTabBackground returns a tab pane, that pane is recoloured as well.
			JTabbedPane tabs = GUI.setTabBackground(tafInternalNotes, Color.yellow);
			if (tabs != null)
				GUI.setTabBackground(tabs, Color.yellow);
		} else {
			JTabbedPane tabs = GUI.setTabBackground(tafInternalNotes, SystemColor.control);
			if (tabs != null)
				GUI.setTabBackground(tabs, SystemColor.control);
		}
		// Editing is disabled if either the phase or its project is inactive; nothing here turns
		// editing back on.
		if (!qts.getPhaseTransactionSet().isActive() || !qts.getPhaseTransactionSet().getProjectTransactionSet().isActive()) {
			setEditable(false);
		}
	}

	public Customers getCustomers()
	{
		return customers;
	}

	public FindInTransaction getFind()
	{
		return fit;
	}

	BOM bom = new BOM();
	LabeledTextField tfProject = new LabeledTextField();
	Customers customers = new Customers();
	ManufacturerSummary manufacturers;
	QuoteStatus cmbQuoteStatus; 
	IHeader pnlHeader = Header_factory.getInstance().newHeader();
	FindInTransaction fit = new FindInTransaction();
	TextAreaField tafInternalNotes;
	LabeledDateTimeField tfBidDate;
	LabeledDateTimeField tfRADate;
	LabeledDateField tfExpirationDate;
}
