/*
 * Builds a modal dialog that edits one distributor's price level, markup and include-lamps flag on
 * the quote. The fields are prefilled from the existing quote customer when there is one. After
 * OK, a missing customer is added, the given contact is attached if absent, the three values are
 * stored, the context is committed and the parent print dialog is refreshed. Cancel or ESC changes
 * nothing, and any exception is shown over the print dialog.
 */
package ingen.oasis.quotes2.print.dialogs;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.math.BDMath;
import istad.swing.GUI;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Sets how a customer is priced on the quote (price level, markup, lamps); a customer not yet on
 * the quote is added, with the contact when one is given. The print dialog is refreshed after.
 */
public class EditCustomerPricing {

	public static void activate(IPrintDialog parent, IQuoteTransactionSet set, CHSC_DISTRIBUTORS dist) {
		activate(parent, set, dist, null);
	}

	public static void activate(IPrintDialog parent, IQuoteTransactionSet set, CHSC_DISTRIBUTORS dist, CHSC_CONTACTS cont) {
		try {
			// Null when the distributor is not a customer of the quote yet; the form then starts
			// at Sell, an empty markup and lamps included.
			IQuoteCustomer qc = set.getCustomer(dist.getDistributorID());
			JDialog dlg = new JDialog(parent.getDialog(), "Pricing for " + dist.getCompanyName(), true);
			JComboBox<String> cmbLevel = new JComboBox<String>(new String[] { "Sell", "Level 1", "Level 2", "Level 3" });
			JTextField tfMarkup = new JTextField(8);
			JCheckBox chkLamps = new JCheckBox("Include lamps", true);
			if (qc != null) {
				// A stored column outside 0..3 falls back to index 0, so a column of 5 shows
				// "Sell".
				cmbLevel.setSelectedIndex(qc.getColumn() >= 0 && qc.getColumn() <= 3 ? qc.getColumn() : 0);
				// toPlainString avoids exponent notation, so a markup stored as 1.5E+1 shows as
				// "15".
				tfMarkup.setText(qc.getMarkup() == null ? "" : qc.getMarkup().toPlainString());
				chkLamps.setSelected(qc.getIncludeLamps());
			}
			JPanel pnlFields = new JPanel(new GridLayout(0, 2, 6, 4));
			pnlFields.add(new JLabel("Price level"));
			pnlFields.add(cmbLevel);
			pnlFields.add(new JLabel("Markup"));
			pnlFields.add(tfMarkup);
			pnlFields.add(new JLabel(""));
			pnlFields.add(chkLamps);
			// The lambda cannot assign a local, so OK records itself in this one-element array.
			final boolean[] abOK = { false };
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
			JPanel pnlOuter = new JPanel(new FlowLayout(FlowLayout.LEFT));
			pnlOuter.add(pnlFields);
			dlg.getContentPane().add(new JLabel(" " + dist.getCompanyName()), BorderLayout.NORTH);
			dlg.getContentPane().add(pnlOuter, BorderLayout.CENTER);
			dlg.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
			GUI.addESCListener(dlg, cmdCancel);
			dlg.pack();
			GUI.centerWindowOnWindow(dlg, parent.getDialog());
			// The dialog is modal, so this returns only after OK or Cancel has disposed it.
			dlg.setVisible(true);
			if (!abOK[0])
				return;
			// The customer is created only after OK, so cancelling leaves the quote untouched.
			if (qc == null)
				qc = set.addCustomer(dist);
			if (cont != null && !qc.getContactList().contains(cont))
				qc.addContact(cont);
			// The combo index is stored as the column: 0 for Sell, 1 to 3 for the levels.
			qc.setColumn(cmbLevel.getSelectedIndex());
			qc.setMarkup(BDMath.convert(tfMarkup.getText()));
			qc.setIncludeLamps(chkLamps.isSelected());
			// The commit comes before the refresh, so the refreshed print dialog shows the stored
			// pricing.
			set.getContext().commit();
			parent.refresh();
		} catch (Exception ex) {
			Message.msg(parent.getDialog(), "Error setting customer pricing", ex);
		}
	}
}
