// Stand-in for the platform class istad.chs.Panel, written from its callers.
package istad.chs;

import java.awt.BorderLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JPanel;

/**
 * The panel an application shows in the main window. Commands follow the CMD convention: the
 * command "Open" runs the public method CMDOpen() of the panel (or frame) that receives it.
 */
public class Panel extends JPanel
{
	public Panel()
	{
		super(new BorderLayout());
	}

	/** Runs CMD&lt;command&gt;() on this panel; false when it has no such method. */
	public boolean command(String strCommand)
	{
		return command(this, strCommand);
	}

	/**
	 * Runs the public method CMD&lt;command&gt;() of target (a leading "CMD" in the command is
	 * allowed); false when target has no such method. An exception thrown by the method is
	 * shown to the user.
	 */
	public static boolean command(Object target, String strCommand)
	{
		if (target == null || strCommand == null)
			return false;
		String str = strCommand.startsWith("CMD") ? strCommand : "CMD" + strCommand;
		Method m;
		try
		{
			m = target.getClass().getMethod(str);
		}
		catch (NoSuchMethodException ex)
		{
			return false;
		}
		try
		{
			m.invoke(target);
		}
		catch (InvocationTargetException ex)
		{
			istad.swing.Message.msg(target, "Error running " + str, ex.getCause());
		}
		catch (IllegalAccessException ex)
		{
			return false;
		}
		return true;
	}
}
