/*
 * Builds and shows a modal dialog that pairs each manufacturer on the quote with a button opening
 * that manufacturer's agency splits, parented to the window holding cmp. Manufacturers whose
 * record is null get no entry. The method blocks until Close or Escape disposes the dialog. Any
 * exception while building it is shown in a message box against cmp.
 */
package ingen.oasis.quotes2.dc;

import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.representatives.feature.AgencySplits_dialog;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.swing.GUI;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Lists the quote's manufacturers, each with a button to its agency splits; used on spec
 * registrations.
 */
public class ManufacturerSummary_splitDialog {

	public static void activate(Component cmp, QuoteTransactionSet qts) {
		if (qts == null)
			return;
		try {
			JDialog dlg = new JDialog(SwingUtilities.getWindowAncestor(cmp), "Agency Splits", java.awt.Dialog.ModalityType.APPLICATION_MODAL);
			JPanel pnlList = new JPanel(new GridLayout(0, 2, 8, 4));
			for (IQuoteManufacturer qm : qts.getManufacturerList()) {
				final CHSC_MANUFACTURERS mfg = qm.getManufacturer();
				if (mfg == null)
					continue;
				pnlList.add(new JLabel(mfg.getManufacturerName()));
				JButton cmd = new JButton("Splits...");
				// Each button captures its own mfg, and the dialog as parent, so the splits window
				// opens over this one.
				cmd.addActionListener(e -> AgencySplits_dialog.activate(dlg, qts, mfg));
				pnlList.add(cmd);
			}
			// The context is committed once the manufacturer records have been read, before the
			// modal dialog starts blocking.
			qts.getContext().commit();
			JPanel pnlOuter = new JPanel(new FlowLayout(FlowLayout.LEFT));
			pnlOuter.add(pnlList);
			JButton cmdClose = new JButton("Close");
			cmdClose.addActionListener(e -> dlg.dispose());
			JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			pnlButtons.add(cmdClose);
			dlg.getContentPane().add(new JScrollPane(pnlOuter), BorderLayout.CENTER);
			dlg.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
			GUI.addESCListener(dlg, cmdClose);
			dlg.pack();
			GUI.centerWindowOnWindow(dlg, cmp);
			// The dialog is application-modal, so this call returns only after the dialog is
			// disposed.
			dlg.setVisible(true);
		} catch (Exception ex) {
			Message.msg(cmp, "Error showing splits", ex);
		}
	}
}
