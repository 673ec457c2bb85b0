/*
 * Builds and binds the controls of the quote customer-customer panel. The constructor creates the
 * company, price and earnings labels and registers each control under a name, along with plain
 * labels, check boxes and text areas for quote fields. bind attaches the base factory to the
 * transaction set and points the company labels at the customer's distributor record. It then
 * totals the quote for this customer's counts and hands the totalizer to the price and earnings
 * labels.
 */
package ingen.oasis.quotes2.dc.customers;

import ingen.oasis.core.MainFontAdjust;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.QuoteCustomer;
import ingen.oasis.quotes2.QuoteCustomerCustomer;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QuoteTotalizer;
import ingen.oasis.quotes2.dc.customers.dc.CompanyCity;
import ingen.oasis.quotes2.dc.customers.dc.CompanyName;
import ingen.oasis.quotes2.dc.customers.dc.CompanyRole;
import ingen.oasis.quotes2.dc.customers.dc.CompanySalesUser;
import ingen.oasis.quotes2.dc.customers.dc.CompanyState;
import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.LabelData;
import ingen.oasis.swing.dc.TextAreaField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

public class QuoteCustomerCustomerPanel_ControlFactory extends ControlFactory implements ActionListener {

	/**
	 * Owning panel, passed in by the constructor and also given to CCStatus.
	 */
	QuoteCustomerCustomerPanel qcp;
	LabelData ldSoldName;
	LabelData ldSoldCity;
	LabelData ldSoldState;
	LabelData ldCompanySalesUser;
	LabelData ldCompanyRole;
	TotalPrice lblTotalPrice;
	TotalEarnings lblTotalEarnings;
	TextAreaField tafInternalNotes;
	QuoteTotalizer qt;
	QuoteCustomerCustomer qcc;

	public QuoteCustomerCustomerPanel_ControlFactory(QuoteCustomerCustomerPanel qcp) {
		ldSoldName = new CompanyName();
		ldSoldCity = new CompanyCity();
		ldSoldState = new CompanyState();
		ldCompanySalesUser = new CompanySalesUser();
		ldCompanyRole = new CompanyRole();
		lblTotalPrice = new TotalPrice();
		lblTotalEarnings = new TotalEarnings();

		this.qcp = qcp;
		addLabel("Revision", "Revision");
		addLabel("RevisionDate", "RevisionDate");
		addCheckBox("Committed", "Committed");
		addCheckBox("IncludeLamps", "IncludeLamps");
		add("RevisionAndDate", new Revision());
		add("Status", new CCStatus(qcp));
		addTextArea("Notes", "QuoteNotes");
		tafInternalNotes = addTextArea("Internal Notes", "QuoteINotes");
		this.tafInternalNotes.setEditable(2);
		add("SoldName", ldSoldName);
		// Style 1 is Font.BOLD. The size is 16 plus the global adjustment, so an adjustment of 2
		// gives 18 points.
		ldSoldName.setFont(new java.awt.Font("Dialog", 1, 16 + MainFontAdjust.getMainFontAdjust()));
		add("SoldCity", ldSoldCity);
		add("SoldState", ldSoldState);
		add("CompanySalesUser", ldCompanySalesUser);
		add("CompanyRole", ldCompanyRole);
		add("TotalPrice", lblTotalPrice);
		add("TotalEarnings", lblTotalEarnings);
		this.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String str = e.getActionCommand();
		str = str.replace(':', ' ');
		str = str.trim();
	}

	public void bind(UserContext context, IQuoteTransactionSet qts,
	        QuoteCustomerCustomer qcc) throws SQLException {
		super.bind(qts, null);
		this.qcc = qcc;

		// With no distributor ID, this call does not rebind the company labels.
		if (qcc.getDistributorID() != null) {
			CHSC_DISTRIBUTORS_Factory fact = CHSC_DISTRIBUTORS_Factory.getInstance();
			CHSC_DISTRIBUTORS dist = fact.getDistributor(context, qcc.getDistributorID());
			this.ldSoldName.bind(dist);
			this.ldSoldCity.bind(dist);
			this.ldSoldState.bind(dist);
			this.ldCompanySalesUser.bind(dist);
			this.ldCompanyRole.bind(dist);
		}

		QuoteTransactionSet qtsR = (QuoteTransactionSet) qts;
		QUOTE quote = (QUOTE) qts.getQuote();

		// A new totalizer is made on each bind. The lamp setting comes from the quoting customer,
		// while the counts come from this customer.
		this.qt = new QuoteTotalizer(quote);
		qt.setLamp(qcc.getQuotingCustomer().getIncludeLamps());
		qt.setQuoteCustomerCounts(qcc.getCounts());
		// scan must run before the labels read their totals.
		qt.scan();
		lblTotalPrice.setValues((QuoteCustomer) qcc.getQuotingCustomer(), qt);
		lblTotalEarnings.setValues((QuoteCustomer) qcc.getQuotingCustomer(), qt);

		// Controls become read-only only when a phase set exists and is inactive; with no phase
		// set, editability is left as it was.
		if (qts.getPhaseTransactionSet() != null && !qts.getPhaseTransactionSet().isActive()) {
			this.setEditable(false);
		}
	}
}
