// Stand-in for the platform class ingen.oasis.core.FeatureAction, written from its callers.
package ingen.oasis.core;

import ingen.oasis.swing.dc.ControlFactory;

import istad.sql.DBObject;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * What a feature is given when chosen: the event, the window or panel it was chosen from, the
 * parameter its configuration entry names, and the window's control factory (if any).
 */
public class FeatureAction {

	ActionEvent event;
	Component component;
	String strParameter;
	ControlFactory cf;

	public FeatureAction(ActionEvent event, Component component, String strParameter, ControlFactory cf) {
		this.event = event;
		this.component = component;
		this.strParameter = strParameter;
		this.cf = cf;
	}

	public ActionEvent getEvent() {
		return event;
	}

	public Component getComponent() {
		return component;
	}

	public String getParameter() {
		return strParameter;
	}

	public boolean isParameter(String str) {
		return str != null && str.equals(strParameter);
	}

	public ControlFactory getControlFactory() {
		return cf;
	}

	/** The listing the feature was chosen from: the component itself or the nearest holder. */
	public IPanelListing getPanelListing() {
		Component cmp = component;
		while (cmp != null && !(cmp instanceof IPanelListing)) {
			cmp = cmp.getParent();
		}
		return (IPanelListing) cmp;
	}

	public DBObject[] getSelected() {
		IPanelListing pl = getPanelListing();
		return pl == null ? null : pl.getSelected();
	}
}
