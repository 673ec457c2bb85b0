// Stand-in for the platform class istad.chs.quotes.QuoteMFGTerms_dialog, written from its callers.
package istad.chs.quotes;

import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** Shows a manufacturer's quoting terms: quoted, customer-copy and price-sheet terms and its instructions. */
public class QuoteMFGTerms_dialog extends JDialog {

	private static final long serialVersionUID = 1L;

	QuoteMFGTerms_dialog(Window owner, CHSC_MANUFACTURERS mfg) {
		super(owner, "Terms: " + mfg.getManufacturerName(), ModalityType.APPLICATION_MODAL);
		JTextArea ta = new JTextArea(text(mfg), 20, 60);
		ta.setEditable(false);
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		JButton btnClose = new JButton("Close");
		btnClose.addActionListener(e -> dispose());
		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlButtons.add(btnClose);
		getContentPane().add(new JScrollPane(ta), BorderLayout.CENTER);
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		setMinimumSize(new Dimension(400, 300));
		pack();
		setLocationRelativeTo(owner);
	}

	static String text(CHSC_MANUFACTURERS mfg) {
		StringBuilder sb = new StringBuilder();
		section(sb, "Quoted terms", mfg.getQuotedTerms());
		section(sb, "Customer copy terms", mfg.getCustomerCopyTerms());
		section(sb, "Price sheet terms", mfg.getPriceSheetTerms());
		section(sb, "Instructions", mfg.getMFGInstructions());
		return sb.length() == 0 ? "No terms are recorded for " + mfg.getManufacturerName() + "." : sb.toString();
	}

	private static void section(StringBuilder sb, String strCaption, String strText) {
		if (strText != null && strText.trim().length() > 0)
			sb.append(strCaption).append(":\n").append(strText.trim()).append("\n\n");
	}

	/** Shows the terms of manufacturer strManufacturerID (nothing for an unknown one). */
	public static void activate(Component cmp, String strManufacturerID) {
		CHSC_MANUFACTURERS mfg;
		try {
			mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(UserLogin.getContext(), strManufacturerID);
		} catch (java.sql.SQLException ex) {
			Message.msg(cmp, "Manufacturer terms", ex);
			return;
		}
		if (mfg == null)
			return;
		new QuoteMFGTerms_dialog(cmp == null ? null : SwingUtilities.getWindowAncestor(cmp), mfg).setVisible(true);
	}
}
