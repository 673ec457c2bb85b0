// Stand-in for the platform interface ingen.oasis.interapp.supervisor.IPhone, written from its callers.
package ingen.oasis.interapp.supervisor;

/** A phone number, web site or e-mail of a business: getKind() says which (e.g. "Phone", "Fax", "WWW"). */
public interface IPhone {
	String getKind();
	String getPhoneNumber();
}
