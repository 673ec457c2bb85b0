// Stand-in for the platform class istad.chs.contacts.CHSC_CONTACTS, written from its callers.
package istad.chs.contacts;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.sql.DBObject;

import java.sql.SQLException;

import norian.email.IAddress;

/**
 * A person at a customer (DistributorID), manufacturer (ManufacturerID) or representative
 * (RepresentativeID); keyed by DBID and ContactID.
 */
public class CHSC_CONTACTS extends DBObject implements IAddress {

	static final String[] COLS = { "DBID", "ContactID", "DistributorID", "ManufacturerID", "RepresentativeID", "SalesUserID",
			"Title", "FirstName", "MiddleName", "LastName", "CompanyName", "EMail", "PhoneNumber", "WorkLine1", "WorkLine2",
			"WorkCity", "WorkState", "WorkZip", "WorkCounty", "WorkCountry", "Active" };

	public CHSC_CONTACTS() {
	}

	@Override
	public String getTableName() {
		return "CHSC_CONTACTS";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "DBID", "ContactID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public static String getSelectListS() {
		return selectList(COLS);
	}

	public String getDBID() { return getString("DBID"); }
	public int getContactID() { return getInt("ContactID"); }
	public String getDistributorID() { return getString("DistributorID"); }
	public String getManufacturerID() { return getString("ManufacturerID"); }
	public String getRepresentativeID() { return getString("RepresentativeID"); }
	public String getSalesUserID() { return getString("SalesUserID"); }
	public String getTitle() { return getString("Title"); }
	public String getFirstName() { return getString("FirstName"); }
	public String getMiddleName() { return getString("MiddleName"); }
	public String getLastName() { return getString("LastName"); }
	@Override
	public String getEMail() { return getString("EMail"); }
	public String getPhoneNumber() { return getString("PhoneNumber"); }
	public String getWorkLine1() { return getString("WorkLine1"); }
	public String getWorkLine2() { return getString("WorkLine2"); }
	public String getWorkCity() { return getString("WorkCity"); }
	public String getWorkState() { return getString("WorkState"); }
	public String getWorkZip() { return getString("WorkZip"); }
	public String getWorkCounty() { return getString("WorkCounty"); }
	public String getWorkCountry() { return getString("WorkCountry"); }

	public void setDBID(String s) { put("DBID", s); }
	public void setContactID(int n) { put("ContactID", n); }
	public void setDistributorID(String s) throws SQLException { put("DistributorID", s); }
	public void setTitle(String s) throws SQLException { put("Title", s); }
	public void setFirstName(String s) throws SQLException { put("FirstName", s); }
	public void setMiddleName(String s) throws SQLException { put("MiddleName", s); }
	public void setLastName(String s) throws SQLException { put("LastName", s); }
	public void setEMail(String s) { put("EMail", s); }
	public void setCompanyName(Object o) { put("CompanyName", o); }
	public void setWorkLine1(Object o) { put("WorkLine1", o); }
	public void setWorkLine2(Object o) { put("WorkLine2", o); }
	public void setWorkCity(Object o) { put("WorkCity", o); }
	public void setWorkState(Object o) { put("WorkState", o); }
	public void setWorkZip(Object o) { put("WorkZip", o); }
	public void setWorkCounty(Object o) { put("WorkCounty", o); }
	public void setWorkCountry(String s) { put("WorkCountry", s); }

	/** First, middle and last names joined by single spaces. */
	public String getFullName() {
		StringBuilder sb = new StringBuilder();
		for (String p : new String[] { getFirstName(), getMiddleName(), getLastName() })
			if (p != null && p.trim().length() > 0)
				sb.append(sb.length() == 0 ? "" : " ").append(p.trim());
		return sb.toString();
	}

	public CHSC_DISTRIBUTORS getDistributor(UserContext context) {
		try {
			return getDistributorID() == null ? null : CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, getDistributorID());
		} catch (SQLException ex) {
			throw new IllegalStateException(ex);
		}
	}

	public CHSC_MANUFACTURERS getManufacturer(UserContext context) {
		try {
			return getManufacturerID() == null ? null : CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, getManufacturerID());
		} catch (SQLException ex) {
			throw new IllegalStateException(ex);
		}
	}

	public CHSC_REPRESENTATIVES getRepresentative(UserContext context) {
		return getRepresentativeID() == null ? null : CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context, getRepresentativeID());
	}

	/** The CompanyName column, else the name of the contact's customer, manufacturer or representative. */
	public String getCompanyName(UserContext context) {
		String s = getString("CompanyName");
		if (s != null && s.trim().length() > 0)
			return s;
		CHSC_DISTRIBUTORS d = getDistributor(context);
		if (d != null)
			return d.getDistributorName();
		CHSC_MANUFACTURERS m = getManufacturer(context);
		if (m != null)
			return m.getManufacturerName();
		CHSC_REPRESENTATIVES r = getRepresentative(context);
		return r == null ? "" : r.getCompanyName();
	}

	@Override
	public String toString() {
		return getFullName();
	}
}
