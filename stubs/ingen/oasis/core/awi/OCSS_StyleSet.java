// Stand-in for the platform class ingen.oasis.core.awi.OCSS_StyleSet, written from its callers.
package ingen.oasis.core.awi;

import norian.xml.doc.IXMLNode;

/**
 * The settings a control is built with: its layout node (getComponent), whose attributes
 * (caption, data, format, align, editable, css ...) style and bind the control.
 */
public class OCSS_StyleSet
{
	IXMLNode nComponent;

	public OCSS_StyleSet()
	{
	}
	public OCSS_StyleSet(IXMLNode nComponent)
	{
		this.nComponent = nComponent;
	}
	public IXMLNode getComponent()
	{
		return nComponent;
	}
	/** The attribute of the component node, or null. */
	public String get(String strName)
	{
		return nComponent == null ? null : nComponent.getAttributeValue(strName);
	}
}
