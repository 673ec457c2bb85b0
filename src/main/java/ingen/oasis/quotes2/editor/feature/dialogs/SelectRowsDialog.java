/*
 * Shows a modal checklist of the set's manufacturers. On Select, it replaces the BOM's selection
 * with every non-blank row whose manufacturer and resell flag match a ticked entry. Cancel, Escape
 * or closing the window leaves the selection as it was. The checkboxes sit in a list parallel to
 * the manufacturer list, so index n pairs a box with its manufacturer. Errors are shown in a
 * message box against cmp.
 */
package ingen.oasis.quotes2.editor.feature.dialogs;

import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Selects the BOM rows of the manufacturers the user ticks, for the editing dialogs' "Selected
 * Rows" choice.
 */
public class SelectRowsDialog {

	public static void activate(Component cmp, IAnyEditor ed, IQuoteTransactionSet set) {
		BOM bom = ed.getSelectedBOM();
		if (bom == null || set == null)
			return;
		try {
			ArrayList<IQuoteManufacturer> alMfg = set.getManufacturerList();
			ArrayList<JCheckBox> alChecks = new ArrayList<JCheckBox>();
			JDialog dlg = new JDialog(SwingUtilities.getWindowAncestor(cmp), "Select Rows", java.awt.Dialog.ModalityType.APPLICATION_MODAL);
			JPanel pnlChecks = new JPanel();
			pnlChecks.setLayout(new BoxLayout(pnlChecks, BoxLayout.Y_AXIS));
			pnlChecks.add(new JLabel("Select the lines of:"));
			for (IQuoteManufacturer qm : alMfg) {
				CHSC_MANUFACTURERS m = qm.getManufacturer();
				// The label falls back from the manufacturer name to its ID, or to "* unassigned
				// *" when the ID is blank, so rows without a manufacturer can still be picked.
				String strName = m != null ? m.getManufacturerName() : StringExtras.isBlankNULL(qm.getManufacturerID()) ? "* unassigned *" : qm.getManufacturerID();
				JCheckBox chk = new JCheckBox(strName + (qm.isResell() ? " (resell)" : ""));
				alChecks.add(chk);
				pnlChecks.add(chk);
			}
			// A one-element array lets the lambda record the choice, since a lambda cannot assign
			// a local variable. It stays false unless Select was pressed.
			final boolean[] abOK = { false };
			JButton cmdOK = new JButton("Select");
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
			GUI.centerWindowOnWindow(dlg, cmp);
			// The dialog is modal, so execution continues here only after Select, Cancel or Escape
			// has disposed it.
			dlg.setVisible(true);
			if (!abOK[0])
				return;
			// keys as the transaction set groups its manufacturers: ID and resell flag
			HashSet<String> hsKeys = new HashSet<String>();
			for (int n = 0; n < alMfg.size(); n++)
				if (alChecks.get(n).isSelected())
					hsKeys.add(getKey(alMfg.get(n).getManufacturerID(), alMfg.get(n).isResell()));
			// The old selection is cleared first, so only matching rows end up selected.
			bom.clearSelection();
			for (IQuoteTransactionSetRow row : set.getRows())
				if (!row.isBlank() && hsKeys.contains(getKey(row.getManufacturerID(), row.isResell())))
					bom.addRowSelection(row);
		} catch (Exception ex) {
			Message.msg(cmp, "Error selecting rows", ex);
		}
	}

	static String getKey(String strManufacturerID, boolean bResell) {
		// Keys are trimmed and upper-cased, and null is treated as blank. So ID " abc " with
		// resell gives "R:ABC", which matches a resell row with ID "ABC" but not the non-resell
		// row.
		return (bResell ? "R:" : "") + StringExtras.blankNULL(strManufacturerID).trim().toUpperCase();
	}
}
