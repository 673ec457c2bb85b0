/*
 * Captures one project attachment note for display, resolving at construction its distributor ID
 * to a name, its contact keys to a contact and full name, and its update user ID to a full name.
 * The setters only replace stored fields and never repeat a lookup.
 */
package ingen.oasis.projects.awi.editor.model;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.projects.CHSC_PROJECT_ATTACHMENTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.Date;

public class CustomerTip {

	/**
	 * Stays null when the attachment has no distributor ID.
	 */
	String strDistributorID = null;
	String strDistributorName = null;
	CHSC_CONTACTS cont;
	/**
	 * Stays null when the contact DB ID is blank or no contact is found.
	 */
	String strContactName = null;
	String strUpdateUserID, strUpdateUserName;
	Date dateUpdateDate;
	String strNotes;
	
	public CustomerTip (UserContext context, CHSC_PROJECT_ATTACHMENTS att) throws SQLException {
		if (!StringExtras.isBlankNULL(att.getDistributorID())) {
			strDistributorID = att.getDistributorID();
			strDistributorName = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, att.getDistributorID());
		}
		// The lookup is gated only on the contact DB ID being non-blank; the contact ID is passed
		// as is.
		if (!StringExtras.isBlankNULL(att.getContactDBID())) {
			cont = CHSC_CONTACTS_Factory.getInstance().getContact(context, att.getContactDBID(), att.getContactID());
			if (cont != null) {
				strContactName = cont.getFullName();
			}
		}
		strUpdateUserID = att.getUpdateUserID();
		dateUpdateDate = att.getUpdateDate();
		// Resolved once here; `setUpdateUserID` does not refresh this name.
		strUpdateUserName = CHSC_USERS.getUserFullName(context, strUpdateUserID);
		strNotes = att.getNote();
	}

	public String getDistributorID() {
		return strDistributorID;
	}

	public void setDistributorID(String strDistributorID) {
		this.strDistributorID = strDistributorID;
	}

	public String getDistributorName() {
		return strDistributorName;
	}

	public void setDistributorName(String strDistributorName) {
		this.strDistributorName = strDistributorName;
	}

	public CHSC_CONTACTS getContact() {
		return cont;
	}

	/**
	 * Does not update `strContactName`, so the contact and its name can drift apart.
	 */
	public void setContact(CHSC_CONTACTS cont) {
		this.cont = cont;
	}

	public String getContactName() {
		return strContactName;
	}

	public void setContactName(String strContactName) {
		this.strContactName = strContactName;
	}

	public String getUpdateUserID() {
		return strUpdateUserID;
	}

	public void setUpdateUserID(String strUpdateUserID) {
		this.strUpdateUserID = strUpdateUserID;
	}

	public String getUpdateUserName () {
		return strUpdateUserName;
	}
	
	public Date getUpdateDate() {
		return dateUpdateDate;
	}

	public void setUpdateDate(Date dateUpdateDate) {
		this.dateUpdateDate = dateUpdateDate;
	}

	public String getNotes() {
		return strNotes;
	}

	public void setNotes(String strNotes) {
		this.strNotes = strNotes;
	}

}
