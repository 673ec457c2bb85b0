/*
 * Feature that returns the application to its home screen by calling Frame.goHome, ignoring the
 * action it receives.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;

public class GoHome extends FeatureWrapper
{
    public GoHome()
    {
        super("ingen.oasis.quotes2.editor.feature.GoHome", "Home", "1.0", "Show home screen", "o5a:HomeApp");
    }
    
    public void action(FeatureAction action)
    {
        Frame.goHome();
    }

}
