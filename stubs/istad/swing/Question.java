// Stand-in for the platform class istad.swing.Question, written from its callers.
package istad.swing;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Modal questions. The text forms answer the caption of the pressed button (null when the dialog
 * is closed). The flag form takes a sum of YES (2), NO (4) and CANCEL (8) and answers the flag of
 * the pressed button, 0 when closed.
 */
public class Question
{
	public static final int YES = 2;
	public static final int NO = 4;
	public static final int CANCEL = 8;

	public static String question(Object parent, String strTitle, String strQuestion, String strB1, String strB2)
	{
		return ask(parent, strTitle, strQuestion, new String[] { strB1, strB2 });
	}

	public static String question(Object parent, String strTitle, String strQuestion, String strB1, String strB2, String strB3)
	{
		return ask(parent, strTitle, strQuestion, new String[] { strB1, strB2, strB3 });
	}

	public static int question(Object parent, String strTitle, String strQuestion, int nButtons)
	{
		ArrayList<String> al = new ArrayList<>();
		if ((nButtons & YES) != 0)
			al.add("Yes");
		if ((nButtons & NO) != 0)
			al.add("No");
		if ((nButtons & CANCEL) != 0 || al.isEmpty())
			al.add("Cancel");
		String str = ask(parent, strTitle, strQuestion, al.toArray(new String[0]));
		if ("Yes".equals(str))
			return YES;
		if ("No".equals(str))
			return NO;
		if ("Cancel".equals(str))
			return CANCEL;
		return 0;
	}

	/** Shows the buttons in the order given; the first is the default. */
	public static String ask(Object parent, String strTitle, String strQuestion, String[] astrButtons)
	{
		if (GraphicsEnvironment.isHeadless())
		{
			System.err.println(strTitle + ": " + strQuestion + " (no display, no answer)");
			return null;
		}
		String[] astr = new String[1];
		Runnable r = () -> {
			int n = JOptionPane.showOptionDialog(parent instanceof Component ? (Component) parent : null, strQuestion, strTitle,
					JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, astrButtons, astrButtons[0]);
			astr[0] = n >= 0 && n < astrButtons.length ? astrButtons[n] : null;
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
				return null;
			}
		}
		return astr[0];
	}
}
