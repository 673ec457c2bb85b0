// Stand-in for the platform class ingen.oasis.core.awi.nww.controls.style.OCSS_Application, written from its callers.
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

/**
 * Applies a layout node's attributes to a web control: name, caption (default: the name),
 * data (the source value it shows, default: the name), format, align, editable="N", captionColor.
 */
public class OCSS_Application
{
	static final OCSS_Application instance = new OCSS_Application();

	public static OCSS_Application getInstance()
	{
		return instance;
	}
	public void applyAttributes(UserContext context, AControlFactory cf, IControlRegistry cr, IControlNWW ctrl, OCSS_StyleSet set)
	{
		String strName = set.get("name");
		if (ctrl instanceof norian.web.widgets.Component && strName != null && ctrl.getName() == null)
			((norian.web.widgets.Component) ctrl).setName(strName);
		strName = ctrl.getName();
		ctrl.setCaption(set.get("caption") != null ? set.get("caption") : strName);
		ctrl.setDataAttribute(set.get("data") != null ? set.get("data") : strName);
		if (set.get("format") != null)
			ctrl.setDataFormat(set.get("format"));
		if (set.get("align") != null)
			ctrl.setHorizontalAlignment(set.get("align"));
		if (set.get("captionColor") != null)
			ctrl.setCaptionColor(set.get("captionColor"));
		ctrl.setEditable(!"N".equalsIgnoreCase(set.get("editable")));
	}
}
