// Stand-in for the platform class ingen.oasis.supervisor.dlg.business.Select, written from its callers.
package ingen.oasis.supervisor.dlg.business;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Selection dialogs over businesses and their contacts.
 */
public class Select
{
	static final Select	one	= new Select();

	public static Select getInstance()
	{
		return one;
	}

	/**
	 * Lets the user pick a customer of the role in the territory, or one of its contacts (listed
	 * under it when bContacts); Find searches by name (nMinSearch characters or more). Returns the
	 * CHSC_DISTRIBUTORS or CHSC_CONTACTS chosen, or null.
	 */
	public DBObject selectDistributorOrContact(UserContext context, Component cmp, String strTerritoryID, Object oParentID,
			String strRole, boolean bContacts, int nMinSearch)
	{
		if (GraphicsEnvironment.isHeadless())
			return null;
		CustomerWrapperFactory factory = new CustomerWrapperFactory(context, strTerritoryID, strRole, true, false, oParentID,
				nMinSearch);
		Window w = cmp == null ? null : SwingUtilities.getWindowAncestor(cmp);
		JDialog dlg = new JDialog(w, "Select customer", java.awt.Dialog.ModalityType.APPLICATION_MODAL);
		DefaultListModel<Wrapper> model = new DefaultListModel<Wrapper>();
		JList<Wrapper> list = new JList<Wrapper>(model);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JTextField tfFind = new JTextField(20);
		JButton cmdFind = new JButton("Find");
		JButton cmdOk = new JButton("OK");
		JButton cmdCancel = new JButton("Cancel");
		Wrapper[][] aSelected = new Wrapper[1][];
		Runnable fill = () -> {
			model.clear();
			String strText = tfFind.getText();
			Wrapper[] aw = strText.trim().length() > 0 ? factory.searchFor(strText) : factory.searchAction(strRole);
			for (Wrapper wrap : aw)
			{
				model.addElement(wrap);
				Vector<Wrapper> v = bContacts ? wrap.getContacts() : null;
				if (v != null)
					for (Wrapper c : v)
						model.addElement(c);
			}
		};
		cmdFind.addActionListener(e -> fill.run());
		tfFind.addActionListener(e -> fill.run());
		cmdOk.addActionListener(e -> {
			if (list.getSelectedValue() != null)
			{
				aSelected[0] = new Wrapper[] { list.getSelectedValue() };
				dlg.dispose();
			}
		});
		cmdCancel.addActionListener(e -> dlg.dispose());
		JPanel pnlFind = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlFind.add(new JLabel(strRole == null ? "Find" : strRole));
		pnlFind.add(tfFind);
		pnlFind.add(cmdFind);
		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlButtons.add(cmdOk);
		pnlButtons.add(cmdCancel);
		dlg.getContentPane().add(pnlFind, BorderLayout.NORTH);
		dlg.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		dlg.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		dlg.getRootPane().setDefaultButton(cmdOk);
		fill.run();
		dlg.setSize(480, 520);
		dlg.setLocationRelativeTo(cmp);
		dlg.setVisible(true);
		return aSelected[0] == null ? null : aSelected[0][0].getDBO(context);
	}
}
