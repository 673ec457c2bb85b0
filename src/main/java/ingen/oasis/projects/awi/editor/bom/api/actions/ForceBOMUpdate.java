/*
 * Handles the "ForceBOMUpdate" action, which reapplies all line updates and then reloads the
 * lines, with no request input.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.IAction;

public class ForceBOMUpdate implements IAction {

    @Override
    public String getName() {
        return "ForceBOMUpdate";
    }

    @Override
    public void performAction(ingen.oasis.core.awi.tsview.api.ActionState act) throws Exception {
        act.applyLineUpdates(true);
        act.getLines(true);

    }

}
