/*
 * Feature action that asks the project editor to remove its selected phase; any exception raised
 * while doing so is caught and shown in a message dialog instead of reaching the caller of action.
 */
package ingen.oasis.projects2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.projects2.editor.ProjectEditor;

import istad.swing.Message;

public class RemovePhase extends FeatureWrapper
{
    private ProjectEditor ed;

    public RemovePhase(ProjectEditor ed)
    {
        super("ingen.oasis.projects2.editor.feature.RemovePhase", "Remove Phase", "1.0", "Delete phase from project", null);
        this.ed = ed;
    }

    public void action(FeatureAction action)
    {
        try
        {
            ed.removeSelectedPhase();
        }
        catch (Exception ex)
        {
            Message.msg(null, "Failed to save quote", ex);
        }
    }
}
