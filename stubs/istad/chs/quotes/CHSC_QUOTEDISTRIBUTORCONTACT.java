// Stand-in for the platform class istad.chs.quotes.CHSC_QUOTEDISTRIBUTORCONTACT, written from its callers.
package istad.chs.quotes;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

/** A contact person of a quote's customer (DistributorID holds the customer's DRCode). */
public class CHSC_QUOTEDISTRIBUTORCONTACT extends DBObject {

	// ---- generated from the column list (table CHSC_QUOTEDISTRIBUTORCONTACT) ----
	protected String strDBID;
	protected int nQuoteID;
	protected String strDistributorID;
	protected String strContactDBID;
	protected int nContactID;
	protected String strKeyDBID;
	protected int nKeyQuoteID;
	protected String strKeyDistributorID;
	protected String strKeyContactDBID;
	protected int nKeyContactID;

	static final String[] COLUMNS = {
		"DBID", "QuoteID", "DistributorID", "ContactDBID", "ContactID"
	};
	static final String[] KEYS = { "DBID", "QuoteID", "DistributorID", "ContactDBID", "ContactID" };

	@Override
	public String getTableName() {
		return "CHSC_QUOTEDISTRIBUTORCONTACT";
	}
	@Override
	public String[] getKeyColumnNames() {
		return KEYS;
	}
	@Override
	public String[] getSelectListColumnNames() {
		return COLUMNS;
	}
	public static String getSelectListS() {
		return selectList(COLUMNS);
	}

	public String getDBID() { return strDBID; }
	public void setDBID(String v) { strDBID = v; bDirty = true; }
	public int getQuoteID() { return nQuoteID; }
	public void setQuoteID(int v) { nQuoteID = v; bDirty = true; }
	public String getDistributorID() { return strDistributorID; }
	public void setDistributorID(String v) { strDistributorID = v; bDirty = true; }
	public String getContactDBID() { return strContactDBID; }
	public void setContactDBID(String v) { strContactDBID = v; bDirty = true; }
	public int getContactID() { return nContactID; }
	public void setContactID(int v) { nContactID = v; bDirty = true; }

	public CHSC_QUOTEDISTRIBUTORCONTACT() {
	}

	/** A new contact row of customer qd for contact c. */
	public CHSC_QUOTEDISTRIBUTORCONTACT(CHSC_QUOTEDISTRIBUTOR qd, CHSC_CONTACTS c) {
		strDBID = qd.getDBID();
		nQuoteID = qd.getQuoteID();
		strDistributorID = qd.getDRCode();
		strContactDBID = c.getDBID();
		nContactID = c.getContactID();
		bDirty = true;
	}

	public CHSC_CONTACTS getContact(UserContext context) throws SQLException {
		return CHSC_CONTACTS_Factory.getInstance().getContact(context, getContactDBID(), getContactID());
	}

	public static CHSC_QUOTEDISTRIBUTORCONTACT[] getMatchingRows(Connection conn, String strDBID, int nQuoteID, String strDistributorID) throws SQLException {
		return load(conn, CHSC_QUOTEDISTRIBUTORCONTACT.class,
				"SELECT * FROM CHSC_QUOTEDISTRIBUTORCONTACT WHERE DBID = ? AND QuoteID = ? AND DistributorID = ? ORDER BY ContactDBID, ContactID",
				strDBID, nQuoteID, strDistributorID).toArray(new CHSC_QUOTEDISTRIBUTORCONTACT[0]);
	}
}
