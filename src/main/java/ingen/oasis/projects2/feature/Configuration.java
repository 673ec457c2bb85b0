/*
 * Opens the projects configuration window with a wait cursor; the fully qualified name is needed
 * because this feature class is also called Configuration.
 */
package ingen.oasis.projects2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;

public class Configuration extends FeatureWrapper {
	
	public Configuration() {
		super("ingen.oasis.projects2.feature.Configuration", "Configuration", "1.0", "", "configuration");
	}
	
	public void action(FeatureAction action) {
		Frame.setWaitCursor();
		ingen.oasis.projects2.configuration.Configuration.activate(action.getComponent());
		Frame.setDefaultCursor();
	}
}
