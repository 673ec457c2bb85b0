/*
 * Shows one customer-customer entry (qcc) under its quote customer (qc) as a panel with a name
 * label, a win/loss label and a counts label. Left clicks on the name update the selection model
 * shared through Customers, and other clicks open a popup for adding, synchronizing or removing
 * counts, removing the entry, or copying the selection. The name label is a drag source for the
 * selected customer-customers and a drop target that accepts a counts object. The counts label is
 * a drag source for this entry's counts. Most actions end by asking Customers to show counts,
 * update selection or reload values.
 */
package ingen.oasis.quotes2.dc.customers;

import ingen.oasis.core.MainFontAdjust;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.quotes2.dc.Customers;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.swing.Dragger;
import istad.swing.Dropper;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Debug;

import java.awt.Font;
import java.awt.event.MouseEvent;
import java.sql.SQLException;

public class CustomerCustomer extends javax.swing.JPanel 
{
    Customers                   customers;
    IQuoteCustomer              qc;
    /**
     * qcc is the entry this panel shows; qc is its quote customer, and both are put into the
     * selection together.
     */
    IQuoteCustomerCustomer      qcc;
    
    /** Creates new form CustomerCustomer */
    public CustomerCustomer( Customers customers, IQuoteCustomer qc, IQuoteCustomerCustomer qcc ) throws SQLException 
    {
        this.customers = customers;
        this.qc = qc;
        this.qcc = qcc;

        // Components must exist before the label text, draggers and drop target below are set up.
        initComponents();
        
        // Label text is the distributor name, plus two spaces and the contact's full name when the
        // contact ID is positive and the contact is found.
        String strName = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName( customers.getContext(), qcc.getDistributorID() );
        if( qcc.getContactID() > 0 )
        {
            CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact( customers.getContext(), qcc.getContactDBID(), qcc.getContactID() );
            if( cnt != null )
                strName += "  " + cnt.getFullName();
        }
        lblCustomer.setText( strName );
        updateWinLoss();

        // The draggers are built with the labels as their sources and are not kept in fields.
        new CustomerCustomer_Dragger();
        new CustomerCustomerCounts_Dragger();
        CustomerCustomer_drop drop = new CustomerCustomer_drop();
        drop.addDropTarget(lblCustomer);
        // Replaces the fixed 12-point font set in initComponents with one that adds the global
        // font adjustment.
        lblCustomer.setFont( new Font("Tahoma", 0, 12 + MainFontAdjust.getMainFontAdjust() ));
    }
    public class CustomerCustomer_drop extends Dropper
    {
        CustomerCustomer_drop()
        {
            super( CustomerCustomer.this );
        }

        /**
         * Only a dropped counts object is used: it is copied into this entry's counts, shown, and
         * the counts label is made visible; anything else is ignored.
         */
        public void process( Object o ) throws Exception
        {
            if( o instanceof IQuoteCustomerCounts )
            {
                IQuoteCustomerCounts iqcc = (IQuoteCustomerCounts)o;
                qcc.getCounts().setCounts( iqcc );
                customers.showCounts( qcc );
                lblCounts.setVisible( true );
            }
        }
    }

    public class CustomerCustomer_Dragger extends Dragger
    {
         public CustomerCustomer_Dragger()
         {
            super( lblCustomer );
         }
         /**
          * If this entry is not selected, the selection is first replaced by this entry and its
          * quote customer, so dragging an unselected label drags just this entry.
          */
         public Object getSelected()
         {
             if( !customers.getSelectionModel().isSelected( qcc ) )
                 showCustomer(false);
            return customers.getSelectionModel().getSelectedCustomerCustomers();
         }
         public void dropSuccess( Object o, boolean bMove ){}
    }

    public class CustomerCustomerCounts_Dragger extends Dragger
    {
         public CustomerCustomerCounts_Dragger()
         {
            super( lblCounts );
         }
         /**
          * Returns null after logging when reading the counts fails.
          */
         public Object getSelected()
         {
             try
             {
                return qcc.getCounts();
             }
             catch( Exception ex )
             {
                 Debug.log(ex);
             }
             return null;
         }
         public void dropSuccess( Object o, boolean bMove ){}
    }

    public IQuoteCustomerCustomer getQuoteCustomerCustomer() { return qcc; }

    /**
     * Maps win/loss -1 to "loss", 1 to "WIN", and every other value to a hidden empty label; the
     * counts label shows only when the count set is not empty.
     */
    void updateWinLoss() throws SQLException
    {
        switch( qcc.getWinLoss() )
        {
            case -1:
                lblWinLoss.setText("loss");
                lblWinLoss.setVisible(true);
                break;

            case 1:
                lblWinLoss.setText("WIN");
                lblWinLoss.setVisible(true);
                break;

            case 0:
            default:
                lblWinLoss.setText("");
                lblWinLoss.setVisible(false);
                break;
        }
        lblCounts.setVisible( !qcc.getCounts().isEmptyCountSet() );
    }
    public void updateSelection()
    {
        // The background colour comes from the selection model, so it follows the shared selection
        // state.
        lblCustomer.setBackground( customers.getSelectionModel().getSelectionColor( qcc ) );
    }

    /**
     * Selects qc and qcc, replacing the selection unless asked to keep it; it differs from
     * showCustomerCustomer only in calling updateSelection without an argument.
     */
    void showCustomer( boolean bKeepCurrentSelection )
    {
        if( !bKeepCurrentSelection )
            customers.getSelectionModel().clearSelection();

        customers.getSelectionModel().addSelection( qc );
        customers.getSelectionModel().addSelection( qcc );
        customers.updateSelection();
    }
    /**
     * Same selection steps as showCustomer, but passes qcc to updateSelection.
     */
    void showCustomerCustomer( boolean bKeepCurrentSelection )
    {
        if( !bKeepCurrentSelection )
            customers.getSelectionModel().clearSelection();

        customers.getSelectionModel().addSelection( qc );
        customers.getSelectionModel().addSelection( qcc );
        customers.updateSelection( qcc );
    }
    void selectCounts()
    {
        customers.showCounts( qcc );
    }
    /**
     * Clears the counts, then removes them from the Customers view; the label is hidden only if
     * both steps succeed, and any failure is reported to the user.
     */
    void removeCounts()
    {
        try
        {
            qcc.getCounts().zapCounts();
            customers.removeCounts( qcc );
            lblCounts.setVisible(false);
        }
        catch( Exception ex )
        {
            Message.msg(this, "Error removing counts", ex );
        }        
    }
    /**
     * After the user confirms, copies this entry's counts to every customer-customer with the same
     * distributor ID under every quote customer, and to every quote customer whose own distributor
     * ID matches. Counts that are null or are this same object are skipped. An exception stops the
     * loop, and copies already made stay.
     */
    void syncCounts()
    {
        try
        {
            String strRC = Question.question(this, "Synchronize contractor counts?", "Set the same contractor counts for all sub-entries for '" + lblCustomer.getText() + "'?", "Cancel", "Synchronize" );
            if( strRC != null && strRC.equals( "Synchronize" ) )
            {
                String strDistributorID = qcc.getDistributorID();
                IQuoteCustomerCounts qccR = qcc.getCounts();
                
                for (IQuoteCustomer qcT :  customers.getQuoteTransactionSet().getCustomerList() )
                {
                    for( IQuoteCustomerCustomer qccT : qcT.getCustomerList() )
                    {
                        if( qccT.getDistributorID().equals(strDistributorID ) )
                        {
                            IQuoteCustomerCounts qccU = qccT.getCounts();
                            if( qccU != null && qccU != qccR )
                                qccU.setCounts(qccR);
                        }
                    }
                    if( qcT.getDistributorID() != null && qcT.getDistributorID().equals( strDistributorID ))
                    {
                        IQuoteCustomerCounts qccU = qcT.getCounts();
                        if( qccU != null && qccU != qccR )
                            qccU.setCounts(qccR);
                    }
                }
            }
        }
        catch( Exception ex )
        {
            Message.msg(this, "Error removing counts", ex );
        }        
        // Runs whether the user synchronized, cancelled or hit an error, so the counts view is
        // always refreshed.
        customers.showCounts( qcc );
    }

    public void addCounts()
    {
        // Shows the counts label and the counts, then re-lays out and repaints the panel so the
        // newly visible label takes space.
        lblCounts.setVisible( true );
        customers.showCounts( qcc );
        invalidate();
        validate();
        repaint();
    }
    void showPopup( MouseEvent e )
    {
        // Menu texts are rebuilt on each opening from the current name label text.
        miRemoveCustomer.setText("Remove " + lblCustomer.getText() );
        miAddCounts.setText( "Add Counts to " + lblCustomer.getText() );
        popup.show( this, e.getX(), e.getY() );
    }
    public void removeCustomer()
    {
        try
        {
            // Removes the entry from its quote customer by distributor ID, then has Customers
            // reload all values.
            qc.removeCustomerCustomer( qcc.getDistributorID() );
            customers.setValues();
        }
        catch( Exception ex )
        {
            Message.msg(this, "Error removing customer from quote", ex);
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        popup = new javax.swing.JPopupMenu();
        miAddCounts = new javax.swing.JMenuItem();
        miSynchronizeCount = new javax.swing.JMenuItem();
        miRemoveCounts = new javax.swing.JMenuItem();
        miRemoveCustomer = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        miCopy = new javax.swing.JMenuItem();
        lblCustomer = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        lblWinLoss = new javax.swing.JLabel();
        lblCounts = new javax.swing.JLabel();

        miAddCounts.setText("Add Counts");
        miAddCounts.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miAddCounts_caction(evt);
            }
        });

        popup.add(miAddCounts);

        miSynchronizeCount.setText("Synchronize Counts");
        miSynchronizeCount.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sync(evt);
            }
        });

        popup.add(miSynchronizeCount);

        miRemoveCounts.setText("Remove Counts");
        miRemoveCounts.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                action_removeCounts(evt);
            }
        });

        popup.add(miRemoveCounts);

        miRemoveCustomer.setText("Remove Customer");
        miRemoveCustomer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miRemoveCustomer(evt);
            }
        });

        popup.add(miRemoveCustomer);

        popup.add(jSeparator1);

        miCopy.setText("Copy");
        miCopy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miCopy(evt);
            }
        });

        popup.add(miCopy);

        setLayout(new java.awt.BorderLayout());

        lblCustomer.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblCustomer.setText("Customer");
        lblCustomer.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        lblCustomer.setOpaque(true);
        lblCustomer.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblCustomer_click(evt);
            }
        });

        add(lblCustomer, java.awt.BorderLayout.CENTER);

        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.LINE_AXIS));

        lblWinLoss.setText("unk");
        lblWinLoss.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel3.add(lblWinLoss);

        lblCounts.setText("Counts");
        lblCounts.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        lblCounts.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                mouxeClick_counts(evt);
            }
        });

        jPanel3.add(lblCounts);

        add(jPanel3, java.awt.BorderLayout.EAST);

    }//GEN-END:initComponents

    private void lblCustomer_click(java.awt.event.MouseEvent evt)//GEN-FIRST:event_lblCustomer_click
    {//GEN-HEADEREND:event_lblCustomer_click
        // A left click selects this entry, keeping the existing selection when control or meta is
        // held; any other button opens the popup.
        if( evt.getButton() == MouseEvent.BUTTON1 )
            showCustomerCustomer( evt.isControlDown() || evt.isMetaDown() );
        else
            showPopup( evt );
    }//GEN-LAST:event_lblCustomer_click

    private void miAddCounts_caction(java.awt.event.ActionEvent evt)//GEN-FIRST:event_miAddCounts_caction
    {//GEN-HEADEREND:event_miAddCounts_caction
        addCounts();
    }//GEN-LAST:event_miAddCounts_caction

    private void miRemoveCustomer(java.awt.event.ActionEvent evt)//GEN-FIRST:event_miRemoveCustomer
    {//GEN-HEADEREND:event_miRemoveCustomer
        removeCustomer();
    }//GEN-LAST:event_miRemoveCustomer

    private void mouxeClick_counts(java.awt.event.MouseEvent evt)//GEN-FIRST:event_mouxeClick_counts
    {//GEN-HEADEREND:event_mouxeClick_counts
        selectCounts();
    }//GEN-LAST:event_mouxeClick_counts

    private void action_removeCounts(java.awt.event.ActionEvent evt)//GEN-FIRST:event_action_removeCounts
    {//GEN-HEADEREND:event_action_removeCounts
        removeCounts();
    }//GEN-LAST:event_action_removeCounts

    private void sync(java.awt.event.ActionEvent evt)//GEN-FIRST:event_sync
    {//GEN-HEADEREND:event_sync
        syncCounts();
    }//GEN-LAST:event_sync

    private void miCopy(java.awt.event.ActionEvent evt)//GEN-FIRST:event_miCopy
    {//GEN-HEADEREND:event_miCopy
        // Copies the whole current customer-customer selection, not only this entry.
        customers.setClip( customers.getSelectionModel().getSelectedCustomerCustomers() );
    }//GEN-LAST:event_miCopy
    
        
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JLabel lblCounts;
    private javax.swing.JLabel lblCustomer;
    private javax.swing.JLabel lblWinLoss;
    private javax.swing.JMenuItem miAddCounts;
    private javax.swing.JMenuItem miCopy;
    private javax.swing.JMenuItem miRemoveCounts;
    private javax.swing.JMenuItem miRemoveCustomer;
    private javax.swing.JMenuItem miSynchronizeCount;
    private javax.swing.JPopupMenu popup;
    // End of variables declaration//GEN-END:variables
    
}
