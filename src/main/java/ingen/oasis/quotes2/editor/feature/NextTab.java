/*
 * Selects the tab to the right of the current one in the selected bid's tab pane, wrapping from
 * the last tab back to the first.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.projects2.editor.IBid;
import ingen.oasis.projects2.editor.ProjectEditor;

import javax.swing.JTabbedPane;

/**
 * Transfers focus to the next tab.
 */
public class NextTab
    extends FeatureWrapper

    {
    private ProjectEditor ed;

    /**
     * Usual constructor.
     * @param ed Active editor
     */
    public NextTab(ProjectEditor ed)
        {
        super(NextTab.class.getName(), "Next Tab", "1.0", "Cycle over to the tab on the right of the current tab", null);
        this.ed = ed;
        }

    @Override
    public void action(FeatureAction action)
        {
        IBid bid = this.ed.getSelectedBid(false);

        if (bid != null)
            {
            JTabbedPane tabs = bid.locateTabs();

            if (tabs != null)
                {
                // Wraps around: with 3 tabs, index 2 gives 3, which is reset to 0; with no tab
                // selected, getSelectedIndex returns -1 and the first tab is chosen.
                int n = tabs.getSelectedIndex() + 1;

                if (n >= tabs.getTabCount())
                    {
                    n = 0;
                    }

                tabs.setSelectedIndex(n);
                }
            }
        }
    }
