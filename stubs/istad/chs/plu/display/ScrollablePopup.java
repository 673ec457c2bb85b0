// Stand-in for the platform class istad.chs.plu.display.ScrollablePopup, written from its callers.
package istad.chs.plu.display;

import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * A drop-down of catalog part numbers for what is being typed: locate fills it from the
 * manufacturer's price list, the user moves through it, expands an item into its adder choices,
 * and accepting tells the listeners (the action command is the part number).
 */
public class ScrollablePopup extends JPopupMenu
{
	final UserContext context;
	final DBObject dbo;
	final boolean bForQuotes;
	final DefaultListModel<Item> model = new DefaultListModel<>();
	final JList<Item> list = new JList<>(model);
	final ArrayList<ActionListener> listeners = new ArrayList<>();

	public ScrollablePopup(UserContext context, DBObject dbo, boolean bForQuotes)
	{
		this.context = context;
		this.dbo = dbo;
		this.bForQuotes = bForQuotes;
		setLayout(new BorderLayout());
		list.setCellRenderer((l, item, n, bSel, bFocus) -> new javax.swing.DefaultListCellRenderer().getListCellRendererComponent(l,
				item == null ? "" : item.getDisplayable() + (item.isEndItem() ? "" : "  >"), n, bSel, bFocus));
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
					acceptSelected();
			}
		});
		JScrollPane sp = new JScrollPane(list);
		sp.setPreferredSize(new Dimension(360, 180));
		add(sp, BorderLayout.CENTER);
	}

	public void addActionListener(ActionListener l)
	{
		listeners.add(l);
	}

	/**
	 * Fills the list with the manufacturer's parts starting with strPart: answers the index of
	 * an exact match, 0 when there are only partial matches, -1 when there are none.
	 */
	public int locate(CHSC_MANUFACTURERS mfg, String strPart)
	{
		model.clear();
		if (mfg == null || strPart == null || strPart.trim().length() == 0)
			return -1;
		PriceListContext plc = new PriceListContext(context);
		plc.setDBO(dbo);
		plc.setForQuotes(bForQuotes);
		plc.setManufacturerID(mfg.getManufacturerID());
		plc.setNoWaitDirtyOk();
		Item[] items = PriceList.getInstance().getItemList(plc, strPart.trim().replace("%", "") + "%");
		int nExact = -1;
		for (Item item : items)
		{
			if (item.getPartNumber().equalsIgnoreCase(strPart.trim()))
				nExact = model.size();
			model.addElement(item);
		}
		if (model.isEmpty())
			return -1;
		list.setSelectedIndex(Math.max(0, nExact));
		return Math.max(0, nExact);
	}

	public void show(Component cmp, int x, int y)
	{
		super.show(cmp, x, y);
		list.ensureIndexIsVisible(Math.max(0, list.getSelectedIndex()));
	}

	public void selectNext()
	{
		move(1);
	}

	public void selectPrev()
	{
		move(-1);
	}

	void move(int nBy)
	{
		if (model.isEmpty())
			return;
		int n = Math.max(0, Math.min(model.size() - 1, list.getSelectedIndex() + nBy));
		list.setSelectedIndex(n);
		list.ensureIndexIsVisible(n);
	}

	/** Replaces the list by the selected item's next level (its adders). */
	public void expandSelected()
	{
		Item item = list.getSelectedValue();
		if (item == null || item.isEndItem())
			return;
		model.clear();
		for (Item next : item.getNextLevel())
			model.addElement(next);
		list.setSelectedIndex(0);
	}

	/** Takes the selected part number: the listeners hear it and the popup closes. */
	public void acceptSelected()
	{
		Item item = list.getSelectedValue();
		setVisible(false);
		if (item == null)
			return;
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, item.getPartNumber());
		for (ActionListener l : new ArrayList<>(listeners))
			l.actionPerformed(e);
	}
}
