/*
 * Builds one row of a customer picker for quote printing: a checkbox with the company name, a
 * clickable summary of the pricing terms, a titled group of the customer's own customers and a
 * titled group of its quote contacts. setValues fills these from an IQuoteCustomer and loads the
 * contacts from the database. The query methods later read the user's choices by scanning the
 * child checkboxes of the two value panels by type. Clicks are handled here or by the child
 * checkboxes, which call back into this row and the shared SelectCustomerPanel. Adding a contact
 * or editing pricing ends with a refresh of that panel.
 */
package ingen.oasis.quotes2.print.dialogs;

import ingen.oasis.core.MainFontAdjust;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.supervisor.Select;
import ingen.oasis.quotes2.QuoteCustomer;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORCONTACT;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.math.BDMath;
import istad.print.Styles;
import istad.sql.DBObject;
import istad.swing.Message;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *
 * This panel allows selection of a customer on the quote for printing, along with its contacts and customers.
 *
 */
public class CustomerSelection extends javax.swing.JPanel implements ActionListener
{
	private UserContext context;
	private IQuoteCustomer cust;
	private IQuoteTransactionSet set;
	/**
	 * Shared parent panel; it supplies the multi-select flag, deselectAll, refresh and the print
	 * dialog used for pricing.
	 */
	private SelectCustomerPanel pnl;
	
	public CustomerSelection(UserContext context, SelectCustomerPanel pnl, IQuoteTransactionSet set, IQuoteCustomer cust) throws Exception
	{
		initComponents();
		
		// initComponents must run first because it creates these labels. Their default sizes of 11
		// and 9 are replaced with sizes raised by the font adjustment, e.g. an adjustment of 2
		// gives 13 and 11.
		lblAdd.setFont(new java.awt.Font("Tahoma", 1, 11+MainFontAdjust.getMainFontAdjust()));
		lblLevels.setFont(new java.awt.Font("Tahoma", 1, 9+MainFontAdjust.getMainFontAdjust())); 
		
		setValues(context, pnl, set, cust);
	}
	
	/**
	 * Fills the row and adds one customer checkbox per customer-of-customer and one contact
	 * checkbox per stored quote contact row, then commits the context.
	 */
	public void setValues(UserContext context, SelectCustomerPanel pnl, IQuoteTransactionSet set, IQuoteCustomer cust) throws Exception
	{
		if (cust != null)
		{
			this.context = context;
			this.cust = cust;
			this.set = set;
			this.pnl = pnl;
			
			String strName = cust.getCompanyName();
			String strLevels = "";
			// Columns 1 to 3 name a price level; any other value, such as 0, falls through to Sell
			// Price.
			switch (cust.getColumn())
			{
			case 1:
				strLevels += "Level 1"; break;
			case 2:
				strLevels += "Level 2"; break;
			case 3:
				strLevels += "Level 3"; break;
			default:
				strLevels += "Sell Price";
			}
			
			// Markup is listed only when it is set and above zero, so null or 0 leaves it out of
			// the summary.
			if ((cust.getMarkup() != null) && (BDMath.greaterThan(cust.getMarkup(), BigDecimal.ZERO)))
				strLevels += ", Markup: " + (Styles.getInstance().PFormat100(cust.getMarkup()));
			
			if (cust.getIncludeLamps())
				strLevels += ", Including Lamps";
			else
				strLevels += ", Excluding Lamps";
			
			// A positive lot price replaces the total. Otherwise the total sell price from
			// getTotals(true) is shown, so the summary ends with exactly one of the two.
			if ((cust.getLotPrice() != null) && (BDMath.greaterThan(cust.getLotPrice(), BigDecimal.ZERO)))
				strLevels += ", Lot price: " + Styles.getInstance().CFormat(cust.getLotPrice());
			else
				strLevels += ", Total price: " + Styles.getInstance().CFormat(cust.getTotals(true).getTotalSellPrice());

			chkCustomer.setText(strName);
			// Clicks on the customer checkbox go to actionPerformed below.
			chkCustomer.addActionListener(this);
			lblLevels.setText(strLevels);
		}
		
		if (cust.getCustomerList() != null)
		{
			for (IQuoteCustomerCustomer qcc : cust.getCustomerList())
			{			
				pnlContractorValues.add(new CustomerSelection_ContractorCheckbox(this, qcc));
			}
		}
		
		// The Base Counts box is created only when at least one customer-of-customer checkbox was
		// added, and it is inserted first in the group.
		if (pnlContractorValues.getComponentCount() > 0)
		{
			chkBaseCounts = new JCheckBox("Base Counts");
			pnlContractorValues.add(chkBaseCounts, 0);
			// Re-adding a component that the container already holds moves it to the end. The
			// later add(pnlContacts) moves the contacts group behind it again, so customers stay
			// above contacts.
			add(pnlContractors);
		}
		else
			remove(pnlContractors);
		
		if (cust.getContactList() != null)
		{
			// Look up the contacts by the distributor id, or by the rep id if there is no distributor id
			String strID = cust.getDistributorID();
			// With no distributor id, the key is the representative id prefixed with @R@, e.g.
			// representative id 17 gives @R@17.
			if (strID == null)
				strID = "@R@" + cust.getRepresentativeID();
			// Reads the stored contact link rows for this quote and key. Each row's full contact
			// is then fetched by its contact DBID and contact id.
			CHSC_QUOTEDISTRIBUTORCONTACT[] qcontacts = CHSC_QUOTEDISTRIBUTORCONTACT.getMatchingRows(context.getAnyConnection(), set.getQuote().getDBID(), set.getQuote().getQuoteID(), strID);	
			if (qcontacts != null)
			{
				for (CHSC_QUOTEDISTRIBUTORCONTACT qdcontact : qcontacts)
				{
					if (qdcontact != null)
					{
						CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context, qdcontact.getContactDBID(), qdcontact.getContactID()); 			
						pnlContactValues.add(new CustomerSelection_ContactCheckbox(this, qdcontact, cnt));
					}
				}
			}
		}

		// The Add Contact label goes after any contact checkboxes, so the count below is at least
		// one and the Contacts group is shown even when there are no contacts.
		pnlContactValues.add(lblAdd);
		if (pnlContactValues.getComponentCount() > 0)
			add(pnlContacts);
		
		// Commits the context once the database lookups above are done.
		context.commit();
	}

	/**
	 * Handles clicks on the customer checkbox. Unticking it unticks every contact in this row,
	 * while ticking leaves the contacts as they were. In single-select mode the shared panel's
	 * deselectAll is then called with this row as its argument.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (chkCustomer.isSelected() == false)
		{
			// User deselected the customer; deselect all the contacts:
			for (Component cmp : pnlContactValues.getComponents())
			{
				if (cmp instanceof CustomerSelection_ContactCheckbox)
				{
					CustomerSelection_ContactCheckbox chk = (CustomerSelection_ContactCheckbox) cmp;
					chk.setSelected(false);
				}
			}
		}
		
		if (pnl.getSelectMulti() == false)
			pnl.deselectAll(this);
	}
	
	public boolean isSelected()
	{
		return chkCustomer.isSelected();
	}
	
	public SelectCustomerPanel getSelectCustomerPanel()
	{
		return pnl;
	}
	
	/**
	 * Unticking the row also unticks all its contacts. Ticking it ticks none, so contacts stay
	 * chosen separately.
	 */
	public void setSelected(boolean b)
	{
		chkCustomer.setSelected(b);
		if (chkCustomer.isSelected() == false)
			selectAllContacts(false);
	}

	public void selectAllContacts(boolean b)
	{
		for (Component cmp : pnlContactValues.getComponents())
		{
			if (cmp instanceof CustomerSelection_ContactCheckbox)
			{
				CustomerSelection_ContactCheckbox chk = (CustomerSelection_ContactCheckbox) cmp;
				chk.setSelected(b);
			}
		}
	}
	
	/**
	 * Ticks each contact checkbox whose contact id and DBID both match. Contacts already ticked
	 * stay ticked, and no match changes nothing.
	 */
	public void selectContact(int nContactID, String strContactDBID)
	{
		for (Component cmp : pnlContactValues.getComponents())
		{
			if (cmp instanceof CustomerSelection_ContactCheckbox)
			{
				CustomerSelection_ContactCheckbox chk = (CustomerSelection_ContactCheckbox) cmp;
				if (chk.getContactID() == nContactID)
				{
					if (chk.getContactDBID().equals(strContactDBID))
					{
						chk.setSelected(true);
					}
				}
			}
		}
	}
	
	public IQuoteCustomer getCustomer()
	{
		return cust;
	}
	
	/**
	 * With bSelectedOnly false this returns every contact in panel order; with true it gives the
	 * same result as getSelectedContacts.
	 */
	public Vector<CHSC_CONTACTS> getCustomerContacts(boolean bSelectedOnly)
	{
		Vector<CHSC_CONTACTS> v = new Vector<CHSC_CONTACTS>();
		
		for (Component cmp : pnlContactValues.getComponents())
		{
			if (cmp instanceof CustomerSelection_ContactCheckbox)
			{
				CustomerSelection_ContactCheckbox chk = (CustomerSelection_ContactCheckbox) cmp;
				if ((bSelectedOnly == false) || (chk.isSelected()))
					v.add(chk.getContact());
			}
		}
		
		return v;
	}
	
	/**
	 * With bSelectedOnly false this returns every quote contact row in panel order; with true it
	 * gives the same result as getSelectedQuoteContacts.
	 */
	public Vector<CHSC_QUOTEDISTRIBUTORCONTACT> getQDContacts(boolean bSelectedOnly)
	{
		Vector<CHSC_QUOTEDISTRIBUTORCONTACT> v = new Vector<CHSC_QUOTEDISTRIBUTORCONTACT>();
		
		for (Component cmp : pnlContactValues.getComponents())
		{
			if (cmp instanceof CustomerSelection_ContactCheckbox)
			{
				CustomerSelection_ContactCheckbox chk = (CustomerSelection_ContactCheckbox) cmp;
				if ((bSelectedOnly == false) || (chk.isSelected()))
					v.add(chk.getQuoteDistributorContact());
			}
		}
		
		return v;
	}
	
	/**
	 * Collects the quote link rows of the ticked customer-of-customer boxes. The Base Counts box
	 * is a plain JCheckBox, so the type test skips it.
	 */
	Vector<CHSC_QUOTEDISTRIBUTORSUPPLYER> getSelectedContractors()
	{
		Vector<CHSC_QUOTEDISTRIBUTORSUPPLYER> v = new Vector<CHSC_QUOTEDISTRIBUTORSUPPLYER>();
		
		for (Component cmp : pnlContractorValues.getComponents())
		{
			if (cmp instanceof CustomerSelection_ContractorCheckbox)
			{
				CustomerSelection_ContractorCheckbox chk = (CustomerSelection_ContractorCheckbox) cmp;
				if (chk.isSelected())
					v.add(chk.getContractor());				
			}
		}
		return v;
	}
	
	public boolean getIncludeBaseCounts()
	{
		// The base counts checkbox only exists when the customer has customers of its own
		return chkBaseCounts != null && chkBaseCounts.isSelected();
	}

	/**
	 * Passes the customer's distributor and representative records, for whichever ids are set, to
	 * the Select business chooser. Only a chosen CHSC_CONTACTS is stored: a new link row is saved,
	 * the contact is added to cust and the shared panel is refreshed. Any exception, including one
	 * from the cast to QuoteCustomer, is printed, and no refresh happens.
	 */
	public void addContact()
	{
		try
		{
			Vector vList = new Vector();
			if (cust.getDistributorID() != null)
				vList.add(CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, cust.getDistributorID()));
			if (cust.getRepresentativeID() != null)
				vList.add(CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context, cust.getRepresentativeID()));		

			DBObject obj = Select.getInstance().selectFromBusinesses(context, this, vList, true);
			if (obj instanceof CHSC_CONTACTS)
			{
				CHSC_CONTACTS cnt = (CHSC_CONTACTS) obj;
				QuoteCustomer c = (QuoteCustomer) cust;
				CHSC_QUOTEDISTRIBUTORCONTACT qdc = new CHSC_QUOTEDISTRIBUTORCONTACT(c.getDBO(), cnt);
				qdc.save(context.getAnyConnection());
				cust.addContact(cnt);
				
				pnl.refresh();	// call refresh() so this new contact entry is added to the screen
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public Vector<CHSC_CONTACTS> getSelectedContacts()
	{
		Vector<CHSC_CONTACTS> v = new Vector<CHSC_CONTACTS>();
		
		for (Component cmp : pnlContactValues.getComponents())
		{
			if (cmp instanceof CustomerSelection_ContactCheckbox)
			{
				CustomerSelection_ContactCheckbox chk = (CustomerSelection_ContactCheckbox) cmp;
				if (chk.isSelected())
				{
					v.add(chk.getContact());
				}
			}
		}
		return v;
	}

	public Vector<CHSC_QUOTEDISTRIBUTORCONTACT> getSelectedQuoteContacts()
	{
		Vector<CHSC_QUOTEDISTRIBUTORCONTACT> v = new Vector<CHSC_QUOTEDISTRIBUTORCONTACT>();
		
		for (Component cmp : pnlContactValues.getComponents())
		{
			if (cmp instanceof CustomerSelection_ContactCheckbox)
			{
				CustomerSelection_ContactCheckbox chk = (CustomerSelection_ContactCheckbox) cmp;
				if (chk.isSelected())
				{
					v.add(chk.getQuoteDistributorContact());
				}
			}
		}
		return v;
	}

	/**
	 * Looks up the customer's distributor. If it is missing, a message naming its id is shown;
	 * otherwise EditCustomerPricing opens for it on the print dialog. The panel is refreshed in
	 * both cases, and a failure shows an error message instead.
	 */
	public void showPricing()
	{	
		try
		{
			@SuppressWarnings("static-access")
			CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, cust.getDistributorID());
			if (dist == null)
				Message.msg(pnl, "Customer entry has been deleted", "The customer on the quote has been deleted from OASIS. Select another customer entry or restore the customer entry for '" + cust.getDistributorID() + "'");
			else
				EditCustomerPricing.activate(pnl.getPrintDialog(), set, dist);
			
			pnl.refresh();
		}
		catch (Exception ex) { Message.msg(pnl, "Error initializing form", ex); }
	}
	
	// private member fields:
	private JCheckBox chkBaseCounts;
	private JCheckBox chkCustomer;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JLabel lblAdd;
	private JLabel lblLevels;
	/**
	 * Holds the contact checkboxes followed by lblAdd; the contact queries pick out the checkboxes
	 * by type.
	 */
	private JPanel pnlContactValues;
	private JPanel pnlContacts;
	/**
	 * Holds the Base Counts box first, then one contractor checkbox per customer-of-customer.
	 */
	private JPanel pnlContractorValues;
	private JPanel pnlContractors;


	/**
	 * Stacks four pieces vertically: the customer checkbox row, the pricing summary row, the
	 * Customers group and the Contacts group. The fonts set here are unadjusted defaults that the
	 * constructor replaces.
	 */
	private void initComponents()
	{
		lblAdd = new JLabel();
		jPanel2 = new JPanel();
		chkCustomer = new JCheckBox();
		jPanel1 = new JPanel();
		lblLevels = new JLabel();
		pnlContractors = new JPanel();
		pnlContractorValues = new JPanel();
		pnlContacts = new JPanel();
		pnlContactValues = new JPanel();

		lblAdd.setFont(new java.awt.Font("Tahoma", 1, 11));
		lblAdd.setForeground(Color.blue);
		lblAdd.setText("Add Contact");
		lblAdd.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
		// Clicking Add Contact runs addContact, and clicking the pricing summary below runs
		// showPricing.
		lblAdd.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				addContact(evt);
			}
		});

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 1));

		chkCustomer.setText("[customer]");
		jPanel2.add(chkCustomer);

		add(jPanel2);

		jPanel1.setRequestFocusEnabled(false);
		jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 25, 0));

		lblLevels.setFont(new java.awt.Font("Tahoma", 1, 9));
		lblLevels.setForeground(Color.blue);
		lblLevels.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				lblLevelsMouseClicked(evt);
			}
		});
		jPanel1.add(lblLevels);

		add(jPanel1);

		pnlContractors.setLayout(new FlowLayout(FlowLayout.LEFT, 25, 0));

		pnlContractorValues.setBorder(BorderFactory
				.createTitledBorder("Customers"));
		pnlContractorValues
				.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

		pnlContractors.add(pnlContractorValues);

		add(pnlContractors);

		pnlContacts.setLayout(new FlowLayout(FlowLayout.LEFT, 25, 0));

		pnlContactValues.setBorder(BorderFactory.createTitledBorder("Contacts"));
		pnlContactValues.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

		pnlContacts.add(pnlContactValues);

		add(pnlContacts);
	}

	private void addContact(java.awt.event.MouseEvent evt)
	{
		addContact();
	}

	private void lblLevelsMouseClicked(java.awt.event.MouseEvent evt)
	{
		showPricing();
	}

}
