// Stand-in for the platform class istad.chs.projects.EditLevelNames, written from its callers.
package istad.chs.projects;

import ingen.oasis.projects2.editor.IBid;
import ingen.oasis.projects2.editor.ProjectEditor;

import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_C;
import istad.swing.Message;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Edits the names of a bid's three price levels (the customer columns of its prints), saves them and shows them in the open bid. */
public class EditLevelNames {

	public static void activate(ProjectEditor ed, Object oQuote) {
		CHSC_QUOTE q = (CHSC_QUOTE) oQuote;
		if (q == null)
			return;
		JTextField[] tf = { new JTextField(q.getLevel1Name(), 20), new JTextField(q.getLevel2Name(), 20), new JTextField(q.getLevel3Name(), 20) };
		JPanel pnl = new JPanel(new GridLayout(3, 2, 6, 4));
		for (int n = 0; n < 3; n++) {
			pnl.add(new JLabel("Level " + (n + 1) + " name"));
			pnl.add(tf[n]);
		}
		if (JOptionPane.showConfirmDialog(ed, pnl, "Level Names", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return;
		try {
			q.setLevel1Name(tf[0].getText().trim());
			q.setLevel2Name(tf[1].getText().trim());
			q.setLevel3Name(tf[2].getText().trim());
			q.save(ed.getContext().getAnyConnection());
			ed.getContext().commit();
			// the open bid's own record (which the editor shows and saves again) takes them too
			IBid bid = ed.getSelectedBid(false);
			CHSC_QUOTE_C qOpen = bid == null ? null : bid.getTransactionSet().getQuote();
			if (qOpen != null) {
				qOpen.setLevel1Name(q.getLevel1Name());
				qOpen.setLevel2Name(q.getLevel2Name());
				qOpen.setLevel3Name(q.getLevel3Name());
				qOpen.setUpdateDate(q.getUpdateDate());
				bid.getControls().setValues();
			}
		} catch (Exception ex) {
			Message.msg(ed, "Could not save the level names", ex);
		}
	}
}
