// Part of the stand-in for the platform's multi-selectors (istad.chs.swing.MultiSelector*): their shared list panel.
package istad.chs.swing;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A caption, the chosen entries and Add / Remove buttons. The choice is kept as text (the
 * entries' keys joined by ';') by getPreferences / setPreferences.
 */
public abstract class MultiSelector<T> extends JPanel
{
	protected final JLabel lblCaption = new JLabel();
	protected final DefaultListModel<T> model = new DefaultListModel<>();
	protected final JList<T> list = new JList<>(model);

	protected MultiSelector()
	{
		super(new BorderLayout(4, 0));
		list.setVisibleRowCount(3);
		JButton cmdAdd = new JButton("Add..."), cmdRemove = new JButton("Remove");
		cmdAdd.addActionListener(e -> {
			try
			{
				for (T t : choose(context()))
					if (t != null && !contains(key(t)))
						model.addElement(t);
			}
			catch (Exception ex)
			{
				Message.msg(this, "Error adding", ex);
			}
		});
		cmdRemove.addActionListener(e -> {
			for (T t : list.getSelectedValuesList())
				model.removeElement(t);
		});
		JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		pnl.add(cmdAdd);
		pnl.add(cmdRemove);
		add(lblCaption, BorderLayout.WEST);
		add(new JScrollPane(list), BorderLayout.CENTER);
		add(pnl, BorderLayout.EAST);
	}

	UserContext context()
	{
		return UserLogin.getContext();
	}

	/** Asks the user for entries to add. */
	protected abstract List<T> choose(UserContext context) throws Exception;

	/** The text an entry is kept as. */
	protected abstract String key(T t);

	/** The entry kept as that text, or null. */
	protected abstract T find(UserContext context, String strKey) throws Exception;

	boolean contains(String strKey)
	{
		for (int n = 0; n < model.size(); n++)
			if (key(model.get(n)).equals(strKey))
				return true;
		return false;
	}

	/** Adds the entry of that key (when it exists and is not chosen yet). */
	protected void addKey(String strKey)
	{
		if (strKey == null || strKey.length() == 0 || contains(strKey))
			return;
		try
		{
			T t = find(context(), strKey);
			if (t != null)
				model.addElement(t);
		}
		catch (Exception ex)
		{
			istad.util.Debug.log(ex);
		}
	}

	public void setCaption(String str)
	{
		lblCaption.setText(str);
	}

	public void setFont(Font font)
	{
		super.setFont(font);
		if (lblCaption != null)
			lblCaption.setFont(font);
	}

	public int getCount()
	{
		return model.size();
	}

	protected T get(int n)
	{
		return model.get(n);
	}

	public String getPreferences()
	{
		StringBuilder sb = new StringBuilder();
		for (int n = 0; n < model.size(); n++)
			sb.append(n > 0 ? ";" : "").append(key(model.get(n)));
		return sb.toString();
	}

	public void setPreferences(String str)
	{
		model.clear();
		if (str != null)
			for (String strKey : str.split(";"))
				addKey(strKey.trim());
	}

	/** Lets the user pick from a list. */
	protected List<T> pick(String strTitle, T[] all)
	{
		if (all == null || all.length == 0)
			return new ArrayList<>();
		JList<T> lst = new JList<>(all);
		JScrollPane sp = new JScrollPane(lst);
		sp.setPreferredSize(new java.awt.Dimension(300, 300));
		int n = javax.swing.JOptionPane.showConfirmDialog(this, sp, strTitle, javax.swing.JOptionPane.OK_CANCEL_OPTION, javax.swing.JOptionPane.PLAIN_MESSAGE);
		return n == javax.swing.JOptionPane.OK_OPTION ? lst.getSelectedValuesList() : new ArrayList<>();
	}
}
