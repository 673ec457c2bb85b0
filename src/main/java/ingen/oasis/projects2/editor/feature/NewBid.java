/*
 * Menu action that asks the selected phase to add a new bid. If no phase is selected, nothing
 * happens, and a failure is shown as a message.
 */
package ingen.oasis.projects2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.projects2.editor.IPhase;
import ingen.oasis.projects2.editor.ProjectEditor;

import istad.swing.Message;

/**
 * Adds a new bid (quote) to the selected phase.
 */
public class NewBid extends FeatureWrapper
{
    /**
     * The editor whose selected phase receives the bid.
     */
    private ProjectEditor ed;

    public NewBid(ProjectEditor ed)
    {
        super("ingen.oasis.projects2.editor.feature.NewBid", "New Bid", "1.0", "Adds a new bid (quote) to the selected phase.", null);
        this.ed = ed;
    }

    public void action(FeatureAction action)
    {
        try
        {
            IPhase phase = ed.getSelectedPhase(true);
            if (phase != null)
                phase.addBid();
        }
        catch (Exception ex)
        {
            Message.msg(ed, "New Bid failed", ex);
        }
    }
}
