// Stand-in for the platform class ingen.oasis.swing.WindowEvent, written from its callers.
package ingen.oasis.swing;

import java.util.EventObject;

/**
 * Told to broadcast listeners when an editor window does something with its record: "edit"
 * (opened), "GetValues CMD", "Save CMD", "Close CMD".
 */
public class WindowEvent extends EventObject
{
	final Object record;
	final String strCommand;

	public WindowEvent(Object window, Object record, String strCommand)
	{
		super(window);
		this.record = record;
		this.strCommand = strCommand;
	}

	public String getCommand()
	{
		return strCommand;
	}
}
