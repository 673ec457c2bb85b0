// Stand-in for the platform class ingen.oasis.interapp.contacts.Dialogs, written from its callers.
package ingen.oasis.interapp.contacts;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;

import java.awt.Component;
import java.awt.GridLayout;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Contact dialogs. */
public class Dialogs {
	private static final Dialogs instance = new Dialogs();

	public static Dialogs getInstance() {
		return instance;
	}

	/** Asks for a new contact of the customer and saves it; null when cancelled or no name given. */
	public CHSC_CONTACTS quickEdit(Component cmp, CHSC_DISTRIBUTORS dist) throws Exception {
		String[] labels = { "First name", "Last name", "Title", "E-mail", "Phone" };
		JTextField[] fields = new JTextField[labels.length];
		JPanel pnl = new JPanel(new GridLayout(labels.length, 2, 4, 4));
		for (int n = 0; n < labels.length; n++) {
			pnl.add(new JLabel(labels[n]));
			pnl.add(fields[n] = new JTextField(24));
		}
		String strTitle = "New contact" + (dist == null ? "" : " for " + dist.getCompanyName());
		if (JOptionPane.showConfirmDialog(cmp, pnl, strTitle, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return null;
		if (fields[0].getText().trim().isEmpty() && fields[1].getText().trim().isEmpty())
			return null;
		UserContext context = UserLogin.getContext();
		CHSC_CONTACTS cnt = new CHSC_CONTACTS();
		cnt.setDBID(context.getDBID());
		cnt.setContactID(nextContactID(context));
		if (dist != null) {
			cnt.setDistributorID(dist.getDistributorID());
			cnt.setCompanyName(dist.getCompanyName());
		}
		cnt.setFirstName(fields[0].getText().trim());
		cnt.setLastName(fields[1].getText().trim());
		cnt.setTitle(fields[2].getText().trim());
		cnt.setEMail(fields[3].getText().trim());
		cnt.set("PhoneNumber", fields[4].getText().trim());
		cnt.save(context.getAnyConnection());
		context.commit();
		return cnt;
	}

	static int nextContactID(UserContext context) throws Exception {
		try (PreparedStatement ps = context.getAnyConnection().prepareStatement("SELECT MAX(ContactID) FROM CHSC_CONTACTS WHERE DBID = ?")) {
			ps.setString(1, context.getDBID());
			try (ResultSet res = ps.executeQuery()) {
				return res.next() ? res.getInt(1) + 1 : 1;
			}
		}
	}
}
