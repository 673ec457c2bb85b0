/*
 * Turns on the find control of whichever editor fired the action. For a QuoteEditor that is its
 * own control; for a ProjectEditor it is the control of the selected bid. The two type checks are
 * independent, and any other component is ignored.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.projects2.editor.IBid;
import ingen.oasis.projects2.editor.ProjectEditor;
import ingen.oasis.quotes2.editor.QuoteEditor;

public class ShowFindInTransaction extends FeatureWrapper {
    
    public ShowFindInTransaction() {
        super("ShowFindInTransaction", "Find", "1.0",
              "Find text in transaction.", null);
    }
    
    public void action(FeatureAction action) {
        if(action.getComponent() instanceof QuoteEditor) {
            QuoteEditor qe = (QuoteEditor)action.getComponent();
            qe.getControls().getFind().setSelected(true);
        }
        if(action.getComponent() instanceof ProjectEditor) {
            ProjectEditor pe = (ProjectEditor)action.getComponent();
            // With no selected bid in the project editor, nothing is selected.
            IBid bid = pe.getSelectedBid(false);
            if(bid != null) 
                bid.getControls().getFind().setSelected(true);
        }
    }
}
