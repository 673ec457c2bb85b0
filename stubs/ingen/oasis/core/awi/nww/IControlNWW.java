// Stand-in for the platform interface ingen.oasis.core.awi.nww.IControlNWW, written from its callers.
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.OCSS_StyleSet;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

/**
 * A control of a web page (a norian.web.widgets.Component). initControl builds it from its
 * layout node (the style set's component) and adds it to the registry; setValues(page, ...)
 * readies it before the page is written; post takes the posted request.
 */
public interface IControlNWW extends IControl
{
	void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set);
	void setValues(Page page, PageContext pc, UserContext context) throws Exception;
	void post(PageContext pc);
	IControl getAWWParent();
	ArrayList<IControl> getAWWChildren();
	IXMLNode getAWWConfig();
	void setHorizontalAlignment(String strAlign);
	void setEditable(boolean bEditable);
	void setDataAttribute(String strData);
	void setDataFormat(String strFormat);
	void setCaption(String strCaption);
	void setCaptionColor(String strColor);
}
