// Stand-in for the platform class ingen.oasis.interapp.web.Display, written from its callers.
package ingen.oasis.interapp.web;

import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;

import norian.web.jssp.JSSP;

/**
 * A page fragment drawn from a template resource (its absolute path, e.g. "/ingen/.../Chart_AWI.jsp")
 * with the variables "context" (the user's context) and "controlData" (the page's data source).
 */
public class Display {
	private final UserContext context;
	private final String strTemplate;
	private final IControlData controlData;

	public Display(UserContext context, String strTemplate, IControlData controlData) {
		this.context = context;
		this.strTemplate = strTemplate;
		this.controlData = controlData;
	}

	public String getHtml() {
		JSSP jssp = new JSSP(Display.class, strTemplate);
		jssp.setVariable("context", context);
		jssp.setVariable("controlData", controlData);
		return jssp.getHTML();
	}
}
