// Stand-in for the platform class ingen.oasis.interapp.supervisor.Select, written from its callers.
package ingen.oasis.interapp.supervisor;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.sql.DBObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The pick dialogs for workgroups, customers, representatives and their contacts. strCustomerType
 * is the kind of customer the caller wants (the application's direct or indirect customer), the
 * customer's Role. Contacts are listed indented under their business.
 */
public class Select {
	private static final Select instance = new Select();

	public static Select getInstance() {
		return instance;
	}

	/** The user's workgroup: the only one without asking, else the one the user picks (null when cancelled). */
	public CHSC_TERRITORY SelectMyWorkgroup(Component cmp) throws SQLException {
		UserContext context = UserLogin.getContext();
		CHSC_TERRITORY[] all = CHSC_TERRITORY.getAllRows(context);
		if (all == null || all.length == 0)
			return null;
		if (all.length == 1)
			return all[0];
		Chooser<CHSC_TERRITORY> ch = new Chooser<CHSC_TERRITORY>();
		String strMine = context.getAssignedTerritoryID();
		for (CHSC_TERRITORY t : all)
			if (t.getTerritoryID().equals(strMine))
				ch.add(t.getTerritoryID() + " (yours)", t);
		for (CHSC_TERRITORY t : all)
			if (!t.getTerritoryID().equals(strMine))
				ch.add(t.getTerritoryID(), t);
		return first(ch.choose(cmp, "Select workgroup", false));
	}

	public CHSC_DISTRIBUTORS selectDistributor(UserContext context, Component cmp, String strTerritoryID, String strSearch,
			String strCustomerType, boolean bAllowNew, int nMode) throws SQLException {
		return first(this.<CHSC_DISTRIBUTORS>customers(context, strTerritoryID, strSearch, strCustomerType, false).choose(cmp, "Select customer", false));
	}

	public CHSC_DISTRIBUTORS[] selectDistributors(UserContext context, Component cmp, String strTerritoryID, String strSearch,
			String strCustomerType, boolean bAllowNew, int nMode) throws SQLException {
		List<CHSC_DISTRIBUTORS> l = this.<CHSC_DISTRIBUTORS>customers(context, strTerritoryID, strSearch, strCustomerType, false).choose(cmp, "Select customers", true);
		return l.isEmpty() ? null : l.toArray(new CHSC_DISTRIBUTORS[0]);
	}

	/** A customer, or one of its contacts. */
	public DBObject selectDistributorOrContact(UserContext context, Component cmp, String strTerritoryID, String strSearch,
			String strCustomerType, boolean bAllowNew, int nMode) throws SQLException {
		return first(this.<DBObject>customers(context, strTerritoryID, strSearch, strCustomerType, true).choose(cmp, "Select customer or contact", false));
	}

	public DBObject[] selectDistributorsOrContacts(UserContext context, Component cmp, String strTerritoryID, String strSearch,
			String strCustomerType, boolean bAllowNew, int nMode) throws SQLException {
		List<DBObject> l = this.<DBObject>customers(context, strTerritoryID, strSearch, strCustomerType, true).choose(cmp, "Select customers or contacts", true);
		return l.isEmpty() ? null : l.toArray(new DBObject[0]);
	}

	public DBObject[] selectRepresentativesOrContacts(UserContext context, Component cmp, String strTerritoryID, boolean bAllowNew) throws SQLException {
		Chooser<DBObject> ch = new Chooser<DBObject>();
		for (CHSC_REPRESENTATIVES rep : reps(context)) {
			ch.add(rep.getCompanyName(), rep);
			for (CHSC_CONTACTS cnt : contactsOfRep(context, rep.getRepresentativeID()))
				ch.add("    " + cnt.getFullName(), cnt);
		}
		List<DBObject> l = ch.choose(cmp, "Select representatives or contacts", true);
		return l.isEmpty() ? null : l.toArray(new DBObject[0]);
	}

	/** A contact of one of the given businesses (customers or representatives), or a business itself. */
	public DBObject selectFromBusinesses(UserContext context, Component cmp, Vector v, boolean bContactsOnly) throws SQLException {
		Chooser<DBObject> ch = new Chooser<DBObject>();
		for (Object o : v) {
			if (o instanceof CHSC_DISTRIBUTORS) {
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) o;
				if (!bContactsOnly)
					ch.add(dist.getCompanyName(), dist);
				for (CHSC_CONTACTS cnt : contactsOf(context, dist.getDistributorID()))
					ch.add((bContactsOnly ? "" : "    ") + cnt.getFullName() + " (" + dist.getCompanyName() + ")", cnt);
			} else if (o instanceof CHSC_REPRESENTATIVES) {
				CHSC_REPRESENTATIVES rep = (CHSC_REPRESENTATIVES) o;
				if (!bContactsOnly)
					ch.add(rep.getCompanyName(), rep);
				for (CHSC_CONTACTS cnt : contactsOfRep(context, rep.getRepresentativeID()))
					ch.add((bContactsOnly ? "" : "    ") + cnt.getFullName() + " (" + rep.getCompanyName() + ")", cnt);
			}
		}
		return first(ch.choose(cmp, "Select contact", false));
	}

	//--------------------------------- lists ---------------------------------------------------

	/**
	 * The active customers by name, with their contacts under them when asked: those of the
	 * workgroup (and of none) when strTerritoryID is given, of role strCustomerType (blank or "Show
	 * All": any), and whose name or display ID contains strSearch when given.
	 */
	@SuppressWarnings("unchecked")
	<T> Chooser<T> customers(UserContext context, String strTerritoryID, String strSearch, String strCustomerType, boolean bWithContacts) throws SQLException {
		Chooser<T> ch = new Chooser<T>();
		StringBuilder sb = new StringBuilder("SELECT * FROM CHSC_DISTRIBUTORS WHERE (Active IS NULL OR Active <> 'N')");
		List<Object> params = new ArrayList<Object>();
		if (strTerritoryID != null && !strTerritoryID.isBlank()) {
			sb.append(" AND (TerritoryID = ? OR TerritoryID IS NULL)");
			params.add(strTerritoryID.trim());
		}
		if (strCustomerType != null && !strCustomerType.isBlank() && !strCustomerType.equalsIgnoreCase("Show All")) {
			sb.append(" AND Role = ?");
			params.add(strCustomerType.trim());
		}
		if (strSearch != null && !strSearch.isBlank()) {
			sb.append(" AND (DistributorName LIKE ? OR DisplayID LIKE ?)");
			params.add("%" + strSearch.trim() + "%");
			params.add("%" + strSearch.trim() + "%");
		}
		List<CHSC_DISTRIBUTORS> dists = DBObject.load(context.getAnyConnection(), CHSC_DISTRIBUTORS.class,
				sb.append(" ORDER BY DistributorName").toString(), params.toArray());
		HashMap<String,List<CHSC_CONTACTS>> byCustomer = new HashMap<String,List<CHSC_CONTACTS>>();
		if (bWithContacts) {
			for (CHSC_CONTACTS cnt : DBObject.load(context.getAnyConnection(), CHSC_CONTACTS.class,
					"SELECT * FROM CHSC_CONTACTS WHERE DistributorID IS NOT NULL"))
				byCustomer.computeIfAbsent(cnt.getDistributorID(), k -> new ArrayList<CHSC_CONTACTS>()).add(cnt);
		}
		for (CHSC_DISTRIBUTORS dist : dists) {
			ch.add(dist.getCompanyName() + " [" + dist.getDistributorID() + "]", (T) dist);
			for (CHSC_CONTACTS cnt : byCustomer.getOrDefault(dist.getDistributorID(), new ArrayList<CHSC_CONTACTS>()))
				ch.add("    " + cnt.getFullName(), (T) cnt);
		}
		return ch;
	}

	List<CHSC_CONTACTS> contactsOf(UserContext context, String strDistributorID) throws SQLException {
		return DBObject.load(context.getAnyConnection(), CHSC_CONTACTS.class,
				"SELECT * FROM CHSC_CONTACTS WHERE DistributorID = ?", strDistributorID);
	}

	List<CHSC_CONTACTS> contactsOfRep(UserContext context, String strRepresentativeID) throws SQLException {
		return DBObject.load(context.getAnyConnection(), CHSC_CONTACTS.class,
				"SELECT * FROM CHSC_CONTACTS WHERE RepresentativeID = ?", strRepresentativeID);
	}

	List<CHSC_REPRESENTATIVES> reps(UserContext context) throws SQLException {
		return DBObject.load(context.getAnyConnection(), CHSC_REPRESENTATIVES.class,
				"SELECT * FROM CHSC_REPRESENTATIVES ORDER BY CompanyName");
	}

	static <T> T first(List<T> l) {
		return l.isEmpty() ? null : l.get(0);
	}

	/** A modal list to pick one or more entries from, with a filter field. */
	static class Chooser<T> {
		/** One line of the list. */
		static class Entry<T> {
			final String strText;
			final T value;

			Entry(String strText, T value) {
				this.strText = strText;
				this.value = value;
			}

			@Override
			public String toString() {
				return strText;
			}
		}

		private final List<Entry<T>> entries = new ArrayList<Entry<T>>();

		void add(String strText, T value) {
			entries.add(new Entry<T>(strText == null ? "" : strText, value));
		}

		int size() {
			return entries.size();
		}

		/** The chosen values (empty when cancelled). */
		List<T> choose(Component cmp, String strTitle, boolean bMultiple) {
			Window w = cmp == null ? null : SwingUtilities.getWindowAncestor(cmp);
			if (w == null && cmp instanceof Window)
				w = (Window) cmp;
			final JDialog dlg = new JDialog(w, strTitle, JDialog.ModalityType.APPLICATION_MODAL);
			final DefaultListModel<Entry<T>> model = new DefaultListModel<Entry<T>>();
			final JList<Entry<T>> list = new JList<Entry<T>>(model);
			list.setSelectionMode(bMultiple ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
			final JTextField tfFilter = new JTextField(30);
			Runnable refill = () -> {
				String str = tfFilter.getText().trim().toLowerCase();
				model.clear();
				for (Entry<T> e : entries)
					if (str.isEmpty() || e.strText.toLowerCase().contains(str))
						model.addElement(e);
			};
			refill.run();
			tfFilter.getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) { refill.run(); }
				public void removeUpdate(DocumentEvent e) { refill.run(); }
				public void changedUpdate(DocumentEvent e) { refill.run(); }
			});
			final List<T> chosen = new ArrayList<T>();
			JButton btnOK = new JButton("OK");
			btnOK.addActionListener(e -> {
				for (Entry<T> en : list.getSelectedValuesList())
					chosen.add(en.value);
				dlg.dispose();
			});
			JButton btnCancel = new JButton("Cancel");
			btnCancel.addActionListener(e -> dlg.dispose());
			JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			pnlButtons.add(btnOK);
			pnlButtons.add(btnCancel);
			dlg.getContentPane().add(tfFilter, BorderLayout.NORTH);
			dlg.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
			dlg.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
			dlg.getRootPane().setDefaultButton(btnOK);
			dlg.setSize(420, 460);
			dlg.setLocationRelativeTo(cmp);
			dlg.setVisible(true);
			return chosen;
		}
	}
}
