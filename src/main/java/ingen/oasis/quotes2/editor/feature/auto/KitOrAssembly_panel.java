/*
 * A bordered panel listing one kit option's quote lines in order, one text line each. A Use button
 * on the left passes the option to the owning dialog's select.
 */
package ingen.oasis.quotes2.editor.feature.auto;

import istad.print.Styles;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows one option's lines (code, quantity, manufacturer, part, description) with a button that
 * hands the option to the dialog.
 */
public class KitOrAssembly_panel extends JPanel {

	static Styles styles = Styles.getInstance();

	public KitOrAssembly_panel(final IAutoDialog dlg, final KitOrAssembly koa) {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder());

		JPanel pnlLines = new JPanel();
		pnlLines.setLayout(new BoxLayout(pnlLines, BoxLayout.Y_AXIS));
		for (QuoteLine ql : koa.getItemList()) {
			// The label comes from the first test that holds: kit, then component, lamp, accessory
			// and courtesy quote. A part gets an empty label.
			String strCode = ql.isKit() ? "KIT" : ql.isKitComponentOnly() ? "Component" : ql.isLamp(true) ? "Lamp"
				: ql.isAcc() ? "Acc" : ql.isCourtesyQuote() ? "CQ" : "";
			// Parts and kits show no quantity, just as the option key leaves their quantity out.
			String strQty = ql.isPart() || ql.isKit() ? "" : styles.NFormat(ql.getQuantity());
			pnlLines.add(new JLabel(strCode + "  " + strQty + "  " + StringExtras.blankNULL(ql.getManufacturerID()) + "  "
				+ StringExtras.blankNULL(ql.getPartNumber()) + "  " + StringExtras.blankNULL(ql.getDescription())));
		}
		add(pnlLines, BorderLayout.CENTER);

		JButton cmdUse = new JButton("Use");
		cmdUse.addActionListener(e -> dlg.select(koa));
		JPanel pnlButton = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlButton.add(cmdUse);
		add(pnlButton, BorderLayout.WEST);
	}
}
