package ingen.oasis.quotes2.print.dialogs;

import ingen.oasis.core.MainFontAdjust;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORCONTACT;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class defines a checkbox, with the e-mail address below it, which represents a contact of a quote customer. It is used in CustomerSelection to group the checkboxes
 */
public class CustomerSelection_ContactCheckbox extends JPanel implements ActionListener
{
	CustomerSelection cs;
	CHSC_CONTACTS contact;
	CHSC_QUOTEDISTRIBUTORCONTACT qdcontact;
	JCheckBox chk;
	
	/**
	 * Shows the contact's full name as a checkbox with the e-mail address below it. Both are read
	 * from contact, which must not be null here.
	 */
	public CustomerSelection_ContactCheckbox(CustomerSelection cs, CHSC_QUOTEDISTRIBUTORCONTACT qdcontact, CHSC_CONTACTS contact)
	{
		super();
		chk = new JCheckBox(contact.getFullName());
		
		this.cs = cs;
		this.contact = contact;
		this.qdcontact = qdcontact;
		chk.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11+MainFontAdjust.getMainFontAdjust()));
		chk.addActionListener(this);
		
		String strEmail = contact.getEMail();
		
		JLabel lbl = new JLabel("Email: " + strEmail);
		lbl.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 10+MainFontAdjust.getMainFontAdjust()));
		
		setLayout(new BorderLayout());
		add(chk, BorderLayout.NORTH);
		add(lbl, BorderLayout.SOUTH);
	}
	
	/**
	 * Prefers the quote-contact row's IDs and falls back to the contact's own. Returns -1 when
	 * neither is present.
	 */
	public int getContactID()
	{
		if (qdcontact != null)
			return qdcontact.getContactID();
		if (contact != null)
			return contact.getContactID();
		return -1;
	}

	/**
	 * Same fallback order as getContactID. Returns null when neither is present.
	 */
	public String getContactDBID()
	{
		if (qdcontact != null)
			return qdcontact.getContactDBID();
		if (contact != null)
			return contact.getDBID();
		return null;
	}

	/**
	 * Checking a contact also checks its customer. Unchecking a contact leaves the customer
	 * checked.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Ensure that the overlying check box for this contact is selected:
		if (isSelected())
		{
			if (cs.isSelected() == false)
				cs.setSelected(true);
		}
		
		// If multiple selection is not in effect, deselect others:
		if (cs.getSelectCustomerPanel().getSelectMulti() == false)
			cs.getSelectCustomerPanel().deselectAll(cs);	// deselect all others
	}
	
	public CHSC_QUOTEDISTRIBUTORCONTACT getQuoteDistributorContact() { return qdcontact; }
	public CHSC_CONTACTS getContact() { return contact; }
	public void setSelected(boolean bSelected)  { chk.setSelected(bSelected); }
	public boolean isSelected()  { return chk.isSelected(); }
}
