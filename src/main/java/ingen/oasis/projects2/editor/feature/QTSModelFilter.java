/*
 * Feature action that opens the row filter editor of the bill of materials for the editor's
 * selected bid, handing it the project editor; when getSelectedBid returns null the action does
 * nothing.
 */
package ingen.oasis.projects2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.projects2.editor.IBid;
import ingen.oasis.projects2.editor.ProjectEditor;

public class QTSModelFilter extends FeatureWrapper
{
    ProjectEditor ed;

    public QTSModelFilter(ProjectEditor ed)
    {
        super("ingen.oasis.projects2.editor.feature.QTSModelFilter", "Filter", "1.0",
                "Show / hide rows.", "o5:filter_data");
        this.ed = ed;
    }

    public void action(FeatureAction action)
    {
        IBid bid = ed.getSelectedBid(true);

        if (bid != null)
            bid.getControls().getBOM().editFilter(ed);
    }
}
