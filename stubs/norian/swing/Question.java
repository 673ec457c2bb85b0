// Stand-in for the platform class norian.swing.Question, written from its callers.
package norian.swing;

/**
 * A modal question with a first button and further ones; answers the caption of the pressed
 * button, null when the dialog is closed.
 */
public class Question
{
	public static String question(Object parent, String strTitle, String strQuestion, String strButton, String[] astrOthers)
	{
		String[] astr = new String[1 + (astrOthers == null ? 0 : astrOthers.length)];
		astr[0] = strButton;
		if (astrOthers != null)
			System.arraycopy(astrOthers, 0, astr, 1, astrOthers.length);
		return istad.swing.Question.ask(parent, strTitle, strQuestion, astr);
	}
}
