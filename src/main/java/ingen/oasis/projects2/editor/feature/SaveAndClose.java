/*
 * Feature action that saves the project editor and closes its window only when save returns true,
 * so a failed or declined save leaves the window open with its changes.
 */
package ingen.oasis.projects2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.projects2.editor.ProjectEditor;

public class SaveAndClose extends FeatureWrapper
{
    ProjectEditor ed;

    public SaveAndClose(ProjectEditor ed)
    {
        super("ingen.oasis.projects2.editor.feature.SaveAndClose", "Save and close", "1.0",
                "Save changes and close window.", null);
        this.ed = ed;
    }

    public void action(FeatureAction action)
    {
        boolean b = ed.save(false);
        if (b)
            ed.closeWindow();
    }
}
