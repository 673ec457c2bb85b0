// Stand-in for the platform class ingen.oasis.pricing.plu.dlg.SelectPartFromList_dialog, written from its callers.
package ingen.oasis.pricing.plu.dlg;

import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Lets the user pick one of several price-list items that share a SKU.
 */
public class SelectPartFromList_dialog
{
	/** The item chosen, or null when cancelled (or when no screen is available). */
	public static CHSC_MANUFACTURERPARTSLISTDATA activate(Component cmp, Object oContext, ArrayList<CHSC_MANUFACTURERPARTSLISTDATA> al)
	{
		if (al == null || al.isEmpty() || GraphicsEnvironment.isHeadless())
			return null;
		String[] astr = new String[al.size()];
		for (int n = 0; n < astr.length; n++)
		{
			CHSC_MANUFACTURERPARTSLISTDATA part = al.get(n);
			astr[n] = (n + 1) + ". " + part.getPartNumber() + (part.getDescription() == null ? "" : "  " + part.getDescription());
		}
		Object o = JOptionPane.showInputDialog(cmp, "Several items have this SKU. Select the item:", "Select item",
				JOptionPane.QUESTION_MESSAGE, null, astr, astr[0]);
		for (int n = 0; n < astr.length; n++)
			if (astr[n].equals(o))
				return al.get(n);
		return null;
	}
}
