// Stand-in for the platform class ingen.oasis.swing.sm.AddAttachment, written from its callers.
package ingen.oasis.swing.sm;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Picks something to attach to a message: one of the quote's attachments, or a file from disk.
 */
public class AddAttachment
{
	static final String BROWSE = "A file from disk...";
	final UserContext context;
	final CHSC_QUOTE quote;

	public AddAttachment(UserContext context, CHSC_QUOTE quote)
	{
		this.context = context;
		this.quote = quote;
	}

	/** The chosen IAttachment or File; null when cancelled. */
	public Object getAttachment(Component cmp)
	{
		ArrayList<Object> al = new ArrayList<>();
		try
		{
			for (IAttachment att : CHSC_QUOTE_ATTACHMENTS.getQuoteAttachments(context, quote.getDBID(), quote.getQuoteID()))
				if (!"Tag".equals(att.getType()))
					al.add(att);
		}
		catch (Exception ex)
		{
			istad.util.Debug.log(ex);
		}
		al.add(BROWSE);
		JList<Object> list = new JList<>(al.toArray());
		list.setCellRenderer((l, o, n, bSel, bFocus) -> new javax.swing.DefaultListCellRenderer().getListCellRendererComponent(l,
				o instanceof IAttachment ? ((IAttachment) o).getFileName() : o, n, bSel, bFocus));
		list.setSelectedIndex(0);
		if (JOptionPane.showConfirmDialog(cmp, new JScrollPane(list), "Add attachment", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION || list.getSelectedValue() == null)
			return null;
		Object o = list.getSelectedValue();
		if (o != BROWSE)
			return o;
		JFileChooser fc = new JFileChooser();
		return fc.showOpenDialog(cmp) == JFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
	}
}
