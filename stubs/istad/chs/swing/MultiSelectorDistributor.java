// Stand-in for the platform class istad.chs.swing.MultiSelectorDistributor, written from its callers.
package istad.chs.swing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.swing.Message;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Chooses customers (specifiers and the like): Add asks for display IDs or names, separated by
 * ';', and looks each one up.
 */
public class MultiSelectorDistributor extends MultiSelector<CHSC_DISTRIBUTORS>
{
	boolean bFilterByWorkgroup = true;

	/**
	 * Whether a list of candidates keeps to the user's workgroup; Add looks customers up by their
	 * own display ID or name, which names one customer whatever the workgroup.
	 */
	public void setFilterByWorkgroup(boolean b)
	{
		bFilterByWorkgroup = b;
	}

	protected List<CHSC_DISTRIBUTORS> choose(UserContext context) throws Exception
	{
		ArrayList<CHSC_DISTRIBUTORS> al = new ArrayList<>();
		String str = JOptionPane.showInputDialog(this, "Customer display IDs or names (separate with ';'):", "Add", JOptionPane.PLAIN_MESSAGE);
		if (str == null)
			return al;
		for (String strOne : str.split(";"))
		{
			strOne = strOne.trim();
			if (strOne.length() == 0)
				continue;
			CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByDisplayID(context, strOne);
			if (dist == null)
				dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByName(context, strOne);
			if (dist == null)
				Message.msg(this, "Not found", "No customer matches '" + strOne + "'.");
			else
				al.add(dist);
		}
		return al;
	}

	protected String key(CHSC_DISTRIBUTORS dist)
	{
		return dist.getDistributorID();
	}

	protected CHSC_DISTRIBUTORS find(UserContext context, String strKey) throws Exception
	{
		return CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strKey);
	}

	public void addDistributor(Object oDistributorID)
	{
		addKey(oDistributorID == null ? null : oDistributorID.toString());
	}

	public CHSC_DISTRIBUTORS getDistributor(int n)
	{
		return get(n);
	}

	public CHSC_DISTRIBUTORS[] getDistributors()
	{
		CHSC_DISTRIBUTORS[] a = new CHSC_DISTRIBUTORS[model.size()];
		for (int n = 0; n < a.length; n++)
			a[n] = model.get(n);
		return a;
	}
}
