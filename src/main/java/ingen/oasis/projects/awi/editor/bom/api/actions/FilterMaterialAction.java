/*
 * Handles the "FilterMaterial" action, which sets or clears the manufacturer filter on the quote's
 * transaction set and then reapplies line updates and reloads the lines.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.projects.awi.editor.bom.api.FilterMaterial;

import istad.chs.UserContext;

import norian.json.JArray;
import norian.util.Debug;

public class FilterMaterialAction implements IAction {
    @Override
    public String getName() {
        return "FilterMaterial";
    }

    @Override
    public void performAction(ActionState actionState) throws Exception {
        ingen.oasis.projects.awi.editor.bom.api.ActionState projectEditorState = (ingen.oasis.projects.awi.editor.bom.api.ActionState) actionState;

        FilterMaterial filterMaterialUtil = new FilterMaterial(projectEditorState.getQuoteTransactionSet());

        try (UserContext newContext = projectEditorState.getContext().startTransaction()) {

            JArray filteredManufacturers = projectEditorState.getRequestJSON().getArrayForKey("selectedManufacturers");

            // A missing "selectedManufacturers" array clears the filter. Any array that is
            // present, including an empty one, is passed to setFilter.
            if (filteredManufacturers == null) {
                filterMaterialUtil.reset();
            } else {
                filterMaterialUtil.setFilter(filteredManufacturers);
            }

        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }

        // These run outside the try block, so the lines are updated and reloaded even when setting
        // the filter failed and was only logged.
        actionState.applyLineUpdates(true);
        actionState.getLines(true);

    }
}
