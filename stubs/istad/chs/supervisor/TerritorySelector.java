// Stand-in for the platform class istad.chs.supervisor.TerritorySelector, written from its callers.
package istad.chs.supervisor;

import istad.chs.UserLogin;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Asks the user to pick a territory (workgroup).
 */
public class TerritorySelector
{
	/** The territory chosen in a dialog over oParent, or null when cancelled or none exists. */
	public static CHSC_TERRITORY activate(Object oParent)
	{
		CHSC_TERRITORY[] all = CHSC_TERRITORY.getAllRows(UserLogin.getContext());
		if (all.length == 0)
			return null;
		Object o = JOptionPane.showInputDialog(oParent instanceof Component ? (Component) oParent : null,
				"Workgroup:", "Select a workgroup", JOptionPane.QUESTION_MESSAGE, null, all, all[0]);
		return (CHSC_TERRITORY) o;
	}
}
