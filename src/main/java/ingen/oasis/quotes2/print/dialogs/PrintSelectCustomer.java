/*
 * Lets the user either pick customers, distributor records and contractors through an embedded
 * SelectCustomerPanel or key one contact by hand, then hands the chosen objects to the print
 * dialog as a single Vector. setValues must run before getValues, because it wires the select
 * panel to the transaction set and fills the price-level combo. The chkManual checkbox drives
 * manualMode, which swaps the centre of pnlCustomer between the select panel and the manual-entry
 * form. getValues, getSelectedQuoteDistributorContacts and getSelectedContractors each branch on
 * the same checkbox, so the mode decides where every part of the result comes from.
 */
package ingen.oasis.quotes2.print.dialogs;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_FAKE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR_FAKE;
import istad.chs.swing.AddressEditor;
import istad.util.Preferences;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PrintSelectCustomer extends JPanel
{
	private IQuoteTransactionSet set;
	private CHSC_QUOTE quote;
	private IPrintDialog parent;
	private AddressEditor addressEditor1;
	private JCheckBox chkLamps;
	private JCheckBox chkManual;
	private JComboBox cmbLevel;
	private JLabel jLabel13;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JPanel jPanel10;
	private JPanel jPanel11;
	private JPanel jPanel12;
	private JPanel jPanel14;
	private JPanel jPanel2;
	private JPanel jPanel21;
	private JPanel jPanel22;
	private JPanel jPanel23;
	private JPanel jPanel4;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JPanel jPanel8;
	private JPanel jPanel9;
	/**
	 * Holder whose only child is either pnlSelect or pnlManual, replaced in manualMode.
	 */
	private JPanel pnlCustomer;
	/**
	 * Manual-entry form with the name fields, address editor, lamps checkbox and price level; it
	 * is built in initComponents but shown only after manualMode swaps it in.
	 */
	private JPanel pnlManual;
	private JPanel pnlSelect;
	private SelectCustomerPanel selectCustomerPanel1;
	private JTextField txtFirst;
	private JTextField txtLast;
	private JTextField txtMiddle;
	private JTextField txtTitle;

	public PrintSelectCustomer()
	{
		initComponents();
	}

	/**
	 * Stores the quote context and prepares the child components; call it once, because every call
	 * appends the four price levels to cmbLevel again.
	 */
	public void setValues(IQuoteTransactionSet set, IPrintDialog parent, CHSC_QUOTE quote)
	{
		this.set = set;
		this.quote = quote;
		this.parent = parent;


		selectCustomerPanel1.setup(set.getContext(), parent, set);
		addressEditor1.setDescription("Work Address:");
		// The combo's index is the price level written in getValues: SellPrice is 0, Level1 is 1,
		// Level2 is 2 and Level3 is 3.
		cmbLevel.addItem("SellPrice");
		cmbLevel.addItem("Level1");
		cmbLevel.addItem("Level2");
		cmbLevel.addItem("Level3");
		// Restores the combo from the "quote_manual_level" setting, the same key that getValues
		// saves under.
		Preferences.get("quote_manual_level", cmbLevel);
	}


	/**
	 * In manual mode, returns one unsaved CHSC_CONTACTS_FAKE built from the typed name and work
	 * address; otherwise returns the select panel's customer contacts. If building the fake
	 * contact throws SQLException, the Vector comes back empty.
	 */
	private Vector<CHSC_CONTACTS> getSelectedContacts(UserContext context)
	{
		Vector<CHSC_CONTACTS> cnts = new Vector<CHSC_CONTACTS>();
		if (chkManual.isSelected())
		{
			try
			{
				CHSC_CONTACTS cnt = new CHSC_CONTACTS_FAKE(context);
				// Same placeholder distributor ID that getValues gives the fake distributor, so
				// the manual contact and the manual distributor share one key.
				cnt.setDistributorID("__MANUALKEY__");
				cnt.setTitle(txtTitle.getText());
				cnt.setFirstName(txtFirst.getText());
				cnt.setMiddleName(txtMiddle.getText());
				cnt.setLastName(txtLast.getText());
				cnt.setCompanyName(addressEditor1.getName());
				cnt.setWorkLine1(addressEditor1.getLine1());
				cnt.setWorkLine2(addressEditor1.getLine2());
				cnt.setWorkCity(addressEditor1.getCity());
				cnt.setWorkState(addressEditor1.getState());
				cnt.setWorkZip(addressEditor1.getZipCode());
				cnt.setWorkCounty(addressEditor1.getCountry());
				cnts.add(cnt);
			}
			catch (SQLException e)
			{
			}
		}
		else
		{
			// Replaces the empty Vector with the panel's result, so whatever that call returns,
			// null included, is what the caller gets.
			cnts = selectCustomerPanel1.getSelectedCustomerContacts();
		}
		return cnts;
	}

	/**
	 * Builds the same manual contact as getSelectedContacts, but outside manual mode it reads the
	 * select panel's quote-distributor contacts instead of its customer contacts; getValues uses
	 * this one.
	 */
	private Vector getSelectedQuoteDistributorContacts(UserContext context)
	{
		Vector cnts = new Vector();
		if (chkManual.isSelected())
		{
			try
			{
				CHSC_CONTACTS cnt = new CHSC_CONTACTS_FAKE(context);
				cnt.setDistributorID("__MANUALKEY__");
				cnt.setTitle(txtTitle.getText());
				cnt.setFirstName(txtFirst.getText());
				cnt.setMiddleName(txtMiddle.getText());
				cnt.setLastName(txtLast.getText());
				cnt.setCompanyName(addressEditor1.getName());
				cnt.setWorkLine1(addressEditor1.getLine1());
				cnt.setWorkLine2(addressEditor1.getLine2());
				cnt.setWorkCity(addressEditor1.getCity());
				cnt.setWorkState(addressEditor1.getState());
				cnt.setWorkZip(addressEditor1.getZipCode());
				cnt.setWorkCounty(addressEditor1.getCountry());
				cnts.add(cnt);
			}
			catch (SQLException e)
			{
			}
		}
		else
		{
			cnts = selectCustomerPanel1.getSelectedQDContacts();
		}

		return cnts;
	}

	/**
	 * Contractors come from the select panel whether or not manual mode is on.
	 */
	Vector<CHSC_QUOTEDISTRIBUTORSUPPLYER> getSelectedContractors()
	{
		return selectCustomerPanel1.getSelectedContractors();
	}


	/**
	 * Builds the list the print dialog prints for, in this order: distributor objects, then their
	 * contacts, then contractors. Manual mode yields one fake distributor; otherwise the select
	 * panel's selected database objects are used. Contacts and contractors are appended only when
	 * there is at least one distributor or one contractor, so an empty selection comes back
	 * unchanged and may be null when the panel returns null.
	 */
	public Vector getValues(UserContext context)
	{
		Vector v = new Vector();

		if (chkManual.isSelected())
		{
			v = new Vector();
			try
			{
				CHSC_QUOTEDISTRIBUTOR qd = new CHSC_QUOTEDISTRIBUTOR_FAKE(quote);
				qd.setDistributorID("__MANUALKEY__");
				// Stores the combo index as the price level; choosing "Level2" gives 2.
				qd.setPriceLevel(cmbLevel.getSelectedIndex());
				// The lamps flag is stored as the letter "Y" or "N", not as a boolean.
				qd.setIncludeLamps(chkLamps.isSelected() ? "Y" : "N");
				v.add(qd);
			}
			catch (SQLException e)
			{
			}
		}
		else
		{
			// May be null; the test below and the null check after it handle that case.
			v = selectCustomerPanel1.getSelectedDBObjects();
		}

		if ((v != null && v.size() > 0) || getSelectedContractors().size() > 0)
		{
			if (v == null)
			{
				v = new Vector();
			}
			// In manual mode this returns the single fake contact typed into the form.
			Vector contacts = getSelectedQuoteDistributorContacts(context);
			if (contacts != null && contacts.size() > 0)
			{
				// If contractors alone passed the test, v starts here as a new empty Vector.
				v.addAll(contacts);
			}

			Vector<CHSC_QUOTEDISTRIBUTORSUPPLYER> contractors = getSelectedContractors();
			if (contractors != null && contractors.size() > 0)
			{
				v.addAll(contractors);
			}
		}


		// Saves the chosen price level on every call, even when nothing was selected, so the next
		// setValues restores it.
		Preferences.set("quote_manual_level", cmbLevel);
		return v;
	}


	/**
	 * Shows the form that matches chkManual; it is called from the checkbox's listener and can
	 * also be called directly to sync the view after the checkbox changes.
	 */
	public void manualMode()
	{
		if (chkManual.isSelected())
		{
			// removeAll clears the old child first, so pnlCustomer never holds both forms.
			pnlCustomer.removeAll();
			pnlCustomer.add(pnlManual, BorderLayout.CENTER);
		}
		else
		{
			pnlCustomer.removeAll();
			pnlCustomer.add(pnlSelect, BorderLayout.CENTER);
		}
		// Swing does not lay out or repaint a swapped child by itself, so without these calls the
		// old form stays on screen.
		this.revalidate();
		this.repaint();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	//GEN-BEGIN:initComponents
	private void initComponents()
	{
		pnlManual = new JPanel();
		jPanel6 = new JPanel();
		jPanel7 = new JPanel();
		jPanel8 = new JPanel();
		jLabel2 = new JLabel();
		jPanel9 = new JPanel();
		jLabel3 = new JLabel();
		txtTitle = new JTextField();
		jPanel10 = new JPanel();
		jLabel4 = new JLabel();
		txtFirst = new JTextField();
		jPanel11 = new JPanel();
		jLabel5 = new JLabel();
		txtMiddle = new JTextField();
		jPanel12 = new JPanel();
		jLabel6 = new JLabel();
		txtLast = new JTextField();
		jPanel14 = new JPanel();
		addressEditor1 = new AddressEditor();
		jPanel21 = new JPanel();
		jPanel23 = new JPanel();
		chkLamps = new JCheckBox();
		jPanel22 = new JPanel();
		jLabel13 = new JLabel();
		cmbLevel = new JComboBox();
		pnlCustomer = new JPanel();
		pnlSelect = new JPanel();
		selectCustomerPanel1 = new SelectCustomerPanel();
		jPanel2 = new JPanel();
		jPanel4 = new JPanel();
		chkManual = new JCheckBox();

		// Everything down to jPanel6 builds pnlManual, which is not added to the panel here.
		pnlManual.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		jPanel6.setLayout(new BoxLayout(jPanel6, BoxLayout.Y_AXIS));

		jPanel7.setBorder(BorderFactory.createTitledBorder(""));
		jPanel7.setLayout(new BoxLayout(jPanel7, BoxLayout.PAGE_AXIS));

		jPanel8.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 1));

		jLabel2.setText("Name:");
		jPanel8.add(jLabel2);

		jPanel7.add(jPanel8);

		jPanel9.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1));

		jLabel3.setText("Title:");
		jPanel9.add(jLabel3);

		txtTitle.setColumns(10);
		jPanel9.add(txtTitle);

		jPanel7.add(jPanel9);

		jPanel10.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1));

		jLabel4.setText("First Name:");
		jPanel10.add(jLabel4);

		txtFirst.setColumns(10);
		jPanel10.add(txtFirst);

		jPanel7.add(jPanel10);

		jPanel11.setPreferredSize(new Dimension(196, 24));
		jPanel11.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1));

		jLabel5.setText("Middle:");
		jPanel11.add(jLabel5);

		txtMiddle.setColumns(10);
		jPanel11.add(txtMiddle);

		jPanel7.add(jPanel11);

		jPanel12.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1));

		jLabel6.setText("Last Name:");
		jPanel12.add(jLabel6);

		txtLast.setColumns(10);
		jPanel12.add(txtLast);

		jPanel7.add(jPanel12);

		// Empty panel of about 374 by 24 pixels, made by two GroupLayout gaps; it only adds space
		// under the name fields.
		GroupLayout jPanel14Layout = new GroupLayout(jPanel14);
		jPanel14.setLayout(jPanel14Layout);
		jPanel14Layout.setHorizontalGroup(
			jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 374, Short.MAX_VALUE)
		);
		jPanel14Layout.setVerticalGroup(
			jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 24, Short.MAX_VALUE)
		);

		jPanel7.add(jPanel14);

		jPanel6.add(jPanel7);
		jPanel6.add(addressEditor1);

		jPanel21.setMinimumSize(new Dimension(300, 50));
		jPanel21.setLayout(new BoxLayout(jPanel21, BoxLayout.Y_AXIS));

		jPanel23.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 1));

		chkLamps.setText("Include Lamps");
		jPanel23.add(chkLamps);

		jPanel21.add(jPanel23);

		jPanel22.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 1));

		jLabel13.setText("Price Level:");
		jPanel22.add(jLabel13);

		jPanel22.add(cmbLevel);

		jPanel21.add(jPanel22);

		jPanel6.add(jPanel21);
		pnlManual.add(jPanel6);

		setLayout(new java.awt.BorderLayout());

		pnlCustomer.setLayout(new java.awt.BorderLayout());

		pnlSelect.setLayout(new java.awt.BorderLayout());

		pnlSelect.add(selectCustomerPanel1, BorderLayout.CENTER);

		// The panel starts in select mode, matching chkManual's initial unchecked state.
		pnlCustomer.add(pnlSelect, BorderLayout.CENTER);

		add(pnlCustomer, BorderLayout.CENTER);

		jPanel2.setLayout(new java.awt.BorderLayout());

		jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 1));

		chkManual.setText("Manually key contact information");
		// Each click re-runs manualMode, which reads the checkbox's new state.
		chkManual.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				chkManualActionPerformed(evt);
			}
		});

		jPanel4.add(chkManual);

		jPanel2.add(jPanel4, BorderLayout.NORTH);

		add(jPanel2, BorderLayout.NORTH);

	}//GEN-END:initComponents

	private void chkManualActionPerformed(ActionEvent evt)//GEN-FIRST:event_chkManualActionPerformed
	{//GEN-HEADEREND:event_chkManualActionPerformed
		manualMode();
	}//GEN-LAST:event_chkManualActionPerformed
}
