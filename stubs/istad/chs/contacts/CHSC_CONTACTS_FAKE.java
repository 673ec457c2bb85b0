// Stand-in for the platform class istad.chs.contacts.CHSC_CONTACTS_FAKE, written from its callers.
package istad.chs.contacts;

import istad.chs.UserContext;

/** A contact typed in by hand for one printout; never stored. */
public class CHSC_CONTACTS_FAKE extends CHSC_CONTACTS {

	public CHSC_CONTACTS_FAKE(UserContext context) {
		setDBID(context.getDBID());
		setContactID(0);
	}

	private static String text(Object o) {
		return o == null ? null : o.toString();
	}

	@Override public void setDistributorID(String s) { put("DistributorID", s); }
	@Override public void setTitle(String s) { put("Title", s); }
	@Override public void setFirstName(String s) { put("FirstName", s); }
	@Override public void setMiddleName(String s) { put("MiddleName", s); }
	@Override public void setLastName(String s) { put("LastName", s); }
	@Override public void setWorkCountry(String s) { put("WorkCountry", s); }
	public void setTitle(Object o) { setTitle(text(o)); }
	public void setFirstName(Object o) { setFirstName(text(o)); }
	public void setMiddleName(Object o) { setMiddleName(text(o)); }
	public void setLastName(Object o) { setLastName(text(o)); }
	public void setWorkCountry(Object o) { setWorkCountry(text(o)); }
	public void setFakeEmail(Object o) { setEMail(text(o)); }

	@Override
	public void save(java.sql.Connection conn) {
		// a hand-typed contact is only printed
	}
}
