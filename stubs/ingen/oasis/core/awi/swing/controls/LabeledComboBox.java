// Stand-in for the platform class ingen.oasis.core.awi.swing.controls.LabeledComboBox, written from its callers.
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A desktop caption with a choice list; the choices come from the IComboModel (when given), its
 * value is the chosen entry's native value.
 */
public class LabeledComboBox extends JPanel implements IControlSwing
{
	final JComboBox<String> cmb = new JComboBox<>();
	final IComboModel model;
	IControlRegistry cr;
	IControlData cd;
	int nRow;

	public LabeledComboBox(String strName, String strCaption, IComboModel model, IControlRegistry cr)
	{
		super(new BorderLayout(4, 0));
		setName(strName);
		this.model = model;
		this.cr = cr;
		add(new JLabel(strCaption), BorderLayout.WEST);
		add(cmb, BorderLayout.CENTER);
	}
	public JComboBox<String> getComboBox()
	{
		return cmb;
	}
	@Override
	public String getStringValue()
	{
		return (String) cmb.getSelectedItem();
	}
	@Override
	public void setStringValue(String str)
	{
		cmb.setSelectedItem(str);
	}
	@Override
	public Object getNativeValue()
	{
		int n = cmb.getSelectedIndex();
		return model != null && n >= 0 && n < model.getItemCount() ? model.getNativeValue(n) : cmb.getSelectedItem();
	}
	@Override
	public void setNativeValue(Object o)
	{
		if (model != null)
			for (int n = 0; n < model.getItemCount(); n++)
				if (o != null && o.equals(model.getNativeValue(n))) {
					cmb.setSelectedIndex(n);
					return;
				}
		cmb.setSelectedItem(o == null ? null : o.toString());
	}
	@Override
	public IControlRegistry getControlRegistry()
	{
		return cr;
	}
	@Override
	public void bind(IControlData cd, int nRow) throws Exception
	{
		this.cd = cd;
		this.nRow = nRow;
		cmb.removeAllItems();
		if (model != null) {
			model.bind(cd, nRow);
			for (int n = 0; n < model.getItemCount(); n++)
				cmb.addItem(model.getItemStringValue(n));
		}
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
		if (cd != null)
			cd.setValue(getName(), nRow, getNativeValue());
	}
	@Override
	public void setValues()
	{
		if (cd != null)
			setNativeValue(cd.getValue(getName(), nRow));
	}
}
