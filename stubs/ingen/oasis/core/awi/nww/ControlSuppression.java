// Stand-in for the platform class ingen.oasis.core.awi.nww.ControlSuppression, written from its callers.
package ingen.oasis.core.awi.nww;

import java.util.HashSet;
import java.util.Set;

import norian.xml.doc.IXMLNode;

/**
 * The controls a user does not get. The config node (may be null) lists them as children
 * <Suppress name="ControlName"/>; a layout control with attribute access="area:level" is also
 * left out when the user lacks that right.
 */
public class ControlSuppression
{
	final istad.chs.UserContext context;
	final Set<String> hsNames = new HashSet<>();

	public ControlSuppression(Object context, Object config)
	{
		this.context = (istad.chs.UserContext) context;
		if (config instanceof IXMLNode && ((IXMLNode) config).getChildren() != null)
			for (IXMLNode n : ((IXMLNode) config).getChildren())
				if ("Suppress".equals(n.getNodeName()) && n.getAttributeValue("name") != null)
					hsNames.add(n.getAttributeValue("name"));
	}
	public boolean isSuppressed(IXMLNode n)
	{
		if (hsNames.contains(n.getAttributeValue("name")))
			return true;
		String strAccess = n.getAttributeValue("access");
		if (strAccess != null && context != null) {
			String[] astr = strAccess.split(":");
			try {
				return !context.hasAccess(Integer.parseInt(astr[0].trim()), astr.length > 1 ? Integer.parseInt(astr[1].trim()) : 1);
			} catch (NumberFormatException ex) {
				return true;
			}
		}
		return false;
	}
}
