/*
 * Menu action that delegates entirely to ProjectEditor.addPhase. Any exception it throws is shown
 * as a message.
 */
package ingen.oasis.projects2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.projects2.editor.ProjectEditor;

import istad.swing.Message;

/**
 * Adds a new phase, with a new bid, to the project.
 */
public class NewPhase extends FeatureWrapper
{
    /**
     * The editor that adds the phase and owns the message dialog.
     */
    private ProjectEditor ed;

    public NewPhase(ProjectEditor ed)
    {
        super("ingen.oasis.projects2.editor.feature.NewPhase", "New Phase", "1.0", "Adds a new phase, with a new bid, to the project.", null);
        this.ed = ed;
    }

    public void action(FeatureAction action)
    {
        try
        {
            ed.addPhase();
        }
        catch (Exception ex)
        {
            Message.msg(ed, "New Phase failed", ex);
        }
    }
}
