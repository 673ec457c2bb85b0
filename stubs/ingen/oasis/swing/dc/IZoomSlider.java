// Stand-in for the platform class ingen.oasis.swing.dc.IZoomSlider, written from its callers.
package ingen.oasis.swing.dc;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JSlider;

/**
 * A zoom slider (50% to 200%) for one group of controls; moving it tells the window (an IZoom)
 * holding it.
 */
public class IZoomSlider extends DataControl
{
	final String strGroup;
	JSlider slider = new JSlider(50, 200, 100);

	public IZoomSlider(String strGroup)
	{
		this.strGroup = strGroup;
		slider.setPreferredSize(new Dimension(100, slider.getPreferredSize().height));
		slider.setToolTipText("Zoom");
		slider.addChangeListener(e -> {
			if (!slider.getValueIsAdjusting())
				zoom();
		});
		add(slider, BorderLayout.CENTER);
	}

	void zoom()
	{
		for (java.awt.Component c = this; c != null; c = c.getParent())
		{
			if (c instanceof IZoom)
			{
				((IZoom) c).setIZoom(strGroup, slider.getValue());
				return;
			}
		}
	}

	/** The zoom is the window's, not the record's. */
	public void setValues()
	{
	}

	public void getValues()
	{
	}

	public String getValue()
	{
		return "" + slider.getValue();
	}

	protected void applyEditable(boolean b)
	{
	}
}
