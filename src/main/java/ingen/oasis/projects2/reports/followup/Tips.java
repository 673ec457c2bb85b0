package ingen.oasis.projects2.reports.followup;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.CHSC_PROJECT_ATTACHMENTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.print.Styles;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

//===============================================================================
// Class		: Tips
// Description	: generate a report to analyze run through responses received from
// Description	: distributors and other recent customer contacts with their followup notes
//===============================================================================
public class Tips {
	Styles styles = Styles.getInstance();
	UserContext context;																	// connection
	Users users;																			// identify users assigned attachments
	Hashtable<String, String> hNotes = new Hashtable<String, String>();						// table of followup notes (per distributor)
	Hashtable<String, Date> hDate = new Hashtable<String, Date>();							// table of most recent note dates (per distributor)
	String strProjectNotes = "";															// notes assigned to project (not distributor)
	Date dateLast = null;																	// date of most recent entry

	/**
	 * Reads every attachment of the phase's package once; only descriptions starting "Followup by:
	 * " count, and any other attachment is skipped.
	 */
	public Tips(UserContext context, IPhaseTransactionSet pts, Users users) throws SQLException {
		this.context = context;																// connection
		this.users = users;																	// who is assigned attachments
		CHSC_PROJECTBIDPACKAGE pack = pts.getPhase();										// project to be searched
		ArrayList<IAttachment> attachments = CHSC_PROJECT_ATTACHMENTS.getAttachments(context, pack.getDBID(), pack.getProjectID(), pack.getPackageID());
		for (int row=0; row<attachments.size(); row++) {									// search all attachments
			CHSC_PROJECT_ATTACHMENTS att = (CHSC_PROJECT_ATTACHMENTS)attachments.get(row);
			if (att.getDescription() != null && att.getDescription().startsWith("Followup by: ")) {
				if (StringExtras.isBlankNULL(att.getDistributorID())) {						// project notes
					// Each project note is prepended, so the last attachment read ends up first in
					// the project text.
					strProjectNotes = users.getUserName(att.getUpdateUserID()) + " on " + styles.DFormat(att.getUpdateDate()) + " \n" + att.getNote() + "\n\n" + strProjectNotes;
				} else {
					// Per-distributor notes are appended instead, so they keep the order the
					// attachments were returned in.
					String note = users.getUserName(att.getUpdateUserID()) + " talking with " + getDistributorDetails(att.getDistributorID(), att.getContactDBID(), att.getContactID()) + " on " + styles.DFormat(att.getUpdateDate()) + " \n" + att.getNote() + "\n\n";											// header + data
					String strOld = hNotes.get(att.getDistributorID());
					if (strOld == null) {
						hNotes.put(att.getDistributorID(), note);							// save project note to distributor table
					} else {
						strOld = strOld + note;												// concatenate existing notes to existing distributor
						hNotes.put(att.getDistributorID(), strOld);							// save project note to distributor table
					}
					Date date = hDate.get(att.getDistributorID());							// check for newer date
					// A null update date is skipped, so only real dates are stored per distributor.
					if (att.getUpdateDate() != null && (date == null || att.getUpdateDate().after(date))) {
						hDate.put(att.getDistributorID(), att.getUpdateDate());				// save most recent date for each entry
					}
					// Tracks the newest date over distributor notes only; project notes never move
					// dateLast, and it stays null if there are no distributor notes.
					if (dateLast == null) {
						dateLast = att.getUpdateDate();
					} else if (att.getUpdateDate() != null && att.getUpdateDate().after(dateLast)) {
						dateLast = att.getUpdateDate();
					}
				}
			}
		}
	}

	/**
	 * Keys come from hNotes, so only distributors with at least one followup note are listed.
	 */
	public String[] getDistributorIDs() {
		return istad.util.Hashtable.getAndSortKeys(hNotes);
	}

	/**
	 * Falls back to the raw distributor ID when no distributor is found; the contact name is
	 * appended in parentheses only when the contact exists.
	 */
	public String getDistributorDetails(String strDistributorID, String strContactDBID, int nContactID) throws SQLException {
		String details = strDistributorID;
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDistributorID);
		if (dist != null) details = dist.getDistributorName();
		CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context, strContactDBID, nContactID);
		if (cnt != null) details += " (" + cnt.getFullName() + ")";
		return details;
	}

	/**
	 * Returns null for a distributor with no notes.
	 */
	public String getNotes(String strDistributorID) {
		return hNotes.get(strDistributorID);
	}

	public Date getDate(String strDistributorID) {
		return hDate.get(strDistributorID);
	}

	public String getProjectNotes() {
		return strProjectNotes;
	}

	public Date getLastDate() {
		return dateLast;
	}
	
}
