/*
 * Builds a modeless dialog that shows when the quote's local recovery file and its server copy
 * were last changed, and lets the user load either one into the open BOM. activate finds an owner
 * dialog or frame, then packs, fills and centres the dialog. setValues must run before either view
 * action, because it stores the BOM and both files those actions restore. Each view restores a
 * file through the BOM's checkpoint, reloads the quote transaction set and rebinds the BOM. The
 * Close button resets the checkpoints before disposing.
 */
package ingen.oasis.quotes2.bom;

import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.supervisor.CHSC_USERS;
import istad.print.Styles;
import istad.swing.GUI;
import istad.swing.Message;

import java.awt.Component;
import java.io.File;
import java.util.Date;

/* Lets the user view either the unsaved local checkpoint
 * or the version currently saved to the server.
 */
public class AutoRecovery extends javax.swing.JDialog {

    /**
     * Shared formatter for the dates shown in both labels.
     */
    static Styles styles = Styles.getInstance();

    BOM bom;

    /**
     * Local recovery file reported by the checkpoint, or null when there is none.
     */
    File fileUnsaved;
    /**
     * File returned by doBackup in setValues, which viewSaved restores.
     */
    File fileSaved;

    public static void activate(Component cmp, BOM bom) {

        AutoRecovery dlg = null;
        // An owning dialog is preferred over a frame. If the component has neither, no dialog is
        // shown and nothing is reported.
        if (GUI.locateJDialog(cmp) != null) {
            dlg = new AutoRecovery(GUI.locateJDialog(cmp));
        } else if (GUI.locateJFrame(cmp) != null) {
            dlg = new AutoRecovery(GUI.locateJFrame(cmp));
        }
        if (dlg != null) {
            try {
                // The window is sized here from the initial label texts, and setValues changes
                // those texts afterwards without packing again.
                dlg.pack();
                dlg.setValues(bom);
                GUI.centerWindowOnWindow(dlg, cmp);
                dlg.setVisible(true);
            } catch (Exception ex) {
                // A failure in setValues, such as in doBackup, is reported here, and the dialog is
                // then never made visible.
                Message.msg(cmp, "Unable to show checkpoints", ex);
            }
        }
    }

    public void setValues(BOM bom) throws Exception {

        this.bom = bom;

        // doBackup runs every time values are set, before the local file is looked up.
        this.fileSaved = bom.getData().getCheckpoint().doBackup();

        // For example, the saved label reads "Saved <formatted update date> by <user display ID>",
        // built from the quote's update date and update user.
        String text
         = styles.DTFormat(this.bom.getData().getTransactionSet().getQuote().getUpdateDate())
         + " by "
         + CHSC_USERS.getUserDisplayID(this.bom.getData().getTransactionSet().getContext(),
          this.bom.getData().getTransactionSet().getQuote().getUpdateUser());
        this.lblSavedDate1.setText("Saved " + text);

        this.fileUnsaved = bom.getData().getCheckpoint().getActiveRecoveryFile();

        // The checks run in order: a missing backup gives NOT AVAILABLE even when a local file
        // exists. Otherwise a missing local file gives "No local file.". Otherwise the local
        // file's last-modified time is formatted and shown.
        if (this.fileSaved == null) {
            text = " NOT AVAILABLE.";
        } else if (this.fileUnsaved == null) {
            text = "No local file.";
        } else {
            Date date = new Date(fileUnsaved.lastModified());
            text = styles.DTFormat(date) + " (on local hard drive).";
        }
        this.lblUnsavedDate.setText("Saved " + text);
    }

    /**
     * Creates new form AutoRecovery
     */
    public AutoRecovery(javax.swing.JDialog dlg) {
        // Passing false makes the dialog modeless, so setVisible in activate returns at once and
        // the owner window stays usable.
        super(dlg, false);
        initComponents();
    }

    /**
     * Creates new form AutoRecovery
     */
    public AutoRecovery(javax.swing.JFrame dlg) {
        super(dlg, false);
        initComponents();
    }

    public void viewUnsaved() {
        try {
            // The steps go in order: restore the file, reload the quote transaction set, then
            // rebind the BOM. The cast throws ClassCastException if the transaction set is not a
            // QuoteTransactionSet, and the catch reports that too.
            this.bom.getData().getCheckpoint().restore(this, this.fileUnsaved);
            QuoteTransactionSet qts = ((QuoteTransactionSet) this.bom.getData().getTransactionSet());
            qts.reload();
            this.bom.rebind();
        } catch (Exception ex) {
            Message.msg(this, "Error showing unsaved quote", ex);
        }
    }

    public void viewSaved() {
        try {
            // Same steps as viewUnsaved, but with the backup file made in setValues.
            this.bom.getData().getCheckpoint().restore(this, this.fileSaved);
            QuoteTransactionSet qts = ((QuoteTransactionSet) this.bom.getData().getTransactionSet());
            qts.reload();
            this.bom.rebind();
        } catch (Exception ex) {
            Message.msg(this, "Error showing unsaved quote", ex);
        }
    }

    public void cleanup() {
        //Clear the checkpoints and start a new one
        this.bom.getData().getCheckpoint().cleanup();
        this.bom.checkpoint();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        lblUnsavedDate = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        cmdViewUnsaved = new javax.swing.JButton();
        jPanel6 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        lblSavedDate1 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        cmdViewUnsaved1 = new javax.swing.JButton();

        // Closing from the window frame only disposes the dialog, so checkpoint cleanup happens
        // only through the Close button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Auto Recovery...");

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jButton1.setText("Close");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton1);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel1.setText("OASIS has detected an unsaved change to the quote ...");
        getContentPane().add(jLabel1, java.awt.BorderLayout.PAGE_START);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // jPanel5 stacks the local-change panel above the server-version panel.
        jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5, javax.swing.BoxLayout.Y_AXIS));

        // Each titled panel puts its two labels in the centre and its view button at the east
        // edge.
        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Unsaved change", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 12))); // NOI18N
        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.Y_AXIS));

        lblUnsavedDate.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lblUnsavedDate.setText("Date of chage:  ");
        jPanel4.add(lblUnsavedDate);

        jLabel2.setText("(Click view to show this change. The view that is saved is kept.)  ");
        jPanel4.add(jLabel2);

        jPanel3.add(jPanel4, java.awt.BorderLayout.CENTER);

        cmdViewUnsaved.setText("view");
        cmdViewUnsaved.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdViewUnsavedActionPerformed(evt);
            }
        });
        jPanel3.add(cmdViewUnsaved, java.awt.BorderLayout.EAST);

        jPanel5.add(jPanel3);

        jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Version currently saved to server", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 12))); // NOI18N
        jPanel6.setLayout(new java.awt.BorderLayout());

        jPanel7.setLayout(new javax.swing.BoxLayout(jPanel7, javax.swing.BoxLayout.Y_AXIS));

        lblSavedDate1.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lblSavedDate1.setText("Date of chage:  ");
        jPanel7.add(lblSavedDate1);

        jLabel3.setText("(Click view to show this change. The view that is saved is kept.)  ");
        jPanel7.add(jLabel3);

        jPanel6.add(jPanel7, java.awt.BorderLayout.CENTER);

        cmdViewUnsaved1.setText("view");
        // cmdViewUnsaved1 sits in the server-version panel and leads to viewSaved.
        cmdViewUnsaved1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdViewUnsaved1ActionPerformed(evt);
            }
        });
        jPanel6.add(cmdViewUnsaved1, java.awt.BorderLayout.EAST);

        jPanel5.add(jPanel6);

        jPanel2.add(jPanel5);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // cleanup runs before dispose, so the checkpoints are cleared and a new one is started as
        // the dialog closes.
        this.cleanup();
        this.dispose();
    }//GEN-LAST:event_jButton1ActionPerformed

    private void cmdViewUnsavedActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdViewUnsavedActionPerformed
        viewUnsaved();
    }//GEN-LAST:event_cmdViewUnsavedActionPerformed

    private void cmdViewUnsaved1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdViewUnsaved1ActionPerformed
        viewSaved();
    }//GEN-LAST:event_cmdViewUnsaved1ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cmdViewUnsaved;
    private javax.swing.JButton cmdViewUnsaved1;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JLabel lblSavedDate1;
    private javax.swing.JLabel lblUnsavedDate;
    // End of variables declaration//GEN-END:variables
}
