// Stand-in for the platform class ingen.oasis.core.awi.nww.AControlFactory, written from its callers.
package ingen.oasis.core.awi.nww;

import norian.xml.doc.IXMLNode;

/** Makes the web control a layout node describes (null when the user does not get it). */
public abstract class AControlFactory
{
	public abstract IControlNWW newControl(IXMLNode n) throws Exception;
}
