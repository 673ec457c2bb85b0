// Stand-in for the platform interface norian.email.IAddress, written from its callers.
package norian.email;

// Anything mail can be addressed to (a user, a contact, a company).
public interface IAddress
{
	String getEMail();
}
