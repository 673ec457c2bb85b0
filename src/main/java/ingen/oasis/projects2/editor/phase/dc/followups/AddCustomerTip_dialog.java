/*
 * Modal dialog that records a customer note for one distributor. The note has a reporting user,
 * optional text and an optional contact the user was talking with. `activate` builds the dialog
 * under the nearest dialog or frame, then `setValues` fills the user and one radio button per
 * customer contact, with "Nobody" first. The "[Add Contact]" label opens a quick contact editor
 * and adds the new contact as a selected radio button. The label is moved to the end of the panel
 * each time, so it stays below the contacts. Ok calls `save`, which sends the chosen contact, user
 * and text to `Model.addCustomerNote` and closes the dialog only if that succeeds.
 */
package ingen.oasis.projects2.editor.phase.dc.followups;

import ingen.oasis.interapp.contacts.Dialogs;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.LabeledUserSelector;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import norian.swing.spell.HighlighterFactory;

public class AddCustomerTip_dialog extends JDialog {
    Model model;
    String strDistributorID;

    /**
     * An owning dialog is preferred over a frame. If `cmp` has neither, no dialog is built and
     * nothing is shown.
     */
    public static void activate(Component cmp, Model model, String strDistributorID){
        AddCustomerTip_dialog dlg = null;
        if(GUI.locateJDialog(cmp) != null){
            dlg = new AddCustomerTip_dialog(GUI.locateJDialog(cmp));
        }else if(GUI.locateJFrame(cmp)!= null){
            dlg = new AddCustomerTip_dialog(GUI.locateJFrame(cmp));
        }
        if(dlg != null){
            try {
                GUI.addESCListener(dlg, dlg.cmdCancel);
                dlg.getRootPane().setDefaultButton(dlg.cmdOk);
                dlg.setSize(400,300);
                GUI.centerWindowOnWindow(dlg, cmp);
                // Values are filled before `setVisible`, because the dialog is modal and
                // `setVisible(true)` blocks until it is disposed.
                dlg.setValues(model, strDistributorID);
                dlg.setVisible(true);
            } catch (Exception ex) {
                Message.msg(cmp,"Error adding customer tip",ex);
            }
        }
    }
    /**
     * The reporting user defaults to the context's current user. The contacts are fetched with the
     * flag `true`, and the context is committed after the read.
     */
    void setValues(Model model, String strDistributorID) throws SQLException {
        this.model = model;
        this.strDistributorID =strDistributorID;
        cmbUser.setValue(model.getContext().getUser());

        CHSC_CONTACTS cnts[] = CHSC_CONTACTS_Factory.getInstance().getCustomerContacts(model.getContext(), strDistributorID, true);
        // The "Nobody" button carries a null contact and is added first and selected, so saving
        // without a choice records no contact.
        Contact ccNobody = new Contact(null);
        pnlContacts.add(ccNobody);

        for(CHSC_CONTACTS cnt:cnts){
            pnlContacts.add(new Contact(cnt));
        }
        ccNobody.setSelected(true);
        model.getContext().commit();
        // The label is removed and added again so that it sits after the newly added contact
        // buttons.
        pnlContacts.remove(lblAddContact);
        pnlContacts.add(lblAddContact);
    }
    /**
     * Radio button that holds one contact, or null for "Nobody". It joins the group `bg` in its
     * constructor, so `bg` must exist before any `Contact` is built.
     */
    public class Contact extends JRadioButton{
        CHSC_CONTACTS cnt;
        public Contact(CHSC_CONTACTS cnt){
            this.cnt = cnt;
            if(cnt == null){
                setText("Nobody");
            }else{
                setText(cnt.getFullName());
            }
            bg.add(this);
            setOpaque(false);
        }
        public CHSC_CONTACTS getContact(){
            return cnt;
        }
    }
    /**
     * The first selected button in the group decides the contact. "Nobody" leaves the DB ID null
     * and the contact ID 0. If `addCustomerNote` throws, a message is shown and the dialog stays
     * open for another try.
     */
    void save(){
        try {
            String strContactDBID=null;
            int nContactID = 0;
            CHSC_CONTACTS cnt;
            for(Enumeration members = bg.getElements();members.hasMoreElements();){
                Contact cc = (Contact) members.nextElement();
                if(cc.isSelected()){
                    cnt = cc.getContact();
                    if(cnt!= null){
                        strContactDBID = cnt.getDBID();
                        nContactID = cnt.getContactID();
                    }
                    break;
                }
            }
            model.addCustomerNote(strDistributorID, strContactDBID, nContactID, cmbUser.getUserID(), ta.getText());
            dispose();
        } catch (Exception ex) {
            Message.msg(this,"Error adding comment",ex);
        }
    }
    /**
     * The distributor is looked up again from `strDistributorID` to seed the quick editor. A null
     * result from `quickEdit` leaves the panel as it was.
     */
    void addContact(){
        try {
            CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(model.getContext(), strDistributorID);
            CHSC_CONTACTS cnt = Dialogs.getInstance().quickEdit(this, dist);
            if(cnt!= null){
                pnlContacts.remove(lblAddContact);
                Contact ccNew = new Contact(cnt);
                bg.add(ccNew);
                pnlContacts.add(ccNew);
                ccNew.setSelected(true);
                pnlContacts.add(lblAddContact);
                // The scroll pane is laid out again and repainted so the new button shows at once.
                tabs.invalidate();
                tabs.validate();
                tabs.repaint();
            }
        } catch (Exception ex) {
            Message.msg(this,"Error adding contact",ex);
        }
    }
    /**
     * A failure while attaching the spell checker to the text area is only logged, so the dialog
     * still opens.
     */
    public AddCustomerTip_dialog(JDialog dlg) {
        super(dlg, true);
        initComponents();
        try{
            HighlighterFactory.getInstance().addChecker(ta);
        }catch(Exception ex){
            Debug.log(ex);
        }
    }
    public AddCustomerTip_dialog(JFrame dlg) {
        super(dlg, true);
        initComponents();
        try{
            HighlighterFactory.getInstance().addChecker(ta);
        }catch(Exception ex){
            Debug.log(ex);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        bg = new ButtonGroup();
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        cmbUser = new LabeledUserSelector();
        jPanel2 = new JPanel();
        cmdOk = new JButton();
        cmdCancel = new JButton();
        jScrollPane1 = new JScrollPane();
        ta = new JTextArea();
        tabs = new JScrollPane();
        jPanel4 = new JPanel();
        pnlContacts = new JPanel();
        jLabel1 = new JLabel();
        lblAddContact = new JLabel();

        // Closing the window disposes the dialog without saving, the same as Cancel.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Add Customer Tip.");
        setModal(true);
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                AddCustomerTip_dialog.this.windowOpened(evt);
            }
        });

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel3.setLayout(new GridLayout());

        cmbUser.setCaption("Comments reported by:  ");
        jPanel3.add(cmbUser);

        jPanel1.add(jPanel3);

        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdOk.setText("Ok");
        cmdOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdOkActionPerformed(evt);
            }
        });

        jPanel2.add(cmdOk);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel2.add(cmdCancel);

        getContentPane().add(jPanel2, BorderLayout.PAGE_END);

        ta.setColumns(20);
        ta.setRows(5);
        jScrollPane1.setViewportView(ta);

        getContentPane().add(jScrollPane1, BorderLayout.CENTER);

        jPanel4.setBackground(new Color(14609663));
        jPanel4.setBorder(BorderFactory.createEtchedBorder());
        jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT));

        pnlContacts.setOpaque(false);
        pnlContacts.setLayout(new BoxLayout(pnlContacts, BoxLayout.Y_AXIS));

        jLabel1.setText("Talking With:");
        pnlContacts.add(jLabel1);

        lblAddContact.setFont(new Font("Tahoma", 1, 11));
        lblAddContact.setForeground(new Color(0, 0, 255));
        lblAddContact.setText("[Add Contact]");
        lblAddContact.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // A click on the label calls `addContact`.
        lblAddContact.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                AddCustomerTip_dialog.this.mouseClicked(evt);
            }
        });

        pnlContacts.add(lblAddContact);

        jPanel4.add(pnlContacts);

        tabs.setViewportView(jPanel4);

        // The contact list sits in its own scroll pane on the right, so long lists can scroll.
        getContentPane().add(tabs, BorderLayout.EAST);

        // The packed size is later replaced by the fixed 400×300 set in `activate`.
        pack();
    }

private void cmdCancelActionPerformed(ActionEvent evt) {
    dispose();
}

private void cmdOkActionPerformed(ActionEvent evt) {
    save();
}

/**
 * Puts the caret in the note text as soon as the dialog opens.
 */
private void windowOpened(WindowEvent evt) {
    ta.requestFocus();
}

private void mouseClicked(MouseEvent evt) {
    addContact();
}
    private ButtonGroup bg;
    private LabeledUserSelector cmbUser;
    private JButton cmdCancel;
    private JButton cmdOk;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JLabel lblAddContact;
    private JPanel pnlContacts;
    private JTextArea ta;
    private JScrollPane tabs;

}
