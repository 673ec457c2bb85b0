// Stand-in for the platform class istad.swing.jtable.DateTimeEditor, written from its callers.
package istad.swing.jtable;

/**
 * Editor and renderer for date-and-time cells (MM/dd/yyyy hh:mm a).
 */
public class DateTimeEditor extends DateEditor
{
	public DateTimeEditor()
	{
		super("MM/dd/yyyy hh:mm a");
	}
}
