// Stand-in for the platform class istad.chs.Help, written from its callers.
package istad.chs;

import java.awt.Component;
import java.awt.Dimension;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Help pages by topic: the resource help/&lt;topic&gt;.html, shown in a dialog.
 */
public class Help
{
	public static void showHelp(Component parent, String strTopic)
	{
		URL url = Help.class.getClassLoader().getResource("help/" + strTopic + ".html");
		if (url == null)
		{
			istad.swing.Message.msg(parent, "Help", "No help is available for '" + strTopic + "'.");
			return;
		}
		try
		{
			JEditorPane pane = new JEditorPane(url);
			pane.setEditable(false);
			JScrollPane sp = new JScrollPane(pane);
			sp.setPreferredSize(new Dimension(600, 450));
			JOptionPane.showMessageDialog(parent, sp, "Help: " + strTopic, JOptionPane.PLAIN_MESSAGE);
		}
		catch (Exception ex)
		{
			istad.swing.Message.msg(parent, "Error showing help", ex);
		}
	}
}
