// Stand-in for the platform class istad.chs.projects.CHSC_PROJECTBIDFOLLOWUP, written from its callers.
package istad.chs.projects;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.Date;

/**
 * The follow-up of one customer on a project phase: who follows it (FollowedUserID), notes,
 * whether the customer committed (Committed Y/N), the contact, and the submittal sent to it
 * (SubmittedOn, SubmittalReturnedOn, SubmittedTo contact).
 */
public class CHSC_PROJECTBIDFOLLOWUP extends DBObject {

	static final String[] COLS = { "DBID", "ProjectID", "PackageID", "DistributorID", "ContactDBID", "ContactID", "FreeFormATT",
			"FollowedUserID", "FollowupNotes", "Committed", "SubmittedOn", "SubmittalReturnedOn", "SubmittedToContactDBID",
			"SubmittedToContactID" };

	/** Where the customer and contact names are looked up (a context or connection; null: shared). */
	Object oContext;

	public CHSC_PROJECTBIDFOLLOWUP() {
	}

	/** A new follow-up of the customer on the phase (a CHSC_PROJECTBIDPACKAGE). */
	public CHSC_PROJECTBIDFOLLOWUP(UserContext context, Object oPhase, String strDistributorID) {
		CHSC_PROJECTBIDPACKAGE phase = (CHSC_PROJECTBIDPACKAGE) oPhase;
		oContext = context;
		put("DBID", phase.getDBID());
		put("ProjectID", phase.getProjectID());
		put("PackageID", phase.getPackageID());
		put("DistributorID", strDistributorID);
	}

	@Override
	public String getTableName() {
		return "CHSC_PROJECTBIDFOLLOWUP";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "DBID", "ProjectID", "PackageID", "DistributorID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getDistributorID() { return getString("DistributorID"); }
	public String getContactDBID() { return getString("ContactDBID"); }
	public int getContactID() { return getInt("ContactID"); }
	public String getFreeFormATT() { return getString("FreeFormATT"); }
	public String getFollowedUserID() { return getString("FollowedUserID"); }
	public void setFollowedUserID(Object o) { put("FollowedUserID", o == null ? null : o.toString()); }
	public String getFollowupNotes() { return getString("FollowupNotes"); }
	public void setFollowupNotes(String str) { put("FollowupNotes", str); }
	public String getCommitted() { return getString("Committed"); }
	public void setCommitted(String str) { put("Committed", str); }
	public Date getSubmittedOn() { return getDate("SubmittedOn"); }
	public void setSubmittedOn(Object o) { put("SubmittedOn", convert(o, Date.class)); }
	public Date getSubmittalReturnedOn() { return getDate("SubmittalReturnedOn"); }
	public void setSubmittalReturnedOn(Object o) { put("SubmittalReturnedOn", convert(o, Date.class)); }
	public String getSubmittedToContactDBID() { return getString("SubmittedToContactDBID"); }
	public void setSubmittedToContactDBID(String str) { put("SubmittedToContactDBID", str); }
	public int getSubmittedToContactID() { return getInt("SubmittedToContactID"); }
	public void setSubmittedToContactID(int n) { put("SubmittedToContactID", n); }

	/** The customer's name, or its ID when it is not on file. */
	public String getDistributorName() {
		try {
			CHSC_DISTRIBUTORS d = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(oContext, getDistributorID());
			return d == null ? getDistributorID() : d.getDistributorName();
		} catch (SQLException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** The contact's full name, else the free-form attention text. */
	public String getContactName() {
		CHSC_CONTACTS c = getContactDBID() == null ? null : CHSC_CONTACTS_Factory.getInstance().getContact(oContext, getContactDBID(), getContactID());
		return c == null ? getFreeFormATT() : c.getFullName();
	}

	/** The follow-ups of the phase, by customer. */
	public static CHSC_PROJECTBIDFOLLOWUP[] getBidFollowups(UserContext context, Object oDBID, Object oProjectID, Object oPackageID) {
		CHSC_PROJECTBIDFOLLOWUP[] a = find(context.getAnyConnection(), CHSC_PROJECTBIDFOLLOWUP.class,
				"SELECT * FROM CHSC_PROJECTBIDFOLLOWUP WHERE DBID = ? AND ProjectID = ? AND PackageID = ? ORDER BY DistributorID",
				oDBID == null ? null : oDBID.toString(), convert(oProjectID, Integer.class), convert(oPackageID, Integer.class))
				.toArray(new CHSC_PROJECTBIDFOLLOWUP[0]);
		for (CHSC_PROJECTBIDFOLLOWUP f : a)
			f.oContext = context;
		return a;
	}
}
