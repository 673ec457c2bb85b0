// Stand-in for the platform class istad.swing.Message, written from its callers.
package istad.swing;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Modal message boxes. An exception as the detail is shown with its stack trace, which is also
 * written to the log. Without a display the message goes to the error stream.
 */
public class Message
{
	public static void msg(Object parent, String strMessage)
	{
		show(parent, "Message", strMessage, null);
	}

	public static void msg(Object parent, String strTitle, Object detail)
	{
		if (detail instanceof Throwable)
		{
			Throwable t = (Throwable) detail;
			StringWriter sw = new StringWriter();
			t.printStackTrace(new PrintWriter(sw));
			t.printStackTrace();
			String str = t.getMessage() == null ? t.getClass().getName() : t.getMessage();
			show(parent, strTitle, str, sw.toString());
		}
		else
			show(parent, strTitle, detail == null ? "" : detail.toString(), null);
	}

	static void show(Object parent, String strTitle, String strMessage, String strDetail)
	{
		if (GraphicsEnvironment.isHeadless())
		{
			System.err.println(strTitle + ": " + strMessage);
			return;
		}
		Runnable r = () -> {
			Object o = strMessage;
			if (strDetail != null)
			{
				JTextArea ta = new JTextArea(strDetail, 12, 60);
				ta.setEditable(false);
				o = new Object[] { strMessage, new JScrollPane(ta) };
			}
			JOptionPane.showMessageDialog(parent instanceof Component ? (Component) parent : null, o, strTitle,
					strDetail == null ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);
		};
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
		{
			try
			{
				SwingUtilities.invokeAndWait(r);
			}
			catch (Exception ex)
			{
				System.err.println(strTitle + ": " + strMessage);
			}
		}
	}
}
