// Stand-in for the platform class ingen.oasis.core.awi.swing.controls.Label, written from its callers.
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;

import javax.swing.JLabel;

/** A desktop label showing the source value of its name (or text set on it). */
public class Label extends JLabel implements IControlSwing
{
	IControlRegistry cr;
	IControlData cd;
	int nRow;

	public Label(String strName, IControlRegistry cr)
	{
		setName(strName);
		this.cr = cr;
	}
	@Override
	public String getStringValue()
	{
		return getText();
	}
	@Override
	public void setStringValue(String str)
	{
		setText(str);
	}
	@Override
	public Object getNativeValue()
	{
		return getText();
	}
	@Override
	public void setNativeValue(Object o)
	{
		setText(o == null ? "" : o.toString());
	}
	@Override
	public IControlRegistry getControlRegistry()
	{
		return cr;
	}
	@Override
	public void bind(IControlData cd, int nRow)
	{
		this.cd = cd;
		this.nRow = nRow;
	}
	@Override
	public IControlData getControlData()
	{
		return cd;
	}
	@Override
	public int getRow()
	{
		return nRow;
	}
	@Override
	public void getValues()
	{
		// a label shows, it takes no input
	}
	@Override
	public void setValues()
	{
		if (cd != null)
			setNativeValue(cd.getValue(getName(), nRow));
	}
}
