/*
 * Moves the selected bid's tab strip one tab to the left, wrapping from the first tab to the last;
 * nothing happens when no bid or tab strip is found.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.projects2.editor.IBid;
import ingen.oasis.projects2.editor.ProjectEditor;

import javax.swing.JTabbedPane;

public class PreviousTab extends FeatureWrapper
{
	private ProjectEditor ed;

	public PreviousTab(ProjectEditor ed)
	{
		super(
			"ingen.oasis.quotes2.editor.feature.PreviousTab", "Previous Tab", "1.0", "Cycle over to the tab on the left of the current tab", null);
		this.ed = ed;
	}

	public void action(FeatureAction action)
	{
		IBid bid = ed.getSelectedBid(false);
		if(bid != null)
		{
			JTabbedPane tabs = bid.locateTabs();
			if(tabs != null)
			{
				int n=tabs.getSelectedIndex()-1;
				// Wraps around: with four tabs and index 0 selected, n becomes -1 and is reset to
				// 3.
				if(n < 0)
				{
					n = tabs.getTabCount()-1;
				}
				tabs.setSelectedIndex(n);
			}
		}
	}
}
