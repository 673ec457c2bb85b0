/*
 * Reads the layout names saved in the global preferences area, lets the user pick one from a
 * drop-down, removes it through the shared Layouts instance and commits the context; any exception
 * is shown as a message.
 */
package ingen.oasis.quotes2.editor.feature.layouts;

import ingen.oasis.quotes2.bom.BOM;

import istad.chs.UserContext;
import istad.swing.Message;

import javax.swing.JOptionPane;

import norian.pref.IArea;

/**
 * Lets the user pick one of the saved layouts and deletes it.
 */
public class RemoveLayout_dialog {

	public static void activate(UserContext context, BOM bom) {
		try {
			IArea area = context.getGlobalPreferences(null);
			String[] astrNames = Layouts.getInstance().getLayoutNames(area);
			// Without this check, astrNames[0] below would throw on an empty list.
			if (astrNames.length == 0) {
				Message.msg(bom, "No layouts", "No layouts have been saved.");
				return;
			}
			Object o = JOptionPane.showInputDialog(bom, "Layout to remove:", "Remove Layout", JOptionPane.QUESTION_MESSAGE, null, astrNames, astrNames[0]);
			// A null answer means the picker was cancelled, so nothing is removed or committed.
			if (o != null) {
				Layouts.getInstance().removeLayout(area, o.toString());
				context.commit();
			}
		} catch (Exception ex) {
			Message.msg(bom, "Error removing layout", ex);
		}
	}
}
