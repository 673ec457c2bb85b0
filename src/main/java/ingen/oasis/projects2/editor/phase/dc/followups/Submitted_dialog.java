/*
 * A modal dialog edits the submittal details of a bid followup: submitted-on date, returned-on
 * date and the customer contact it was submitted to. activate finds an owner window, sizes and
 * centres the dialog, and calls setValues to load the followup into the fields before showing it.
 * OK runs save, which writes the fields back into the same followup object, notifies the model's
 * listeners and closes. Cancel, Escape or the window close button only dispose the dialog and
 * leave the followup unchanged.
 */
package ingen.oasis.projects2.editor.phase.dc.followups;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.projects.CHSC_PROJECTBIDFOLLOWUP;
import istad.swing.GUI;
import istad.swing.JComboBoxArrayModel;
import istad.swing.LabeledComboBox;
import istad.swing.LabeledDateField;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Submitted_dialog extends JDialog {

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private LabeledComboBox	cmbContacts;
    private JButton 		cmdCancel;
    private JButton 		cmdOk;
    private JPanel 			jPanel1;
    private JPanel 			jPanel2;
    private JPanel 			jPanel3;
    private LabeledDateField tfReturnedOn;
    private LabeledDateField tfSubmittedOn;
    // End of variables declaration//GEN-END:variables

    Model model;
    /**
     * Both fields are assigned only in setValues, and save reads them, so setValues must run
     * before save can be triggered.
     */
    CHSC_PROJECTBIDFOLLOWUP followup;

    /**
     * An owning dialog takes precedence over an owning frame; if the component has neither, no
     * dialog is created and the call does nothing.
     */
    public static void activate(Component cmp, Model model, CHSC_PROJECTBIDFOLLOWUP	followup) {
        Submitted_dialog dlg  = null;
        if (GUI.locateJDialog(cmp) != null)
            dlg = new Submitted_dialog(GUI.locateJDialog(cmp));
        else if (GUI.locateJFrame(cmp) != null)
            dlg = new Submitted_dialog(GUI.locateJFrame(cmp));
        if (dlg != null) {
            try {
                // Escape is bound to Cancel and Enter to OK.
                GUI.addESCListener(dlg, dlg.cmdCancel);
                dlg.getRootPane().setDefaultButton(dlg.cmdOk);
                dlg.setSize(400, 300);
                GUI.centerWindowOnWindow(dlg, cmp);
                // Loading runs before setVisible, so if reading contacts fails the error is
                // reported and the dialog is never shown.
                dlg.setValues(model, followup);
                dlg.setVisible(true);
            } catch (Exception ex) {
                Message.msg(cmp, "Error adding customer tip", ex);
            }
        }
    }


    /**
     * Copies the followup's two dates into the date fields, loads the distributor's customer
     * contacts into the combo, and preselects the contact whose ID and DBID both match the
     * followup's stored submitted-to contact.
     */
    void setValues(Model model, CHSC_PROJECTBIDFOLLOWUP followup) throws SQLException {
        this.model = model;
        this.followup = followup;
        tfSubmittedOn.setValue(followup.getSubmittedOn());
        tfReturnedOn.setValue(followup.getSubmittalReturnedOn());
        CHSC_CONTACTS[]		cnts = CHSC_CONTACTS_Factory.getInstance().getCustomerContacts(model.getContext(), followup.getDistributorID(), true);
        // The model starts with an empty-string entry ahead of the contacts, so the user can pick
        // no contact and every index is offset by one.
        cmbContacts.setModel(new JComboBoxArrayModel("", cnts));
        // With a blank stored DBID the search is skipped and the blank entry stays selected.
        if (!StringExtras.isBlankNULL(followup.getSubmittedToContactDBID())) {
            for (int nIndex = 0; nIndex < cmbContacts.getModel().getSize(); nIndex++) {
                // Index 0 holds the blank string, not a contact, so the type check is needed
                // before the cast.
                if (cmbContacts.getItemAt(nIndex) instanceof CHSC_CONTACTS) {
                    CHSC_CONTACTS cnt = (CHSC_CONTACTS) cmbContacts.getItemAt(nIndex);
                    // Both keys must match; a contact with the right ID but a different DBID is
                    // not selected, and if nothing matches the selection is left as it was.
                    if (   cnt.getContactID() == followup.getSubmittedToContactID()
                        && cnt.getDBID().equals(followup.getSubmittedToContactDBID())) {
                        cmbContacts.setSelectedIndex(nIndex);
                            break;
                    }
                }
            }
        }
        // The context is committed after the contact lookup, which ends the read.
        model.getContext().commit();
    }

    /**
     * If the blank entry is selected, the followup gets a null contact DBID and contact ID 0,
     * which clears the previous contact.
     */
    void save() {
        try {
            String strContactDBID = null;
            int nContactID = 0;
            if (cmbContacts.getSelectedItem() instanceof CHSC_CONTACTS) {
                CHSC_CONTACTS cnt = (CHSC_CONTACTS) cmbContacts.getSelectedItem();
                strContactDBID = cnt.getDBID();
                nContactID = cnt.getContactID();
            }
            followup.setSubmittedToContactDBID(strContactDBID);
            followup.setSubmittedToContactID(nContactID);
            followup.setSubmittedOn(tfSubmittedOn.getDateValue());
            followup.setSubmittalReturnedOn(tfReturnedOn.getDateValue());
            // Listeners are notified before the dialog closes; if any step throws, the message is
            // shown and the dialog stays open with the user's input.
            model.fireListeners();
            dispose();
        } catch (Exception ex) {
            Message.msg(this, "Error adding comment", ex);
        }
    }

    /** Creates new form Submitted_dialog */
    public Submitted_dialog(JDialog owner) {
        // The second argument makes the dialog modal, so setVisible in activate blocks until it is
        // closed.
        super(owner, true);
        initComponents();
    }

    /** Creates new form Submitted_dialog */
    public Submitted_dialog(JFrame owner) {
        super(owner, true);
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel2 = new JPanel();
        cmdOk = new JButton();
        cmdCancel = new JButton();
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        tfSubmittedOn = new LabeledDateField();
        cmbContacts = new LabeledComboBox();
        tfReturnedOn = new LabeledDateField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Submittal information");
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

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_END);

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        // Three rows and zero columns stack the two date fields and the contact combo vertically.
        jPanel3.setLayout(new GridLayout(3, 0));

        // Both date fields accept an empty value, which save passes on to the followup.
        tfSubmittedOn.setAllowNull(true);
        tfSubmittedOn.setCaption("Submitted on:  ");
        jPanel3.add(tfSubmittedOn);

        cmbContacts.setCaption("Submitted To:  ");
        jPanel3.add(cmbContacts);

        tfReturnedOn.setAllowNull(true);
        tfReturnedOn.setCaption("Returned on:  ");
        jPanel3.add(tfReturnedOn);

        jPanel1.add(jPanel3);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

	private void cmdOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdOkActionPerformed
	    save();
	}//GEN-LAST:event_cmdOkActionPerformed

	private void cmdCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
	    dispose();
	}//GEN-LAST:event_cmdCancelActionPerformed

}
