// Stand-in for the platform interface ingen.oasis.swing.dc.IControl, written from its callers.
package ingen.oasis.swing.dc;

import istad.sql.DBObject;

/**
 * A data control kept by a ControlFactory. setValues shows the bound data, getValues writes the
 * control's value back; setEditable takes a level: -1 locked and 2 unlocked (both kept), 3
 * editable once, 0 editable and 1 read-only (only while no kept level is set). Every control a
 * factory holds is also a java.awt.Component, placed by the window's layout.
 */
public interface IControl
{
	void setup(String strCaption, String strFieldName);

	void setCaption(String strCaption);

	void setParameters(String strParameters);

	void setControlFactory(ControlFactory cf);

	void bind(DBObject dbo);

	void setValues();

	void getValues();

	/** Finishes a pending edit, so the data holds what is shown. */
	void commit();

	boolean isDataValid();

	String getValue();

	void setEditable(int nMode);

	/** Answers this control (or a part of it) when it shows strFind, else null. */
	Object doFind(String strFind, int nMode, Object last);

	/** Lays the control out again after its size or contents changed. */
	void adjust();
}
