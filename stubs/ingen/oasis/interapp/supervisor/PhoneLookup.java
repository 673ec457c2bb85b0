// Stand-in for the platform class ingen.oasis.interapp.supervisor.PhoneLookup, written from its callers.
package ingen.oasis.interapp.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

/**
 * The phone number and e-mail of a contact, customer or user record, read from its own columns
 * (the first of Phone, PhoneNumber, WorkPhone, BusinessPhone, Mobile; of Email, EMail,
 * EmailAddress that holds a value).
 */
public class PhoneLookup {
	static final String[] PHONE = { "Phone", "PhoneNumber", "WorkPhone", "BusinessPhone", "Mobile" };
	static final String[] EMAIL = { "Email", "EMail", "EmailAddress" };
	private final DBObject dbo;

	public PhoneLookup(UserContext context, Object dbo) {
		this.dbo = (DBObject) dbo;
	}

	String first(String[] cols) {
		if (dbo == null)
			return null;
		for (String strCol : cols) {
			String str = dbo.get(strCol);
			if (str != null && !str.trim().isEmpty())
				return str.trim();
		}
		return null;
	}

	/** The phone entry; its number is null when the record has none. */
	public IPhone getPhoneNumber() {
		return new Phone("Phone", first(PHONE));
	}

	/** The e-mail entry (its getPhoneNumber() is the address). */
	public IPhone getEmail() {
		return new Phone("Email", first(EMAIL));
	}

	/** The phone number, or "" when there is none. */
	public String getPhoneNumberString() {
		String str = first(PHONE);
		return str == null ? "" : str;
	}

	static class Phone implements IPhone {
		final String strKind, strNumber;

		Phone(String strKind, String strNumber) {
			this.strKind = strKind;
			this.strNumber = strNumber;
		}

		public String getKind() { return strKind; }
		public String getPhoneNumber() { return strNumber; }
	}
}
