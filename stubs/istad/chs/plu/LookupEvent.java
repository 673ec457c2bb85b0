// Stand-in for the platform class istad.chs.plu.LookupEvent, written from its callers.
package istad.chs.plu;

import ingen.oasis.interapp.plu.Part;

import java.util.EventObject;

/** Tells listeners (see Broadcaster) that a price lookup applied a part to a quote line (the source). */
public class LookupEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	final Part part;
	final Object oComponent;
	final String strCommand;

	public LookupEvent(Object oLine, Part part, Object oComponent, String strCommand) {
		super(oLine);
		this.part = part;
		this.oComponent = oComponent;
		this.strCommand = strCommand;
	}

	public Part getPart() {
		return part;
	}

	public Object getComponent() {
		return oComponent;
	}

	public String getCommand() {
		return strCommand;
	}
}
