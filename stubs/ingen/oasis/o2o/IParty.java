// Stand-in for the platform interface ingen.oasis.o2o.IParty, written from its callers.
package ingen.oasis.o2o;

/**
 * A company named on a document: sender, recipient, specifier or breakout manufacturer.
 */
public interface IParty
{
	String getRole();
	void setRole(String strRole);
	String getName();
	void setName(Object oName);
	String getLine1();
	String getLine2();
	String getCity();
	String getState();
	String getZip();
	void addContact(Object oName, Object oPhone, Object oEMail);
}
