package ingen.oasis.quotes2.editor.feature.auto;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.quotes2.bom.BOM;

import istad.swing.GUI;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * The kit/lamp dialog for a fixture type: what the quote's leading specifier's distributor was
 * quoted for the same type within the last year.
 */
public class AutoType_dialog extends AutoLamp_dialog {

	public static void activateType(Component cmp, BOM bom, IQuoteTransactionSetRow row) {
		ICustomerWithRole spec = null;
		try {
			// The specifier is read before any window is built, so a read failure ends here with a
			// message.
			spec = getSpecifier(row);
		} catch (Exception ex) {
			Message.msg(cmp, "Error reading specifiers", ex);
			return;
		}
		if (spec == null || StringExtras.isBlankNULL(row.getType())) {
			Message.msg(cmp, "Must have specifier and fixture type",
				"The fixture type and first specifier is used to scan for similar types.");
			return;
		}
		AutoType_dialog dlg = null;
		// The parent is the nearest dialog, else the nearest frame. With neither, nothing is
		// shown.
		if (GUI.locateJDialog(cmp) != null)
			dlg = new AutoType_dialog(GUI.locateJDialog(cmp));
		else if (GUI.locateJFrame(cmp) != null)
			dlg = new AutoType_dialog(GUI.locateJFrame(cmp));
		if (dlg != null) {
			GUI.addESCListener(dlg);
			dlg.setSize(640, 480);
			dlg.setValues(new Request_type(bom, row, spec));
			GUI.centerWindowOnWindow(dlg, cmp);
			dlg.setVisible(true);
		}
	}

	/**
	 * The specifier with a distributor that is neither a distributor nor a contractor by role,
	 * with the greatest sales influence (the first on a tie).
	 */
	static ICustomerWithRole getSpecifier(IQuoteTransactionSetRow row) throws Exception {
		ICustomerWithRole cust = null;
		for (ICustomerWithRole c : row.getTransactionSet().getSpecifiers()) {
			// Roles are compared upper-case, so "Distributor" is excluded as well. A null role
			// never qualifies.
			String strRole = c.getRole() == null ? null : c.getRole().toUpperCase();
			if (!StringExtras.isBlankNULL(c.getDistributorID()) && strRole != null && !strRole.contains("DISTRIBUTOR") && !strRole.contains("CONTRACTOR"))
				if (cust == null || c.getSalesInfluence() > cust.getSalesInfluence())
					cust = c;
		}
		// Null when no specifier qualifies, which activateType reports as a message.
		return cust;
	}

	public AutoType_dialog(JDialog parent) {
		super(parent);
		setTitle("Type History");
	}

	public AutoType_dialog(JFrame parent) {
		super(parent);
		setTitle("Type History");
	}

	/**
	 * Kits and lamps quoted for the row's type to the specifier's distributor.
	 */
	static class Request_type extends Request_base {
		ICustomerWithRole spec;

		Request_type(BOM bom, IQuoteTransactionSetRow row, ICustomerWithRole spec) {
			super(bom, row);
			this.spec = spec;
		}

		public String getFor() {
			return "Type " + row.getType() + " for " + StringExtras.blankNULL(spec.getFreeFormDescription());
		}

		public OptionList getOptionList(ActionListener l) {
			// The search is by the specifier's distributor ID, not by the specifier itself.
			return AutoScanner_factory.getInstance().getTypeKitOrLampHistory(
				row.getTransactionSet().getContext(), spec.getDistributorID(), row.getType(), l);
		}
	}
}
