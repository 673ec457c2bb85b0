/*
 * Provides the phone view only as a web widget component; the Swing variant returns null.
 */
package ingen.oasis.projects.awi;

import ingen.oasis.core.awi.IControlUIFactory;

import java.awt.Component;

public class PhoneView implements IControlUIFactory {

	public Component getSwingComponent() {
		return null;
	}

	public norian.web.widgets.Component getNWWComponent() {
		return new ingen.oasis.projects.awi.nww.PhoneView();
	}

}
