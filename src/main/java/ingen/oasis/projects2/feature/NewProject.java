/*
 * Menu feature that asks the shared QuoteEditor instance to create a new project, with the
 * action's component as parent. Errors are shown as a message, and the wait cursor is reset
 * afterward in either case.
 */
package ingen.oasis.projects2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.QuoteEditor;

import istad.chs.Frame;
import istad.swing.Message;

public class NewProject extends FeatureWrapper {
	public NewProject() {
		super("ingen.oasis.projects2.feature.NewProject", "New Project", "1.0",
				"Creates a new project", "o5a:ProjectsApp");
	}

	public void action(FeatureAction action) {
		Frame.setWaitCursor();
		try {
			QuoteEditor.getInstance().newProject(action.getComponent());
		} catch (Exception ex) {
			Message.msg(action.getComponent(), "Error creating new project", ex);
		}
		Frame.setDefaultCursor();
	}
}
