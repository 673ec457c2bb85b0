/*
 * Feature action that opens the column and preferences editor of the bill of materials for the
 * editor's selected bid, passing the project editor along; when getSelectedBid returns null the
 * action does nothing.
 */
package ingen.oasis.projects2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.projects2.editor.IBid;
import ingen.oasis.projects2.editor.ProjectEditor;

public class RowLayoutPreferences extends FeatureWrapper
{
    ProjectEditor ed;

    public RowLayoutPreferences(ProjectEditor ed)
    {
        super("ingen.oasis.projects2.editor.feature.RowLayoutPreferences", "Preferences", "1.0",
                "Change editor columns and other features.", null);
        this.ed = ed;
    }

    public void action(FeatureAction action)
    {
        IBid bid = ed.getSelectedBid(true);

        if (bid != null)
            bid.getControls().getBOM().editPreferences(ed);
    }
}
