/*
 * Find Next feature for the editors: when the triggering component is a quote editor it makes that
 * editor's find control visible and calls find(+1) on it; when it is a project editor it does the
 * same on the selected bid's controls. Any other component is ignored.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.projects2.editor.IBid;
import ingen.oasis.projects2.editor.ProjectEditor;
import ingen.oasis.quotes2.editor.QuoteEditor;

public class FindNextInTransaction extends FeatureWrapper
{

    public FindNextInTransaction()
    {
        super("FindNextInTransaction", "Find Next", "1.0", "Find next matching text in transaction.", null);
    }

    public void action(FeatureAction action)
    {
        //** Quote Editor...
        if (action.getComponent() instanceof QuoteEditor)
        {
            QuoteEditor qe = ((QuoteEditor) action.getComponent());

            qe.getControls().getFind().setVisible(true);
            qe.getControls().getFind().find(+1);
        }

        //** Project Editor...
        if (action.getComponent() instanceof ProjectEditor)
        {
            ProjectEditor pe = ((ProjectEditor) action.getComponent());

            // Null when no bid is selected, in which case the action does nothing.
            IBid bid = pe.getSelectedBid(false);

            if (bid != null)
            {
                bid.getControls().getFind().setVisible(true);
                bid.getControls().getFind().find(+1);
            }
        }
    }
}
