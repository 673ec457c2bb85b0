/*
 * Opens a manufacturer's website for the row selected in the BOM. It looks up the manufacturer's
 * phone entries whose kind matches "WWW%" on the transaction set's connection. With no entries
 * nothing happens, one entry is opened at once, and several are offered in a popup of WWWMenuItem
 * entries, each opening its own address. newCustomMenuItem supplies a WWWMenu instead, which
 * builds the same choices each time it opens. Errors are only logged, so the user sees nothing on
 * failure.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.specialization.WasSelected;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PHONE;
import istad.util.Debug;
import istad.util.Internet;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class WWW extends FeatureWrapper {
    private IAnyEditor ed;
    
    public WWW(IAnyEditor ed_) {
        super("ingen.oasis.quotes2.editor.feature.WWW",
              "Website", "1.0", "Show manufacturer website", null);
        ed = ed_;
    }
    
    public void action(FeatureAction action) {
        BOM bom = ed.getSelectedBOM();
        if(bom != null) {
            IQuoteTransactionSetRow row = bom.getSelectedTSRow();
            if(row != null) {
                CHSC_MANUFACTURERS mfg = row.getManufacturer();
                if(mfg != null) {
                    try {               
                        CHSC_MANUFACTURER_PHONE[] phones =
                            CHSC_MANUFACTURER_PHONE.getManufacturerPhoneByKind(bom.getData().getTransactionSet().getConnection(), mfg, "WWW%");                
                        if(phones == null || phones.length == 0)
                            return;
                        if(phones.length == 1) {
                            // The website address is kept in the entry's phone-number field, which
                            // is what surfURL is given.
                            Internet.surfURL(phones[0].getPhoneNumber());
                        } else {
                            JPopupMenu popup = new JPopupMenu("Manufcturer Websites ...");
                            for(CHSC_MANUFACTURER_PHONE p : phones) {
                                popup.add(new WWWMenuItem(p));
                            }
                            // The popup goes on the event source at (0, 0) when that source is a
                            // showing Component. If the source is a Component but not showing, the
                            // popup goes on the action's component at that component's own x and
                            // y; for example, an editor at (40, 120) gets the popup at (40, 120).
                            // If the source is not a Component at all, the action's component is
                            // used at (0, 0).
                            int nX = 0;
                            int nY = 0;
                            Component cmp = action.getComponent();
                            if((action.getEvent().getSource() instanceof Component)) {
                                Component cmpT = (Component)action.getEvent().getSource();
                                if(cmpT.isShowing())
                                    cmp = cmpT;
                                else {
                                    nX = cmp.getX();
                                    nY = cmp.getY();
                                }
                            }
                            popup.show(cmp, nX, nY);
                        }
                    } catch(Exception ex) {
                        Debug.log(ex);
                    }
                }
            }
        }
    }

    /**
     * Menus receive a submenu that is filled each time it opens, instead of this action's popup.
     */
    public JMenuItem newCustomMenuItem(Component cmpParent, WasSelected ws, String strFeature, String strParameters) {
        return new WWWMenu(ws);
    }
}
