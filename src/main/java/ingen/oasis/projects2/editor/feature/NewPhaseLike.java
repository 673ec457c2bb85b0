/*
 * Menu action that delegates to ProjectEditor.copyPhaseFromSelectedBid. Any failure is reported in
 * a message.
 */
package ingen.oasis.projects2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.projects2.editor.ProjectEditor;

import istad.swing.Message;

/**
 * Adds a new phase starting from a copy of the selected bid.
 */
public class NewPhaseLike extends FeatureWrapper
{
    /**
     * The editor whose selected bid the new phase starts from.
     */
    private ProjectEditor ed;

    public NewPhaseLike(ProjectEditor ed)
    {
        super("ingen.oasis.projects2.editor.feature.NewPhaseLike", "New Phase Like", "1.0", "Adds a new phase starting from a copy of the selected bid.", null);
        this.ed = ed;
    }

    public void action(FeatureAction action)
    {
        try
        {
            ed.copyPhaseFromSelectedBid();
        }
        catch (Exception ex)
        {
            Message.msg(ed, "New Phase Like failed", ex);
        }
    }
}
