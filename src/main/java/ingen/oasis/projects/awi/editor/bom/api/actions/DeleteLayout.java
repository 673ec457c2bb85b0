/*
 * Handles the "DeleteLayout" action, which removes a saved layout by name from the
 * "ProjectEditorLayouts" user preferences. It does nothing when the name is blank or no layout
 * with that name exists. Exceptions are logged and not rethrown.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.quotes2.editor.feature.layouts.Layouts;

import istad.chs.UserContext;

import norian.pref.IArea;
import norian.util.Debug;
import norian.util.NString;

public class DeleteLayout implements IAction {
    @Override
    public String getName() {
        return "DeleteLayout";
    }

    @Override
    public void performAction(ActionState actionState) throws Exception {
        ingen.oasis.projects.awi.editor.bom.api.ActionState projectEditorState = (ingen.oasis.projects.awi.editor.bom.api.ActionState) actionState;
        try (UserContext newContext = projectEditorState.getContext().startTransaction()) {
            String layoutName = projectEditorState.getRequestJSON().getStringForKey("layoutName");

            if (!NString.isBlank(layoutName)) {

                IArea userPreferences = newContext.getUserPreferences("ProjectEditorLayouts");
                Layouts layouts = Layouts.getInstance();
                // Checks that the layout exists first, so an unknown name causes no removal
                // attempt.
                if (layouts.exists(userPreferences, layoutName)) {
                    layouts.removeLayout(userPreferences, layoutName);
                }
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }

    }
}
