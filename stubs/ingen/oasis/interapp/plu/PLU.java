// Stand-in for the platform class ingen.oasis.interapp.plu.PLU, written from its callers.
package ingen.oasis.interapp.plu;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/** The price look-up dialog: the manufacturer's listed parts starting with the text typed. */
public class PLU {
	private static final PLU instance = new PLU();

	public static PLU getInstance() {
		return instance;
	}

	/**
	 * dbo is the quote or line priced for (its customer unless strCustomerID is given); the parts
	 * chosen come back with the Q level as their level hint, or null when cancelled.
	 */
	public Part[] showPLU(Component cmp, UserContext context, DBObject dbo, String strManufacturerID, String strCustomerID,
			String strPartText, boolean bMultiple, boolean bResell) {
		PriceListContext plc = new PriceListContext(context);
		plc.setDBO(dbo);
		plc.setManufacturerID(strManufacturerID);
		if (strCustomerID != null)
			plc.setCustomerID(strCustomerID);
		Item[] items = PriceList.getInstance().getItemList(plc, (strPartText == null ? "" : strPartText.trim()) + "%");
		if (items.length == 0) {
			JOptionPane.showMessageDialog(cmp, "No price list item starts with '" + strPartText + "'.", "Price look-up", JOptionPane.INFORMATION_MESSAGE);
			return null;
		}
		JList<String> list = new JList<String>();
		String[] astr = new String[items.length];
		for (int n = 0; n < items.length; n++)
			astr[n] = items[n].getDisplayable();
		list.setListData(astr);
		list.setSelectionMode(bMultiple ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
		list.setSelectedIndex(0);
		JScrollPane sp = new JScrollPane(list);
		sp.setPreferredSize(new java.awt.Dimension(420, 300));
		JOptionPane pane = new JOptionPane(sp, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		Window w = cmp == null ? null : SwingUtilities.getWindowAncestor(cmp);
		JDialog dlg = pane.createDialog(w, "Price look-up");
		dlg.setVisible(true);
		if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue()))
			return null;
		List<Part> parts = new ArrayList<Part>();
		for (int n : list.getSelectedIndices()) {
			Part part = PriceList.getInstance().getPart(plc, items[n].getPartNumber());
			if (part != null) {
				part.setLevelHint(-3);
				parts.add(part);
			}
		}
		return parts.isEmpty() ? null : parts.toArray(new Part[0]);
	}
}
