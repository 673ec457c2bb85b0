// Stand-in for the platform class istad.chs.supervisor.CHSC_REPRESENTATIVES, written from its callers.
package istad.chs.supervisor;

import ingen.oasis.interapp.supervisor.ICustomerOrRepresentative;
import istad.sql.DBObject;

import norian.email.IAddress;

/** Another sales agency (a representative) the agency works with. */
public class CHSC_REPRESENTATIVES extends DBObject implements ICustomerOrRepresentative, IAddress {

	static final String[] COLS = { "RepresentativeID", "DisplayID", "CompanyName", "MailName", "MailLine1", "MailLine2", "MailCity", "MailState", "MailZip", "MailCountry", "PhoneNumber", "EMail", "SendRaw", "Active" };

	public CHSC_REPRESENTATIVES() {
	}

	@Override
	public String getTableName() {
		return "CHSC_REPRESENTATIVES";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "RepresentativeID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public static String getSelectListS() {
		return selectList(COLS);
	}

	public String getRepresentativeID() { return getString("RepresentativeID"); }
	public String getDisplayID() { return getString("DisplayID"); }
	public String getCompanyName() { return getString("CompanyName"); }
	public String getRepresentativeName() { return getCompanyName(); }
	public String getMailName() { return getString("MailName"); }
	public String getMailLine1() { return getString("MailLine1"); }
	public String getMailLine2() { return getString("MailLine2"); }
	public String getMailCity() { return getString("MailCity"); }
	public String getMailState() { return getString("MailState"); }
	public String getMailZip() { return getString("MailZip"); }
	public String getMailCountry() { return getString("MailCountry"); }
	public String getPhoneNumber() { return getString("PhoneNumber"); }
	public String getEMail() { return getString("EMail"); }
	public boolean isSendRaw() { return getBoolean("SendRaw"); }
	public boolean isActive() { return getString("Active") == null || getBoolean("Active"); }

	@Override
	public String toString() {
		return getCompanyName();
	}
}
