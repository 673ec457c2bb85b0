/*
 * Menu feature that opens a new daily quote in the shared QuoteEditor for the invoking component.
 * It shows a wait cursor during the call and turns any exception into an error message.
 */
package ingen.oasis.quotes2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.quotes2.QuoteEditor;

import istad.chs.Frame;
import istad.swing.Message;

public class NewDailyQuote extends FeatureWrapper {

    public NewDailyQuote() {
        super("ingen.oasis.quotes2.feature.NewDailyQuote",
                "New Daily Quote",
                "1.0",
                "Creates a new daily quote",
                "o5a:DailyQuoteApp");
    }

    @Override
    public void action(FeatureAction action) {
        Frame.setWaitCursor();
        try {
            QuoteEditor.getInstance().newDailyQuote(action.getComponent());
        } catch (Exception ex) {
            Message.msg(action.getComponent(), "Error creating daily quote", ex);
        }
        // This runs after the catch, so the cursor is restored whether creation succeeded or an
        // exception was reported.
        Frame.setDefaultCursor();
    }
}
