/*
 * Menu action that asks the selected phase to copy its selected bid. If no phase is selected,
 * nothing happens, and errors are reported in a message.
 */
package ingen.oasis.projects2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.projects2.editor.IPhase;
import ingen.oasis.projects2.editor.ProjectEditor;

import istad.swing.Message;

/**
 * Adds a copy of the selected bid to its phase.
 */
public class NewBidLike extends FeatureWrapper
{
    /**
     * The editor whose selected phase does the copying.
     */
    private ProjectEditor ed;

    public NewBidLike(ProjectEditor ed)
    {
        super("ingen.oasis.projects2.editor.feature.NewBidLike", "New Bid Like", "1.0", "Adds a copy of the selected bid to its phase.", null);
        this.ed = ed;
    }

    public void action(FeatureAction action)
    {
        try
        {
            IPhase phase = ed.getSelectedPhase(true);
            if (phase != null)
                phase.copySelectedBid();
        }
        catch (Exception ex)
        {
            Message.msg(ed, "New Bid Like failed", ex);
        }
    }
}
