// Stand-in for the platform class ingen.oasis.swing.dc.LabeledTextFieldRepeatEntry, written from its callers.
package ingen.oasis.swing.dc;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A text field that remembers what was entered in it (per clip path, for the session) and offers
 * those entries again from a small button beside it.
 */
public class LabeledTextFieldRepeatEntry extends LabeledTextField
{
	static final Map<String, List<String>> entries = new HashMap<>();
	static final int MAX = 15;

	String strClipPath;
	JButton cmdRepeat = new JButton("\u25be");

	public LabeledTextFieldRepeatEntry()
	{
		cmdRepeat.setMargin(new Insets(0, 2, 0, 2));
		cmdRepeat.setFocusable(false);
		cmdRepeat.setToolTipText("Earlier entries");
		cmdRepeat.addActionListener(e -> showEntries());
		add(cmdRepeat, BorderLayout.EAST);
	}

	/** Caption above the field instead of beside it. */
	public void colapseLayout()
	{
		remove(lblCaption);
		add(lblCaption, BorderLayout.NORTH);
		adjust();
	}

	public void setClipPath(String strClipPath)
	{
		this.strClipPath = strClipPath;
	}

	String path()
	{
		return strClipPath != null ? strClipPath : String.valueOf(strFieldName);
	}

	public void getValues()
	{
		remember(getText());
		super.getValues();
	}

	void remember(String str)
	{
		if (str == null || str.trim().length() == 0)
			return;
		synchronized (entries)
		{
			List<String> al = entries.computeIfAbsent(path(), k -> new ArrayList<>());
			al.remove(str);
			al.add(0, str);
			while (al.size() > MAX)
				al.remove(al.size() - 1);
		}
	}

	void showEntries()
	{
		JPopupMenu popup = new JPopupMenu();
		List<String> al;
		synchronized (entries)
		{
			al = new ArrayList<>(entries.getOrDefault(path(), new ArrayList<>()));
		}
		for (String str : al)
		{
			JMenuItem mi = new JMenuItem(str);
			mi.addActionListener(e -> {
				setText(str);
				if (isEditable())
					getValues();
			});
			popup.add(mi);
		}
		if (al.isEmpty())
			popup.add(new JMenuItem("(nothing entered yet)")).setEnabled(false);
		popup.show(tf, 0, tf.getHeight());
	}

	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		cmdRepeat.setEnabled(b);
	}

	protected void applyEditable(boolean b)
	{
		super.applyEditable(b);
		cmdRepeat.setEnabled(b);
	}
}
