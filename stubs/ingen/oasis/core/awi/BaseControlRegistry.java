// Part of the stand-in for the platform package ingen.oasis.core.awi: the registry both hosts share.
package ingen.oasis.core.awi;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import norian.util.Debug;
import norian.util.NString;

/**
 * Controls by name (in the order added) with their CSS classes, bound to one data source row.
 */
public class BaseControlRegistry implements IControlRegistry
{
	protected final Map<String, IControl> hmControls = new LinkedHashMap<>();
	protected final Map<IControl, String> hmCSS = new LinkedHashMap<>();
	protected IControlData cd;
	protected int nRow;
	protected UserContext context;
	protected IControlRegistry crBase;
	protected IFrame frame;

	/** Adds (or replaces) a control; strCSS holds its space-separated CSS classes. */
	public void addControl(IControl ctrl, String strCSS)
	{
		if (ctrl == null || ctrl.getName() == null)
			return;
		hmControls.put(ctrl.getName(), ctrl);
		hmCSS.put(ctrl, strCSS == null ? "" : strCSS);
		if (cd != null)
			bind(ctrl);
	}
	public java.util.Collection<IControl> getControls()
	{
		return hmControls.values();
	}
	/** Binds every control to this source row. */
	public void setControlData(IControlData cd, int nRow)
	{
		this.cd = cd;
		this.nRow = nRow;
		if (context == null && cd != null)
			context = cd.getContext();
		for (IControl ctrl : hmControls.values())
			bind(ctrl);
	}
	void bind(IControl ctrl)
	{
		try {
			ctrl.bind(cd, nRow);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}
	public void setUserContext(Object context)
	{
		this.context = (UserContext) context;
	}
	public void setBasePageControlRegistry(IControlRegistry cr)
	{
		this.crBase = cr;
	}
	public void setFrame(IFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public IControl getControl(String strName)
	{
		return strName == null ? null : hmControls.get(strName);
	}
	@Override
	@SuppressWarnings("unchecked")
	public <T> T getControlValue(String strName, T oDefault)
	{
		IControl ctrl = getControl(strName);
		if (ctrl == null)
			return oDefault;
		if (oDefault instanceof Boolean) {
			String str = ctrl.getStringValue();
			return NString.isBlank(str) ? oDefault : (T) Boolean.valueOf(isTrue(str));
		}
		if (oDefault == null || oDefault instanceof String) {
			String str = ctrl.getStringValue();
			return str == null ? oDefault : (T) str;
		}
		Object o = ctrl.getNativeValue();
		return o == null ? oDefault : (T) o;
	}
	static boolean isTrue(String str)
	{
		str = str.trim();
		return str.equalsIgnoreCase("Y") || str.equalsIgnoreCase("true") || str.equals("1") || str.equalsIgnoreCase("on") || str.equalsIgnoreCase("yes");
	}
	@Override
	public String getControlValueString(String strName)
	{
		IControl ctrl = getControl(strName);
		return ctrl == null ? null : ctrl.getStringValue();
	}
	@Override
	public boolean getControlValueBoolean(String strName)
	{
		String str = getControlValueString(strName);
		return str != null && isTrue(str);
	}
	@Override
	public void setControlValue(String strName, Object value)
	{
		IControl ctrl = getControl(strName);
		if (ctrl == null)
			return;
		if (value == null || value instanceof String)
			ctrl.setStringValue((String) value);
		else
			ctrl.setNativeValue(value);
	}
	@Override
	public ArrayList<IControl> getControlByCSSClass(String strClass)
	{
		ArrayList<IControl> al = new ArrayList<>();
		for (Map.Entry<IControl, String> e : hmCSS.entrySet())
			for (String str : e.getValue().split("\\s+"))
				if (str.equals(strClass))
					al.add(e.getKey());
		return al;
	}
	@Override
	public IControlData getControlData()
	{
		return cd;
	}
	@Override
	public IControlRegistry getBasePageControlRegistry()
	{
		return crBase == null ? this : crBase;
	}
	@Override
	public UserContext getUserContext()
	{
		return context;
	}
	@Override
	public IFrame getFrame()
	{
		return frame;
	}
	@Override
	public void getValues()
	{
		for (IControl ctrl : hmControls.values()) {
			try {
				ctrl.getValues();
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
	}
	@Override
	public void setValues()
	{
		for (IControl ctrl : hmControls.values()) {
			try {
				ctrl.setValues();
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
	}
}
