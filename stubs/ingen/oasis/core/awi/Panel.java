// Stand-in for the platform class ingen.oasis.core.awi.Panel, written from its callers.
package ingen.oasis.core.awi;

import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import norian.util.Debug;

/**
 * A content panel built from a layout (format in nww.Panel) found beside the (sub)class, bound
 * to a data source row. It shows as a web panel or, on the desktop, as a Swing panel of
 * "caption: value" lines.
 */
public class Panel implements IControlUIFactory
{
	final String strLayout;
	IControlData cd;
	int nRow;
	String strURI;

	public Panel(String strLayout)
	{
		this.strLayout = strLayout;
	}
	public void setControlData(IControlData cd, int nRow)
	{
		this.cd = cd;
		this.nRow = nRow;
	}
	/** The URI the source is set to when the panel is built. */
	public void setUri(String strURI)
	{
		this.strURI = strURI;
	}
	@Override
	public norian.web.widgets.Component getNWWComponent()
	{
		ingen.oasis.core.awi.nww.Panel p = new ingen.oasis.core.awi.nww.Panel(ingen.oasis.core.awi.nww.Panel.load(getClass(), strLayout));
		p.setControlData(cd, nRow, strURI);
		return p;
	}
	@Override
	public java.awt.Component getSwingComponent()
	{
		ingen.oasis.core.awi.nww.Panel p = (ingen.oasis.core.awi.nww.Panel) getNWWComponent();
		ControlRegistry cr = new ControlRegistry();
		cr.setUserContext(cd == null ? null : cd.getContext());
		p.initControl(new ContentFactory(new ControlSuppression(cr.getUserContext(), null), null), cr, new OCSS_StyleSet());
		cr.setValues();
		JPanel pnl = new JPanel(new GridLayout(0, 1));
		for (IControl ctrl : cr.getControls()) {
			if (ctrl == p || (ctrl instanceof ingen.oasis.core.awi.nww.controls.Field && "button output panel".contains(((ingen.oasis.core.awi.nww.controls.Field) ctrl).getType())))
				continue;
			try {
				String strValue = ctrl.getStringValue();
				String strCaption = p.getLayout() == null ? null : captionOf(ctrl);
				pnl.add(new JLabel((strCaption == null ? "" : strCaption + ": ") + (strValue == null ? "" : strValue)));
			} catch (RuntimeException ex) {
				Debug.getInstance().log(ex);
			}
		}
		return pnl;
	}
	static String captionOf(IControl ctrl)
	{
		if (ctrl instanceof ingen.oasis.core.awi.nww.IControlNWW && ((ingen.oasis.core.awi.nww.IControlNWW) ctrl).getAWWConfig() != null) {
			String str = ((ingen.oasis.core.awi.nww.IControlNWW) ctrl).getAWWConfig().getAttributeValue("caption");
			return str != null ? str : ctrl.getName();
		}
		return ctrl.getName();
	}
}
