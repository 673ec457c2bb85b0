/*
 * Feature action that opens the editor's BOM preferences for changing the columns, passing along
 * the quote editor given at construction.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.quotes2.editor.QuoteEditor;

public class RowLayoutPreferences extends FeatureWrapper
{
    QuoteEditor ed;
    public RowLayoutPreferences(QuoteEditor ed)
    {
        super("ingen.oasis.quotes2.editor.feature.RowLayoutPreferences", "Preferences", "1.0", "Change editor columns and other features.", null);
        this.ed = ed;
    }
    public void action(FeatureAction action) 
    {
        ed.getControls().getBOM().editPreferences(ed);
    }
}
