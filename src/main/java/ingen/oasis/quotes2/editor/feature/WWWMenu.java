/*
 * A submenu listing manufacturer websites for the row selected in a bid's BOM, rebuilt each time
 * the menu is opened. When the menu is selected, reload reads the BOM from the ProjectEditorBid
 * given as its WasSelected. It then looks up the row manufacturer's entries of kind "WWW%" and
 * fills itself with WWWMenuItem entries. Deselecting or cancelling the menu needs no work, so
 * those listener methods are empty.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects2.editor.bid.ProjectEditorBid;
import ingen.oasis.quotes2.bom.BOM;

import istad.chs.specialization.WasSelected;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PHONE;
import istad.util.Debug;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class WWWMenu extends JMenu implements MenuListener {
    /**
     * Held from construction and read again on every open, so the menu always reflects the current
     * selection of this source.
     */
    WasSelected ws;
    
    public WWWMenu(WasSelected ws_) {
        ws = ws_;
        addMenuListener(this);
        setText("Website(s)");
    }

    public void menuSelected(MenuEvent e) {
        reload();
    }

    public void menuDeselected(MenuEvent e) {        
    }

    public void menuCanceled(MenuEvent e) {        
    }
    
    void reload() {
        JMenuItem mi = null;
        // Only a ProjectEditorBid can supply the BOM; for any other WasSelected the menu keeps its
        // previous entries, and with no row or no manufacturer it is left empty.
        if(ws instanceof ProjectEditorBid) {
            ProjectEditorBid ed = (ProjectEditorBid)ws;
            BOM bom = ed.getControls().getBOM();
            IQuoteTransactionSetRow row = bom.getSelectedTSRow();
            // The entries from the last open are removed first, so items for a previously selected
            // row are dropped.
            removeAll();
            if(row != null) {
                CHSC_MANUFACTURERS mfg = row.getManufacturer();
                if(mfg != null) {
                    try {               
                        removeAll();
                        CHSC_MANUFACTURER_PHONE[] phones =
                            CHSC_MANUFACTURER_PHONE.getManufacturerPhoneByKind(bom.getData().getTransactionSet().getConnection(), mfg, "WWW%");                
                        // With no entries, one disabled "(no website)" item shows the user why
                        // there is nothing to choose.
                        if(phones == null || phones.length == 0) {
                            mi = new JMenuItem("(no website)");
                            mi.setEnabled(false);
                            add(mi);                            
                        } else if(phones.length == 1) {
                            // A single entry is labelled plain "Website"; when there are several,
                            // each keeps its kind as its label.
                            mi = new WWWMenuItem(phones[0]);
                            mi.setText("Website");
                            add(mi);
                        } else {
                            for(CHSC_MANUFACTURER_PHONE p : phones) {
                                add(new WWWMenuItem(p));
                            }                        
                        }
                    } catch(Exception ex) {
                        // By this point the menu has already been cleared, so a failed lookup
                        // leaves it empty and is only logged.
                        Debug.log(ex);
                    }
                }
            }                   
        }
    }
}
