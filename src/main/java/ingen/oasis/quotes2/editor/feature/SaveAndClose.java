/*
 * Feature action that saves the quote editor with save(false) and closes its window only when that
 * returns true; otherwise the window stays open.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.quotes2.editor.QuoteEditor;

public class SaveAndClose extends FeatureWrapper
{
    QuoteEditor ed;
    public SaveAndClose(QuoteEditor ed)
    {
        super("ingen.oasis.quotes2.editor.feature.SaveAndClose", "Save and close", "1.0", "Save changes and close window.", null);
        this.ed = ed;
    }
    public void action(FeatureAction action) 
    {
        boolean b = ed.save(false);
        if (b)
            ed.closeWindow();
    }
}
