/*
 * Feature action that asks the project editor's selected phase to remove its selected bid. If no
 * phase is selected nothing happens. Any exception from finding the phase or removing the bid is
 * caught and shown in a message dialog, so it never leaves action.
 */
package ingen.oasis.projects2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.projects2.editor.IPhase;
import ingen.oasis.projects2.editor.ProjectEditor;

import istad.swing.Message;

public class RemoveBid extends FeatureWrapper
{
    private ProjectEditor ed;

    public RemoveBid(ProjectEditor ed)
    {
        super("ingen.oasis.projects2.editor.feature.RemoveBid", "Remove Bid ...", "1.0", "Delete bid from project phase.", null);
        this.ed = ed;
    }

    public void action(FeatureAction action)
    {
        try
        {
            IPhase phase = ed.getSelectedPhase(true);


            if (phase != null)
                phase.removeSelectedBid();
        }
        catch (Exception ex)
        {
            Message.msg(null, "Failed to save quote", ex);
        }
    }
}
