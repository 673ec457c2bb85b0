/*
 * Lets the user apply one set of quote changes to many selected rows at once, through a modal
 * dialog. activate builds the dialog and calls setValues, which stores the user context and
 * selection and fills the three combo boxes, before showing it. Pressing Apply runs apply, which
 * turns each selected object into one or more quotes. For each quote it copies over every choice
 * that is not "** no change **", then saves and commits it if it became dirty. The dialog closes
 * only when the whole pass succeeds; the number of saved quotes is shown at the end.
 */
package ingen.oasis.quotes2.feature;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.CHSC_PROJECTVERTICAL;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.sql.DBObject;
import istad.swing.JComboBoxArrayModel;
import istad.swing.Message;

import java.awt.Component;
import java.sql.SQLException;

import javax.swing.JDialog;

import norian.swing.Locate;
import norian.swing.Position;

public class Marker_dialog extends JDialog {

    UserContext context;
    DBObject[] dbos;
    /**
     * Running total of saved quotes, raised only after a dirty quote is saved and committed, and
     * shown in the summary message at the end of apply.
     */
    int nCount = 0;
    /**
     * Cache for getClosedStatusID; it stays null until the first lookup.
     */
    Integer nClosedStatusID;

    /**
     * Does nothing unless a window can be found for cmp. Any failure while building, logging in or
     * loading lookups is shown as a message instead of being thrown. Because the dialog is modal,
     * setVisible(true) returns only after the dialog is disposed.
     */
    public static void activate(Component cmp, DBObject[] dbos) {
        if (Locate.locateWindow(cmp) != null) {
            try {
                Marker_dialog dlg = new Marker_dialog(Locate.locateWindow(cmp));
                UserContext context = UserLogin.getContext(cmp, 0x200, 4);
                // setValues must run before the dialog is shown, because apply reads the context
                // and selection it stores.
                dlg.setValues(context, dbos);
                dlg.pack();
                Position.centerWindowOnWindow(dlg, cmp);
                dlg.setVisible(true);
            } catch (Exception ex) {
                Message.msg(cmp, "Error opening Quote Mark dialog", ex);
            }
        }
    }

    /**
     * Both lookup models put the "** no change **" string ahead of the database rows. Later code
     * tests the selected item's type, so choosing that string leaves the matching quote field
     * untouched.
     */
    public void setValues(UserContext context, DBObject[] dbos) throws SQLException {
        this.context = context;
        this.dbos = dbos;

        // lookups
        JComboBoxArrayModel mVertical = new JComboBoxArrayModel("** no change **", CHSC_PROJECTVERTICAL.getAllRows(context.getAnyConnection()));
        this.cmbVerticalMarket.setModel(mVertical);

        JComboBoxArrayModel mStatus = new JComboBoxArrayModel("** no change **", CHSC_QUOTE_STATUS.getAll(context.getAnyConnection()));
        this.cmbStatus.setModel(mStatus);

        // The exact text of the last two entries is matched in getQuoteAttributesNotStatus, so any
        // wording change must be made in both places.
        cmbNationalAccount.addItem("** no change **");
        cmbNationalAccount.addItem("Is National Account");
        cmbNationalAccount.addItem("Not National Account");
    }

    /** Creates new form Marker_dialog */
    public Marker_dialog(java.awt.Window parent) {
        super(parent);
        // Modal mode is what makes activate's setVisible call block until Apply or Cancel disposes
        // the dialog.
        super.setModal(true);
        initComponents();
    }

    /**
     * Selected quotes with parent type 12 are widened to every quote matching their parent's ids;
     * other quotes are handled alone. Bid packages go straight to the matching-quote path. Objects
     * of any other type are skipped without notice.
     */
    void apply() throws SQLException {
        for (DBObject dbo : dbos) {
            if (dbo instanceof CHSC_QUOTE) {
                CHSC_QUOTE q = (CHSC_QUOTE) dbo;
                if (q.getParentType() == 12) {
                    processProject(q.getParentDBID(), q.getParentID(), q.getParentSubID());
                } else {
                    processQuote(q.getDBID(), q.getQuoteID());
                }
            } else if (dbo instanceof CHSC_PROJECTBIDPACKAGE) {
                CHSC_PROJECTBIDPACKAGE p = (CHSC_PROJECTBIDPACKAGE) dbo;
                processProject(p.getDBID(), p.getProjectID(), p.getPackageID());
            }
        }
        Message.msg(this, "Updated quotes", "A total of " + nCount + " selected quotes were updated.");
    }

    /**
     * Fetches all quotes matching the given ids. Quotes already in the closed status keep it, but
     * still take the vertical market and national account changes. Each dirty quote is committed
     * on its own, so if an exception stops the loop, earlier quotes stay saved. The exception then
     * reaches cmdApplyActionPerformed.
     */
    void processProject(String strProjectDBID, int nProjectID, int nPackageID) throws SQLException {
        CHSC_QUOTE[] quotes = CHSC_QUOTE_Factory.getInstance().getMatchingQuotes(context, 12, strProjectDBID, nProjectID, nPackageID);
        for (CHSC_QUOTE q : quotes) {
            if (q.getStatus() != getClosedStatusID()) {
                getQuoteStatusOnly(q);
            }
            getQuoteAttributesNotStatus(q);
            if (q.isDirty()) {
                q.save(context.getAnyConnection());
                context.commit();
                nCount++;
            }
        }
    }

    /**
     * Looks up the closed status once and caches its id. If no closed status exists, -1 is stored
     * so the lookup is not repeated, and later calls return the cached value.
     */
    int getClosedStatusID() {
        if (nClosedStatusID == null) {
            CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getClosed();
            if (status == null) {
                nClosedStatusID = -1;
            } else {
                nClosedStatusID = status.getQuoteStatusID();
            }
        }
        return nClosedStatusID;
    }

    /**
     * Unlike processProject, the selected status is applied even when the quote is closed. If no
     * quote is found for the ids, it is skipped.
     */
    void processQuote(String strDBID, int nQuoteID) throws SQLException {
        CHSC_QUOTE q = CHSC_QUOTE_Factory.getInstance().getQuote(context, strDBID, nQuoteID);
        if (q != null) {
            getQuoteStatusOnly(q);
            getQuoteAttributesNotStatus(q);
            if (q.isDirty()) {
                q.save(context.getAnyConnection());
                context.commit();
                nCount++;
            }
        }
    }

    void getQuoteStatusOnly(CHSC_QUOTE q) {
        // Only a real status row changes the quote; the placeholder string fails the instanceof
        // test.
        if (this.cmbStatus.getSelectedItem() instanceof CHSC_QUOTE_STATUS) {
            CHSC_QUOTE_STATUS s = (CHSC_QUOTE_STATUS) this.cmbStatus.getSelectedItem();
            q.setStatus(s.getQuoteStatusID());
        }
    }

    /**
     * Sets the vertical market when a vertical row is chosen. It then maps "Is National Account"
     * to "Y" and "Not National Account" to "N". The placeholder string falls to the default case
     * and changes nothing.
     */
    void getQuoteAttributesNotStatus(CHSC_QUOTE q) {
        if (this.cmbVerticalMarket.getSelectedItem() instanceof CHSC_PROJECTVERTICAL) {
            CHSC_PROJECTVERTICAL v = (CHSC_PROJECTVERTICAL) this.cmbVerticalMarket.getSelectedItem();
            q.setVerticalMarket(v.getVertical());
        }

        // The cast holds because setValues adds only strings to this combo box.
        String strNationalAccount = (String) this.cmbNationalAccount.getSelectedItem();
        if (strNationalAccount != null) {
            switch (strNationalAccount) {
                case "Is National Account":
                    q.setNationalAccount("Y");
                    break;
                case "Not National Account":
                    q.setNationalAccount("N");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        cmdApply = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        cmbVerticalMarket = new istad.swing.LabeledComboBox();
        cmbStatus = new istad.swing.LabeledComboBox();
        cmbNationalAccount = new istad.swing.LabeledComboBox();

        // Closing the window disposes it without calling apply, the same as pressing Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Mark selected projects as ...");

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdApply.setText("Apply");
        cmdApply.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdApplyActionPerformed(evt);
            }
        });
        jPanel1.add(cmdApply);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });
        jPanel1.add(cmdCancel);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.Y_AXIS));

        cmbVerticalMarket.setCaption("Vertical Market:  ");
        jPanel3.add(cmbVerticalMarket);

        cmbStatus.setCaption("Status:  ");
        jPanel3.add(cmbStatus);

        cmbNationalAccount.setCaption("National Account:  ");
        jPanel3.add(cmbNationalAccount);

        jPanel2.add(jPanel3);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cmdApplyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdApplyActionPerformed
        // dispose runs only when apply finishes without an exception. On an error the dialog stays
        // open with its choices, and quotes committed before the failure remain saved.
        try {
            apply();
            dispose();
        } catch (Exception ex) {
            Message.msg(this, "Error updating quote(s)", ex);
        }
    }//GEN-LAST:event_cmdApplyActionPerformed

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed

    // Variables declaration//GEN-BEGIN:variables
    private istad.swing.LabeledComboBox cmbNationalAccount;
    private istad.swing.LabeledComboBox cmbStatus;
    private istad.swing.LabeledComboBox cmbVerticalMarket;
    private javax.swing.JButton cmdApply;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    // End of variables declaration//GEN-END:variables
}
