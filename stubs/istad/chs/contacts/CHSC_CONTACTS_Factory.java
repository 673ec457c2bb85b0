// Stand-in for the platform class istad.chs.contacts.CHSC_CONTACTS_Factory, written from its callers.
package istad.chs.contacts;

import istad.sql.DBObject;

/** Finds contacts (CHSC_CONTACTS rows). */
public class CHSC_CONTACTS_Factory {

	private static CHSC_CONTACTS_Factory fact;

	public static synchronized CHSC_CONTACTS_Factory getInstance() {
		if (fact == null)
			fact = new CHSC_CONTACTS_Factory();
		return fact;
	}

	/** The contact of that DBID and ContactID, or null. */
	public CHSC_CONTACTS getContact(Object oContext, Object oDBID, Object oContactID) {
		if (oDBID == null || oContactID == null)
			return null;
		return DBObject.findOne(DBObject.connectionOf(oContext), CHSC_CONTACTS.class,
				"SELECT * FROM CHSC_CONTACTS WHERE DBID = ? AND ContactID = ?", oDBID.toString(), oContactID);
	}

	/** The customer's contacts, active ones only when bActiveOnly, by last and first name. */
	public CHSC_CONTACTS[] getCustomerContacts(Object oContext, Object oDistributorID, boolean bActiveOnly) {
		return DBObject.find(DBObject.connectionOf(oContext), CHSC_CONTACTS.class, "SELECT * FROM CHSC_CONTACTS WHERE DistributorID = ?"
				+ (bActiveOnly ? " AND (Active IS NULL OR Active <> 'N')" : "") + " ORDER BY LastName, FirstName",
				oDistributorID == null ? null : oDistributorID.toString()).toArray(new CHSC_CONTACTS[0]);
	}
}
