// Stand-in for the platform interface ingen.oasis.interapp.supervisor.ICustomerWithRole, written from its callers.
package ingen.oasis.interapp.supervisor;

import java.sql.SQLException;

/** A customer named on a transaction in a role (e.g. a specifier), with its contact and sales user. */
public interface ICustomerWithRole {
	String getDistributorID();
	void setDistributorID(String str);
	String getCustomerName() throws SQLException;
	String getRole();
	void setRole(String str);
	String getFreeFormDescription();
	void setFreeFormDescription(String str);
	String getSalesUserID();
	void setSalesUserID(String str);
	int getSalesInfluence();
	void setSalesInfluence(int n);
	String getContactDBID();
	int getContactID();
	void setContact(String strDBID, int nContactID);
}
