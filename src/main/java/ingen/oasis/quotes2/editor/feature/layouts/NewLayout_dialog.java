package ingen.oasis.quotes2.editor.feature.layouts;

import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.bom.preferences.RowLayout;

import istad.chs.UserContext;
import istad.swing.Message;
import istad.swing.Question;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import norian.pref.IArea;

/**
 * Asks for a name and saves the BOM's current columns and widths as a layout for everyone
 * (global preferences); an existing name is replaced after asking.
 */
public class NewLayout_dialog {

	/**
	 * Every step runs inside the try, so any failure is shown to the user and nothing after it
	 * runs, including the commit.
	 */
	public static void activate(UserContext context, BOM bom, JTable table) {
		try {
			IArea area = context.getGlobalPreferences(null);
			String strName = JOptionPane.showInputDialog(bom, "Name of the layout:", "Save Layout", JOptionPane.QUESTION_MESSAGE);
			// A cancelled dialog (null) or a name of only spaces saves nothing.
			if (strName == null || strName.trim().length() == 0)
				return;
			Layouts layouts = Layouts.getInstance();
			// Any answer but Replace, including closing the question, keeps the existing layout.
			if (layouts.exists(area, strName)
				&& !"Replace".equals(Question.question(bom, "Layout exists", "A layout named " + strName.trim() + " exists. Replace it?", "Replace", "Cancel")))
				return;
			RowLayout layout = bom.getData().getLayout();
			// Runs before getPreferences() is read, so the saved layout carries the table's
			// current widths.
			layout.getTableColumnWidths(table);
			layouts.addLayout(area, layout.getPreferences(), strName);
			layouts.setLayoutName(area, strName);
			// Nothing is kept until this commit.
			context.commit();
		} catch (Exception ex) {
			Message.msg(bom, "Error saving layout", ex);
		}
	}
}
