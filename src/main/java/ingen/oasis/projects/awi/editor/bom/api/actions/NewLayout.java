/*
 * Saves the editor's current quote layout under a name in the user's ProjectEditorLayouts
 * preferences and makes it the selected layout. The name comes from the request's layoutName, and
 * a blank name does nothing. A layout already stored under that name is removed first, so saving
 * under a used name replaces it. Any exception is logged and not rethrown, so the caller sees no
 * failure.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.quotes2.editor.feature.layouts.Layouts;

import istad.chs.UserContext;

import norian.pref.IArea;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class NewLayout implements IAction {
	public NewLayout() {
	}

	@Override
	public String getName() {
		return( "NewLayout");
	}

	@Override
	public void performAction(ActionState actionState) throws Exception {
		ingen.oasis.projects.awi.editor.bom.api.ActionState projectEditorState = (ingen.oasis.projects.awi.editor.bom.api.ActionState) actionState;
		// The transaction context is closed when the block exits, on success or on error.
		try (UserContext newContext = projectEditorState.getContext().startTransaction()) {
			String newLayoutName = projectEditorState.getRequestJSON().getStringForKey("layoutName");

			if (!NString.isBlank(newLayoutName)) {
				IArea userPreferences = newContext.getUserPreferences("ProjectEditorLayouts");
				IXMLNode layoutXml = projectEditorState.getQuoteLayout();
				Layouts layouts = Layouts.getInstance();
				if (layouts.exists(userPreferences, newLayoutName)) {
					layouts.removeLayout(userPreferences, newLayoutName);
				}
				layouts.addLayout(userPreferences, layoutXml, newLayoutName);
				layouts.setLayoutName(userPreferences, newLayoutName);
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

}
