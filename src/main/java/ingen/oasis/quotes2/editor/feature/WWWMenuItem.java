/*
 * A menu item labelled with a manufacturer entry's kind that, when chosen, opens the entry's
 * phone-number value as a web address through Internet.surfURL.
 */
package ingen.oasis.quotes2.editor.feature;

import istad.chs.supervisor.CHSC_MANUFACTURER_PHONE;
import istad.util.Internet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class WWWMenuItem extends JMenuItem implements ActionListener {
    CHSC_MANUFACTURER_PHONE phone;
    public WWWMenuItem(CHSC_MANUFACTURER_PHONE phone_) {
        phone = phone_;
        addActionListener(this);
        setText(phone.getKind());
    }

    public void actionPerformed(ActionEvent e) {
        Internet.surfURL(phone.getPhoneNumber());
    }
}
