/*
 * A modal dialog that edits a QTSModelFilter in place, with a Line Type tab of check boxes for row
 * types and a Manufacturers tab holding one check box per manufacturer of the transaction set.
 * activate finds the owning window, builds the dialog, loads the filter into it with setValues,
 * and blocks on setVisible until a button disposes it. Ok copies the boxes back into the filter
 * through getValues, Reset turns the types on and clears the manufacturers, and Cancel changes
 * nothing. Nothing here refreshes a table; activate's return value tells the caller whether the
 * filter was written.
 */
package ingen.oasis.quotes2.bom;

import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.swing.Message;

import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.JCheckBox;

import norian.swing.Locate;
import norian.swing.Position;
import norian.util.Debug;
import norian.util.NString;

/**
 * Dialog that allows user to hide and show lines of a transaction set ...
 */
public class QTSModelFilter_dialog extends javax.swing.JDialog {

    /**
     * Set only by getValues and reset, and read by activate once the modal dialog has closed.
     */
    boolean    bChanged = false;
    /**
     * Both set and filter are read by ManufacturerRow's constructor, so setValues assigns them
     * before it builds any row.
     */
    IQuoteTransactionSet    set;
    QTSModelFilter    filter;
    
    /**
     * A non-static inner class, so each box can reach the dialog's set and filter; it keeps its
     * manufacturer so getValues can turn a checked box back into a filter key.
     */
    public class ManufacturerRow
            extends JCheckBox
    {
        IQuoteManufacturer    qm;
        ManufacturerRow(IQuoteManufacturer    qm) throws SQLException
        {
            this.qm = qm;
            String    strResell = "";
            // The " (Resell)" suffix appears only for resell entries, and only when Specialization
            // reports isRep.
            if (qm.isResell() && Specialization.getApplication().isRep())
                strResell = " (Resell)";
            
            // The name lookup may throw SQLException, which ends setValues and is reported by
            // activate.
            String    strName = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(set.getContext(), qm.getManufacturerID());
            setText(strName + strResell);
            // Starts checked only if the filter already holds this manufacturer's key, so with no
            // manufacturer filter every box starts unchecked.
            setSelected(filter.isIncluded(qm));
        }
    }
            
    /**
     * show the filter dialog and store the user's choices in the filter.
     * @return true if the user pressed Ok or Reset
     */
    static public boolean activate(Component    cmp, UserContext context, IQuoteTransactionSet    set, QTSModelFilter    filter)
    {
        // Stays false when no window is found, when anything throws, and when the user cancels.
        boolean    bChanged = false;
        
        // With no owning window, nothing is shown and false is returned.
        if (Locate.locateWindow(cmp) != null)
        try {
            QTSModelFilter_dialog    dlg = new QTSModelFilter_dialog(Locate.locateWindow(cmp));
            
            dlg.setValues(context, set, filter);
            
            dlg.pack();
            Position.centerWindowOnWindow(dlg, cmp);
            // The dialog is modal, so this call returns only after a button handler or the
            // window's close box disposes it.
            dlg.setVisible(true);
            
            bChanged = dlg.bChanged;
        }catch(Exception    ex)
        {
            Message.msg(cmp, "Error showing filter", ex);
        }
            
        return bChanged;
    }

    /**
     * Creates new form QTSModelFilter_dialog
     */
    public QTSModelFilter_dialog(java.awt.Window parent) {
        super(parent);
        setModal(true);
        initComponents();
    }
    
    void setValues(UserContext context, IQuoteTransactionSet    set, QTSModelFilter    filter) throws Exception
    {
        this.set = set;
        this.filter = filter;
        
        cbParts.setSelected(filter.bParts);
        cbNotes.setSelected(filter.bNotes);
        cbKits.setSelected(filter.bKits);
        cbAccessories.setSelected(filter.bAccessories);
        cbComponents.setSelected(filter.bComponents);
        cbLamps.setSelected(filter.bLamps);
        cbCharges.setSelected(filter.bCharges);
        
        //
        //  sort manufacturers by name ...
        //
        ArrayList<ManufacturerRow> al = new ArrayList<ManufacturerRow>();
        // Entries with a blank ID get no box, so they can never be chosen in the filter.
        for (IQuoteManufacturer    qm : set.getManufacturerList())
        {
            // skip manufacturers without an id.
            if (NString.blank(qm.getManufacturerID()) == false)
            {
                ManufacturerRow    row = new ManufacturerRow(qm);
                al.add(row);
            }
        }
        // Sorts by manufacturer name, falling back to the ID when no manufacturer object is found
        // or the lookup throws. Resell entries get ":R" appended, so "ABC:R" sorts after "ABC".
        // compareTo is case-sensitive, so uppercase names come before lowercase ones.
        al.sort(new Comparator<ManufacturerRow>()
            {
                public int compare(ManufacturerRow    row1, ManufacturerRow    row2)
                {
                    String    str1 = getKey(row1);
                    String    str2 = getKey(row2);
                    return str1.compareTo(str2);
                }
                
                String    getKey(ManufacturerRow    row)
                {
                    String    str = row.qm.getManufacturerID();

                    try {
                        if (row.qm.getManufacturer() != null)
                            str = row.qm.getManufacturer().getManufacturerName();
                        
                    }catch(Exception    ex)
                    {
                        Debug.getInstance().log(ex);
                    }
                    
                    if (row.qm.isResell())
                        str = str + ":R";

                    return str;
                }

            });
        
        //
        //  add the manufacturers in
        //
        for (ManufacturerRow    row : al)
            pnlManufacturers.add(row);
    }
    
    /**
     * Called by Ok. It copies each type box into the filter and rebuilds the manufacturer keys
     * from the checked rows; the overage flag has no box here and keeps its value. If no
     * manufacturer is checked, the key set stays empty, which the filter treats as no restriction,
     * so every manufacturer shows.
     */
    void getValues()
    {
        filter.bParts = cbParts.isSelected();
        filter.bNotes = cbNotes.isSelected();
        filter.bKits = cbKits.isSelected();
        filter.bAccessories = cbAccessories.isSelected();
        filter.bComponents = cbComponents.isSelected();
        filter.bLamps = cbLamps.isSelected();
        filter.bCharges = cbCharges.isSelected();
        
        filter.clearManufacturers();
        
        for (java.awt.Component    cmp : pnlManufacturers.getComponents())
            if (cmp instanceof ManufacturerRow)
            {
                ManufacturerRow    mr = (ManufacturerRow)cmp;
                if (mr.isSelected())
                    filter.addManufacturer(mr.qm);
                
            }
            
        bChanged = true;
    }

    /**
     * Called by Reset; it turns the seven boxed types on and clears the manufacturers without
     * reading any box.
     */
    void reset()
    {
        filter.bParts = true;
        filter.bAccessories = true;
        filter.bNotes = true;
        filter.bKits = true;
        filter.bComponents = true;
        filter.bLamps = true;
        filter.bCharges = true;
        
        filter.clearManufacturers();
        
        bChanged = true;
    }
    

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        cmdOk = new javax.swing.JButton();
        cmdReset = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        cbParts = new javax.swing.JCheckBox();
        cbKits = new javax.swing.JCheckBox();
        cbAccessories = new javax.swing.JCheckBox();
        cbComponents = new javax.swing.JCheckBox();
        cbLamps = new javax.swing.JCheckBox();
        cbNotes = new javax.swing.JCheckBox();
        cbCharges = new javax.swing.JCheckBox();
        jScrollPane1 = new javax.swing.JScrollPane();
        pnl = new javax.swing.JPanel();
        pnlManufacturers = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();

        // The buttons run along the bottom, the two tabs fill the centre and the heading sits at
        // the top; closing through the window frame disposes the dialog just as Cancel does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Filter material ...");

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdOk.setText("Ok");
        cmdOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOkActionPerformed(evt);
            }
        });
        jPanel1.add(cmdOk);

        cmdReset.setText("Reset");
        cmdReset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdResetActionPerformed(evt);
            }
        });
        jPanel1.add(cmdReset);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });
        jPanel1.add(cmdCancel);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.Y_AXIS));

        jLabel2.setText("Hide / show ...");
        jPanel4.add(jLabel2);

        // Every type box starts checked here, but setValues overwrites all seven from the filter
        // before the dialog is shown.
        cbParts.setSelected(true);
        cbParts.setText("Individual parts");
        jPanel4.add(cbParts);

        cbKits.setSelected(true);
        cbKits.setText("Kits");
        jPanel4.add(cbKits);

        cbAccessories.setSelected(true);
        cbAccessories.setText("Accessories");
        jPanel4.add(cbAccessories);

        cbComponents.setSelected(true);
        cbComponents.setText("Components");
        jPanel4.add(cbComponents);

        cbLamps.setSelected(true);
        cbLamps.setText("Lamps");
        jPanel4.add(cbLamps);

        cbNotes.setSelected(true);
        cbNotes.setText("Notes");
        jPanel4.add(cbNotes);

        cbCharges.setSelected(true);
        cbCharges.setText("Charges");
        jPanel4.add(cbCharges);

        jPanel2.add(jPanel4);

        jTabbedPane1.addTab("Line Type", jPanel2);

        pnl.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Stacks the manufacturer boxes vertically inside the scroll pane; setValues adds them
        // after the form is built, and activate packs again so they get their size.
        pnlManufacturers.setLayout(new javax.swing.BoxLayout(pnlManufacturers, javax.swing.BoxLayout.Y_AXIS));
        pnl.add(pnlManufacturers);

        jScrollPane1.setViewportView(pnl);

        jTabbedPane1.addTab("Manufacturers", jScrollPane1);

        getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel1.setText("Show / hide material lines on the quote ...");
        jPanel3.add(jLabel1);

        getContentPane().add(jPanel3, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Ok writes the boxes back before closing, so bChanged is true when activate reads it.
     */
    private void cmdOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdOkActionPerformed
        getValues();
        dispose();
    }//GEN-LAST:event_cmdOkActionPerformed

    private void cmdResetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdResetActionPerformed
        reset();
        dispose();
    }//GEN-LAST:event_cmdResetActionPerformed

    /**
     * Cancel leaves both the filter and bChanged untouched, so activate returns false.
     */
    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox cbAccessories;
    private javax.swing.JCheckBox cbCharges;
    private javax.swing.JCheckBox cbComponents;
    private javax.swing.JCheckBox cbKits;
    private javax.swing.JCheckBox cbLamps;
    private javax.swing.JCheckBox cbNotes;
    private javax.swing.JCheckBox cbParts;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdOk;
    private javax.swing.JButton cmdReset;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JPanel pnl;
    private javax.swing.JPanel pnlManufacturers;
    // End of variables declaration//GEN-END:variables
}
