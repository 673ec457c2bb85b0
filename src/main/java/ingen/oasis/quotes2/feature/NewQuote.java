/*
 * Menu feature that asks the shared QuoteEditor to start a new project quote for the invoking
 * component. Any exception becomes an error message instead of leaving the action.
 */
package ingen.oasis.quotes2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.quotes2.QuoteEditor;

import istad.swing.Message;

public class NewQuote extends FeatureWrapper {
    
    public NewQuote() {
        super( "ingen.oasis.quotes2.feature.NewQuote",
                "New Quote",
                "1.0",
                "Creates a new quote",
                "o5a:ProjectQuoteApp" );
    }
    
    public void action( FeatureAction action ) {
        try {
            QuoteEditor.getInstance().newProjectQuote( action.getComponent() );
        } catch (Exception ex) {
            Message.msg(action.getComponent(), "Could not create new quote.", ex);
        }
    }
}
