// Stand-in for the platform class istad.chs.swing.LabeledBusinessSelector, written from its callers.
package istad.chs.swing;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.swing.Message;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Picks a business (a customer, or a manufacturer once setManufacturerID was called) and
 * optionally one of its contacts. Typing a display ID or a name and pressing Enter (or leaving
 * the field) looks the business up; a pick is announced to the action listeners.
 */
public class LabeledBusinessSelector extends JPanel
{
	protected JLabel lblCaption = new JLabel();
	protected JTextField tfBusiness = new JTextField(16);
	protected JComboBox<Object> cmbContact = new JComboBox<>();
	UserContext context;
	boolean bManufacturer = false, bAllowContact = false, bContactAlwaysSelectable = false, bActiveOnly = false,
			bAllowFullText = false, bQuiet = false;
	String strID, strRole, strTerritoryID, strShown = "";
	ArrayList<ActionListener> listeners = new ArrayList<>();

	public LabeledBusinessSelector()
	{
		super(new FlowLayout(FlowLayout.LEFT, 4, 0));
		add(lblCaption);
		add(tfBusiness);
		add(cmbContact);
		cmbContact.setVisible(false);
		tfBusiness.addActionListener(e -> lookup());
		tfBusiness.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e)
			{
				// typed text is committed when the field is left (the editor makes Enter a focus move)
				if (!e.isTemporary() && tfBusiness.isEditable() && !tfBusiness.getText().equals(strShown))
					lookup();
			}
		});
		cmbContact.addActionListener(e -> {
			if (!bQuiet)
				fire("Contact");
		});
	}

	public void setContext(UserContext context)
	{
		this.context = context;
	}

	UserContext context()
	{
		return context != null ? context : UserLogin.getContext();
	}

	public void setCaption(String str)
	{
		lblCaption.setText(str);
	}

	/** The role the business is chosen for; shown as the caption when none is set. */
	public void setRole(String strRole)
	{
		this.strRole = strRole;
		if (lblCaption.getText().length() == 0 && strRole != null)
			lblCaption.setText(strRole + ":");
	}

	public String getRole()
	{
		return strRole;
	}

	public void setTerritoryID(Object o)
	{
		strTerritoryID = o == null ? null : o.toString();
	}

	public void setActiveOnly(boolean b)
	{
		bActiveOnly = b;
	}

	public void setAllowContact(boolean b)
	{
		bAllowContact = b;
		cmbContact.setVisible(b);
	}

	public void setContactAlwaysSelectable(boolean b)
	{
		bContactAlwaysSelectable = b;
		cmbContact.setEnabled(b || isEnabled());
	}

	/** Lets text that names no business stand as typed. */
	public void setAllowFullText(boolean b)
	{
		bAllowFullText = b;
	}

	public void setColumns(int n)
	{
		tfBusiness.setColumns(n);
		revalidate();
	}

	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		tfBusiness.setEnabled(b);
		cmbContact.setEnabled(b || bContactAlwaysSelectable);
	}

	public void setEditable(boolean b)
	{
		tfBusiness.setEditable(b);
		cmbContact.setEnabled(b || bContactAlwaysSelectable);
	}

	public void addActionListener(ActionListener l)
	{
		listeners.add(l);
	}

	void fire(String strCommand)
	{
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, strCommand);
		for (ActionListener l : new ArrayList<>(listeners))
			l.actionPerformed(e);
	}

	public void setDistributorID(Object o)
	{
		bManufacturer = false;
		setBusiness(o == null ? null : o.toString());
	}

	public void setManufacturerID(Object o)
	{
		bManufacturer = true;
		setBusiness(o == null ? null : o.toString());
	}

	public String getDistributorID()
	{
		return bManufacturer ? null : strID;
	}

	public String getManufacturerID()
	{
		return bManufacturer ? strID : null;
	}

	/** Shows the business of that ID and lists its contacts; the contact choice is cleared. */
	void setBusiness(String strNewID)
	{
		strID = strNewID == null || strNewID.trim().length() == 0 ? null : strNewID;
		String strName = "";
		ArrayList<Object> alContacts = new ArrayList<>();
		alContacts.add("");
		if (strID != null)
		{
			try
			{
				UserContext ctx = context();
				if (bManufacturer)
					strName = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(ctx, strID);
				else
				{
					strName = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(ctx, strID);
					CHSC_CONTACTS[] contacts = CHSC_CONTACTS_Factory.getInstance().getCustomerContacts(ctx, strID, bActiveOnly);
					if (contacts != null)
						for (CHSC_CONTACTS c : contacts)
							alContacts.add(c);
				}
			}
			catch (Exception ex)
			{
				istad.util.Debug.log(ex);
			}
			if (strName == null || strName.length() == 0)
				strName = strID;
		}
		tfBusiness.setText(strName);
		tfBusiness.setCaretPosition(0);
		strShown = strName;
		bQuiet = true;
		cmbContact.removeAllItems();
		for (Object o : alContacts)
			cmbContact.addItem(new ContactItem(o));
		bQuiet = false;
	}

	/** Looks up what was typed: a display ID first, then a name. */
	void lookup()
	{
		String str = tfBusiness.getText().trim();
		String strFound = null;
		try
		{
			UserContext ctx = context();
			if (bManufacturer)
			{
				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByDisplayID(ctx, str);
				if (mfg == null)
					mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByName(ctx, str);
				strFound = mfg == null ? null : mfg.getManufacturerID();
			}
			else
			{
				CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByDisplayID(ctx, str);
				if (dist == null)
					dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByName(ctx, str);
				strFound = dist == null ? null : dist.getDistributorID();
			}
		}
		catch (Exception ex)
		{
			Message.msg(this, "Error looking up '" + str + "'", ex);
			return;
		}
		if (str.length() == 0)
			setBusiness(null);
		else if (strFound != null)
			setBusiness(strFound);
		else if (!bAllowFullText)
		{
			Message.msg(this, "Not found", "No " + (bManufacturer ? "manufacturer" : "customer") + " matches '" + str + "'.");
			setBusiness(strID);
			return;
		}
		fire("Business");
	}

	/** Selects the contact with that key, adding it to the list when it is not there. */
	public void setContact(Object oDBID, Object oContactID)
	{
		int nContactID = oContactID instanceof Number ? ((Number) oContactID).intValue() : parseInt(oContactID);
		bQuiet = true;
		try
		{
			cmbContact.setSelectedIndex(cmbContact.getItemCount() > 0 ? 0 : -1);
			if (oDBID == null || nContactID < 0)
				return;
			for (int n = 0; n < cmbContact.getItemCount(); n++)
			{
				CHSC_CONTACTS c = ((ContactItem) cmbContact.getItemAt(n)).contact();
				if (c != null && oDBID.toString().equals(c.getDBID()) && c.getContactID() == nContactID)
				{
					cmbContact.setSelectedIndex(n);
					return;
				}
			}
			CHSC_CONTACTS c = CHSC_CONTACTS_Factory.getInstance().getContact(context(), oDBID.toString(), nContactID);
			if (c != null)
			{
				ContactItem item = new ContactItem(c);
				cmbContact.addItem(item);
				cmbContact.setSelectedItem(item);
			}
		}
		catch (Exception ex)
		{
			istad.util.Debug.log(ex);
		}
		finally
		{
			bQuiet = false;
		}
	}

	static int parseInt(Object o)
	{
		try
		{
			return o == null ? -1 : Integer.parseInt(o.toString().trim());
		}
		catch (NumberFormatException ex)
		{
			return -1;
		}
	}

	public CHSC_CONTACTS getContact()
	{
		Object o = cmbContact.getSelectedItem();
		return o instanceof ContactItem ? ((ContactItem) o).contact() : null;
	}

	public String getContactDBID()
	{
		CHSC_CONTACTS c = getContact();
		return c == null ? null : c.getDBID();
	}

	public int getContactID()
	{
		CHSC_CONTACTS c = getContact();
		return c == null ? -1 : c.getContactID();
	}

	/** The chosen contact's name, else the business text as shown. */
	public String getFullText()
	{
		CHSC_CONTACTS c = getContact();
		return c != null ? c.getFullName() : tfBusiness.getText();
	}

	/** A contact as listed: its full name (blank for "none"). */
	static class ContactItem
	{
		final Object o;

		ContactItem(Object o)
		{
			this.o = o;
		}

		CHSC_CONTACTS contact()
		{
			return o instanceof CHSC_CONTACTS ? (CHSC_CONTACTS) o : null;
		}

		public String toString()
		{
			return contact() == null ? "" : contact().getFullName();
		}
	}
}
