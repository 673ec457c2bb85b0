/*
 * Shows a modal list of the quote's manufacturers, each as a ticked check box, and after OK turns
 * every ticked one into a CHSC_QUOTEMANUFACTURER, looked up by the quote's keys and the
 * manufacturer ID or built from them when none is found. Cancel, ESC and any exception all answer
 * null. The check boxes and the manufacturer list are filled in the same loop, so the same index
 * refers to both when the answers are read back.
 */
package ingen.oasis.quotes2.print.dialogs;

import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Asks which of the quote's manufacturers to print. Answers the ticked ones, or null when
 * cancelled, which means no filter.
 */
public class FilterManufacturersDialog {

	public static Vector<CHSC_QUOTEMANUFACTURER> activate(IPrintDialog dlgParent, UserContext context, CHSC_QUOTE quote, IQuoteTransactionSet set) {
		// Final so it can be built here and returned after the try block.
		final Vector<CHSC_QUOTEMANUFACTURER> vSelected = new Vector<CHSC_QUOTEMANUFACTURER>();
		final boolean[] abOK = { false };
		try {
			ArrayList<IQuoteManufacturer> alMfg = set.getManufacturerList();
			ArrayList<JCheckBox> alChecks = new ArrayList<JCheckBox>();
			JDialog dlg = new JDialog(dlgParent.getDialog(), "Print Manufacturers", true);
			JPanel pnlChecks = new JPanel();
			pnlChecks.setLayout(new BoxLayout(pnlChecks, BoxLayout.Y_AXIS));
			pnlChecks.add(new JLabel("Print only the lines of:"));
			for (IQuoteManufacturer qm : alMfg) {
				CHSC_MANUFACTURERS m = qm.getManufacturer();
				// Labels use the manufacturer's name when it resolves; otherwise a blank ID shows
				// "* unassigned *" and any other ID is shown as it stands.
				String strName = m != null ? m.getManufacturerName() : StringExtras.isBlankNULL(qm.getManufacturerID()) ? "* unassigned *" : qm.getManufacturerID();
				// Every box starts ticked, so OK without changes selects all manufacturers.
				JCheckBox chk = new JCheckBox(strName + (qm.isResell() ? " (resell)" : ""), true);
				alChecks.add(chk);
				pnlChecks.add(chk);
			}
			JButton cmdOK = new JButton("OK");
			JButton cmdCancel = new JButton("Cancel");
			cmdOK.addActionListener(e -> {
				abOK[0] = true;
				dlg.dispose();
			});
			cmdCancel.addActionListener(e -> dlg.dispose());
			JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			pnlButtons.add(cmdOK);
			pnlButtons.add(cmdCancel);
			dlg.getContentPane().add(new JScrollPane(pnlChecks), BorderLayout.CENTER);
			dlg.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
			GUI.addESCListener(dlg, cmdCancel);
			dlg.pack();
			GUI.centerWindowOnWindow(dlg, dlgParent.getDialog());
			dlg.setVisible(true);
			// Null rather than an empty vector, so cancelling is told apart from unticking every
			// box.
			if (!abOK[0])
				return null;
			// Index n of alChecks belongs to index n of alMfg, since both were filled in one loop.
			for (int n = 0; n < alMfg.size(); n++) {
				if (!alChecks.get(n).isSelected())
					continue;
				IQuoteManufacturer qm = alMfg.get(n);
				// by manufacturer ID, resell lines too: the renderer and the O2O writers match lines by it
				String strID = qm.getManufacturerID();
				CHSC_QUOTEMANUFACTURER qmfg = CHSC_QUOTEMANUFACTURER.getQuoteManufacturer(context.getAnyConnection(), quote.getDBID(), quote.getQuoteID(), strID);
				// When no stored record is found, a new object is built from the quote's DBID,
				// QuoteID and the ID, so every ticked manufacturer is in the answer.
				vSelected.add(qmfg != null ? qmfg : new CHSC_QUOTEMANUFACTURER(quote.getDBID(), quote.getQuoteID(), strID));
			}
			context.commit();
		} catch (Exception ex) {
			Message.msg(dlgParent.getDialog(), "Error selecting manufacturers", ex);
			// An error answers null, the same as a cancel.
			return null;
		}
		return vSelected;
	}
}
