// Stand-in for the platform class ingen.oasis.core.awi.nww.ContentFactory, written from its callers.
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.IControlUIFactory;
import ingen.oasis.core.awi.nww.controls.DateField;
import ingen.oasis.core.awi.nww.controls.Field;
import ingen.oasis.core.awi.nww.controls.ItemList;
import ingen.oasis.core.awi.nww.controls.LabeledComboBox;
import ingen.oasis.core.awi.nww.controls.LabeledTimeframe;
import ingen.oasis.core.awi.nww.controls.Table;

import norian.web.widgets.Component;
import norian.xml.doc.IXMLNode;

/**
 * Makes the controls of a layout (format in Panel): attribute class names any IControlNWW (or
 * IControlUIFactory giving one), except on an output control; else attribute type picks panel,
 * table, combo, timeframe, date, checks, links (and output with items: ItemList) or the plain Field types. Controls the suppression leaves out are not made.
 */
public class ContentFactory extends AControlFactory
{
	final ControlSuppression cs;
	final Object config;

	public ContentFactory(ControlSuppression cs, Object config)
	{
		this.cs = cs;
		this.config = config;
	}
	@Override
	public IControlNWW newControl(IXMLNode n) throws Exception
	{
		if (cs != null && cs.isSuppressed(n))
			return null;
		IControlNWW ctrl;
		String strClass = n.getAttributeValue("class");
		if (strClass != null && !"output".equals(n.getAttributeValue("type"))) {
			Object o = Class.forName(strClass).getDeclaredConstructor().newInstance();
			if (o instanceof IControlUIFactory)
				o = ((IControlUIFactory) o).getNWWComponent();
			ctrl = (IControlNWW) o;
		} else {
			String strType = n.getAttributeValue("type");
			switch (strType == null ? "text" : strType) {
				case "panel": ctrl = new Panel(); break;
				case "table": ctrl = new Table(); break;
				case "combo": ctrl = new LabeledComboBox(); break;
				case "timeframe": ctrl = new LabeledTimeframe(); break;
				case "date": ctrl = new DateField(); break;
				case "checks": case "links": ctrl = new ItemList(strType); break;
				case "output": ctrl = n.getNodeValue().isEmpty() ? new Field() : new ItemList(strType); break;
				default: ctrl = new Field();
			}
		}
		if (ctrl instanceof Component && ((Component) ctrl).getName() == null)
			((Component) ctrl).setName(n.getAttributeValue("name"));
		return ctrl;
	}
}
