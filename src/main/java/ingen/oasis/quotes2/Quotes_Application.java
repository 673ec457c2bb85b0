/*
 * Registers the quotes module with the host application, giving a fixed internal name, a display
 * name, an icon by size, a security check, and a new QuoteListPanel each time a panel is
 * requested.
 */
package ingen.oasis.quotes2;

import ingen.oasis.core.IApplication;
import ingen.oasis.images.Icon;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.Panel;
import istad.chs.UserContext;

import javax.swing.ImageIcon;

public class Quotes_Application implements IApplication {

    public Quotes_Application() {
    }

    public String toString() {
        return getDisplayName();
    }

    public String getName() {
        return "Quotes2";
    }

    public String getDisplayName() {
        return "Quotes";
    }

    public boolean isBold() {
        return false;
    }

    public boolean hasSecurity(UserContext cUser) {

        // Both conditions must hold: the user passes hasAccess(512, -1), and the PROJECTS_ONLY
        // preference is N. A missing preference defaults to N, so in that case only the access
        // check decides.
        if (cUser.hasAccess(512, -1) == true
         && CHSC_PREFERENCES.getPreference("PROJECTS_ONLY", "N").equals("N")) {
            return true;
        } else {
            return false;
        }
    }

    public ImageIcon getIcon(int nSize) {
        return Icon.getIcon(nSize, "o5a:QuoteApp");
    }

    public Panel getPanel() {
        return new QuoteListPanel();
    }

}
