// Stand-in for the platform class ingen.oasis.supervisor.dc.LabeledCSRComboBox, written from its callers.
package ingen.oasis.supervisor.dc;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

/**
 * A choice of the customer service representatives (CSR users).
 */
public class LabeledCSRComboBox extends LabeledUserComboBox
{
	public LabeledCSRComboBox(UserContext context)
	{
		setUsers(CHSC_USERS.getCSRs(context));
	}
}
