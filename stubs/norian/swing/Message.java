// Stand-in for the platform class norian.swing.Message, written from its callers.
package norian.swing;

/**
 * A modal message box; see istad.swing.Message.
 */
public class Message
{
	public static void msg(Object parent, String strTitle, String strMessage)
	{
		istad.swing.Message.msg(parent, strTitle, strMessage);
	}
}
