// Stand-in for the platform interface ingen.oasis.core.awi.IControlRegistry, written from its callers.
package ingen.oasis.core.awi;

import istad.chs.UserContext;

import java.util.ArrayList;

/**
 * The controls of one page by name, with the page's data source and user. A dialog's registry
 * names the page under it as its base page.
 */
public interface IControlRegistry
{
	IControl getControl(String strName);
	/** The control's value, typed like the default: a Boolean default reads Y/true/1 as true. */
	<T> T getControlValue(String strName, T oDefault);
	String getControlValueString(String strName);
	boolean getControlValueBoolean(String strName);
	void setControlValue(String strName, Object value);
	ArrayList<IControl> getControlByCSSClass(String strClass);
	IControlData getControlData();
	IControlRegistry getBasePageControlRegistry();
	UserContext getUserContext();
	/** The page or panel the controls are shown in; null when none is. */
	IFrame getFrame();
	/** Stores every control's value into the data source. */
	void getValues();
	/** Loads every control's value from the data source. */
	void setValues();
}
