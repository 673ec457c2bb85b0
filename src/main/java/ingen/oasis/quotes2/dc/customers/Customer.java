/*
 * A Swing panel that shows one quote customer as a header label, with win/loss and counts tags,
 * above a vertical list of its indirect customers, one CustomerCustomer panel each. The
 * constructor builds the form, styles the header from the win/loss value, adds a child panel per
 * indirect customer, and wires counts dragging from the counts tag and dropping onto the header.
 * Drops, pastes and popup-menu actions change the IQuoteCustomer and then ask the owning Customers
 * view to refresh through setValues or showCounts. Selection lives in the Customers selection
 * model; updateSelection takes its colour from there, passes it to the children and reapplies the
 * win/loss styling.
 */
package ingen.oasis.quotes2.dc.customers;

import ingen.oasis.core.MainFontAdjust;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.supervisor.Select;
import ingen.oasis.quotes2.dc.Customers;

import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.swing.Dragger;
import istad.swing.Dropper;
import istad.swing.Message;
import istad.util.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.SoftBevelBorder;

/**
 * A quote customer with its indirect customers (CustomerCustomer) listed beneath it.
 */
 public class Customer extends JPanel {

    Customers customers;
    IQuoteCustomer qc;
    ArrayList<IQuoteCustomerCustomer> alClip;

    /** Creates new form Customer */
    public Customer(Customers c, IQuoteCustomer qc) throws Exception {
        this.customers = c;
        this.qc = qc;
        initComponents();
        lblCustomer.setText(qc.getCompanyName());
        MainFontAdjust.adjustSizes(lblCustomer);

        // pnlContent is still empty here, so only the header and tags are styled on this call.
        updateWinLoss();

        for (IQuoteCustomerCustomer qcc : qc.getCustomerList()) {
            pnlContent.add(new CustomerCustomer(c, qc, qcc));
        }

        // Built with lblCounts as its source; no reference to it is kept here.
        new CustomerCounts_Dragger();
        Customer_drop drop = new Customer_drop();
        drop.addDropTarget(lblCustomer);
    }

    public class Customer_drop extends Dropper {

        Customer_drop() {
            super(Customer.this);
        }

        
        public void process(Object o) throws Exception {
            // The drop work is put on the event dispatch thread, and because run cannot throw
            // checked exceptions, any failure in processI is logged rather than passed back to the
            // caller.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        processI(o);
                    } catch (Exception ex) {
                        norian.util.Debug.getInstance().log(ex);
                    }
                }
            });
        }

        /**
         * The three type checks are independent ifs, not else-ifs, so an object matching more than
         * one type is handled by each matching branch.
         */
        public void processI(Object o) throws Exception {

            if (o instanceof CustomerCustomer) {
                CustomerCustomer cc = (CustomerCustomer) o;

                // A panel dragged from any customer is matched by distributor ID; passing true is
                // the same call addCustomer uses to attach a chosen distributor, so the dropped
                // one is attached here if needed. Unlike addCustomers, no contact is copied.
                IQuoteCustomerCustomer qcc = qc.getCustomerCustomer(cc.getQuoteCustomerCustomer().getDistributorID(), true);
                // Empty source counts are skipped so they never overwrite counts already set on
                // the target.
                if (qcc != null && !cc.getQuoteCustomerCustomer().getCounts().isEmptyCountSet()) { //  it worked
                    qcc.getCounts().setCounts(cc.getQuoteCustomerCustomer().getCounts());
                }

                customers.setValues();
            }

            if (o instanceof IQuoteCustomerCounts) {
                IQuoteCustomerCounts iqcc = (IQuoteCustomerCounts) o;
                // The dropped counts replace this customer's counts, and the tag is shown because
                // they are now set.
                qc.getCounts().setCounts(iqcc);
                customers.showCounts(qc);
                lblCounts.setVisible(true);
            }

            if (o instanceof ArrayList) {
                // Unchecked cast: an element that is not an IQuoteCustomerCustomer fails inside
                // addCustomers, and process then logs it.
                ArrayList<IQuoteCustomerCustomer> al = (ArrayList<IQuoteCustomerCustomer>) o;
                addCustomers(al);
            }

        }
    }

    /**
     * Merges each entry into this customer by distributor ID, copying counts only when non-empty
     * and the contact only when its ID is nonzero, so blank fields never wipe existing data. With
     * two entries for distributor 7, the first with counts and the second empty, the first entry's
     * counts remain. The view is refreshed once, after the whole list.
     */
    void addCustomers(ArrayList<IQuoteCustomerCustomer> al) throws Exception {
        for (IQuoteCustomerCustomer qccI : al) {
            IQuoteCustomerCustomer qcc = qc.getCustomerCustomer(qccI.getDistributorID(), true);
            if (qcc != null) {
                if (!qccI.getCounts().isEmptyCountSet()) {
                    qcc.getCounts().setCounts(qccI.getCounts());
                }
                if (qccI.getContactID() != 0) {
                    qcc.setContact(qccI.getContactDBID(), qccI.getContactID());
                }
            }
        }
        customers.setValues();
    }

    /**
     * Lets this customer's counts object be dragged from the counts tag. A failed lookup yields
     * null, and dropSuccess does nothing, so the source keeps its counts even after a move.
     */
    public class CustomerCounts_Dragger extends Dragger {

        public CustomerCounts_Dragger() {
            super(lblCounts);
        }

        
        public Object getSelected() {
            try {
                return qc.getCounts();
            } catch (Exception ex) {
                Debug.log(ex);
                return null;
            }
        }

        
        public void dropSuccess(Object o, boolean bMove) {
        }
    }

    public void updateWinLoss() throws Exception {

        // -1 shows "loss" in italic, 1 shows "WIN" in bold, and any other value hides the tag and
        // uses plain. deriveFont replaces the style rather than adding to it, so a change from WIN
        // to loss gives italic, not bold italic.
        switch (qc.getWinLoss()) {
            case -1:
                lblWinLoss.setText("loss");
                lblWinLoss.setVisible(true);
                lblCustomer.setFont(lblCustomer.getFont().deriveFont(Font.ITALIC));
                break;
            case 1:
                lblWinLoss.setText("WIN");
                lblWinLoss.setVisible(true);
                lblCustomer.setFont(lblCustomer.getFont().deriveFont(Font.BOLD));
                break;
            default:
                lblWinLoss.setText("");
                lblWinLoss.setVisible(false);
                lblCustomer.setFont(lblCustomer.getFont().deriveFont(Font.PLAIN));
                break;
        }

        // show the counts label only when counts are set
        lblCounts.setVisible(!qc.getCounts().isEmptyCountSet());


        // Only CustomerCustomer children are refreshed; other components in pnlContent are
        // skipped.
        for (Component cmp : pnlContent.getComponents()) {
            if (cmp instanceof CustomerCustomer) {
                CustomerCustomer cc = (CustomerCustomer) cmp;
                cc.updateWinLoss();
            }
        }

    }

    public void updateSelection() throws Exception {
        // The colour is visible only because lblCustomer is made opaque in initComponents.
        lblCustomer.setBackground(customers.getSelectionModel().getSelectionColor(qc));

        for (Component cmp : pnlContent.getComponents()) {
            if (cmp instanceof CustomerCustomer) {
                CustomerCustomer cc = (CustomerCustomer) cmp;
                cc.updateSelection();
            }
        }
        // Rerun so the font style and tag visibility stay in step after the selection change.
        updateWinLoss();
    }

    void showCustomer(boolean bKeepCurrentSelection) {
        // Ctrl- or Meta-click keeps the existing selection and adds this customer; a plain click
        // replaces it.
        if (!bKeepCurrentSelection) {
            customers.getSelectionModel().clearSelection();
        }

        customers.getSelectionModel().addSelection(qc);

        // The whole Customers view is repainted, not just this panel, so other customers that were
        // deselected lose their colour.
        customers.updateSelection();

    }

    void showPopup(MouseEvent e) {
        // Menu texts are reset on each show so they carry the current customer name and the
        // configured indirect-customer term.
        miRemoveCustomer.setText("Remove " + lblCustomer.getText());
        miAddCustomer.setText("Add " + Specialization.getApplication().getIndirectCustomerConfigured());
        miAddCounts.setText("Add Counts to " + lblCustomer.getText());
        popup.show(this, e.getX(), e.getY());
    }

    public void addCustomer() {

        try {
            CHSC_DISTRIBUTORS[] dists = Select.getInstance().selectDistributors(customers.getContext(), this, null, null,
                    Specialization.getApplication().getIndirectCustomerConfigured(), true, 3);
            // A null array leaves the quote unchanged; otherwise each chosen distributor is
            // attached before a single refresh.
            if (dists != null) {
                for (CHSC_DISTRIBUTORS dist : dists) {
                    qc.getCustomerCustomer(dist.getDistributorID(), true);
                }
                customers.setValues();
            }
        } catch (Exception ex) {
            Message.msg(this, "Error adding indirect customer to quote", ex);
        }
    }

    public void removeCustomer() {
        try {
            // Removes this customer from the quote's transaction set; setValues then rebuilds the
            // view, which this panel belongs to.
            customers.getQuoteTransactionSet().removeCustomer(qc);
            customers.setValues();
        } catch (Exception ex) {
            Message.msg(this, "Error removing customer from quote", ex);
        }
    }

    void selectCounts() {
        customers.showCounts(qc);
    }

    void removeCounts() {
        try {
            // Counts are cleared on the model first, then the view is told and the tag hidden, so
            // a failure in zapCounts leaves the tag visible.
            qc.getCounts().zapCounts();
            customers.removeCounts(qc);
            lblCounts.setVisible(false);
        } catch (Exception ex) {
            Message.msg(this, "Error removing counts", ex);
        }
    }

    void addCounts() {
        // The tag is shown before any counts exist; the next updateWinLoss hides it again if the
        // counts are still empty.
        lblCounts.setVisible(true);
        customers.showCounts(qc);
    }

    public IQuoteCustomer getQuoteCustomer() {
        return qc;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        popup = new JPopupMenu();
        miAddCustomer = new JMenuItem();
        miAddCounts = new JMenuItem();
        miRemoveCounts = new JMenuItem();
        miRemoveCustomer = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        miPaste = new JMenuItem();
        jPanel1 = new JPanel();
        pnlContent = new JPanel();
        jPanel2 = new JPanel();
        lblCustomer = new JLabel();
        jPanel3 = new JPanel();
        lblWinLoss = new JLabel();
        lblCounts = new JLabel();

        miAddCustomer.setText("Add Customer");
        miAddCustomer.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miAddCustomer_action(evt);
            }
        });

        popup.add(miAddCustomer);

        miAddCounts.setText("Add Counts");
        miAddCounts.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miAddCounts_caction(evt);
            }
        });

        popup.add(miAddCounts);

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

        miPaste.setText("Paste");
        miPaste.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miPaste(evt);
            }
        });

        popup.add(miPaste);

        setLayout(new BorderLayout());

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 1));

        pnlContent.setLayout(new BoxLayout(pnlContent, BoxLayout.Y_AXIS));

        jPanel1.add(pnlContent);

        add(jPanel1, BorderLayout.CENTER);

        jPanel2.setLayout(new BorderLayout());

        lblCustomer.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        lblCustomer.setText("Customer");
        lblCustomer.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        // Opaque is required for the selection background set in updateSelection to be painted.
        lblCustomer.setOpaque(true);
        lblCustomer.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                lblCustomer_click(evt);
            }
        });

        jPanel2.add(lblCustomer, BorderLayout.CENTER);

        jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.LINE_AXIS));

        lblWinLoss.setText("unk");
        lblWinLoss.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        jPanel3.add(lblWinLoss);

        lblCounts.setText("Counts");
        lblCounts.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        lblCounts.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                mouseClicked_Counts(evt);
            }
        });

        jPanel3.add(lblCounts);

        jPanel2.add(jPanel3, BorderLayout.EAST);

        add(jPanel2, BorderLayout.NORTH);

    }//GEN-END:initComponents

    private void lblCustomer_click(MouseEvent evt) {//GEN-FIRST:event_lblCustomer_click
        // Left click selects; any other button opens the popup, on click rather than on the
        // platform popup trigger.
        if (evt.getButton() == MouseEvent.BUTTON1) {
            showCustomer(evt.isControlDown() || evt.isMetaDown());
        } else {
            showPopup(evt);
        }
    }//GEN-LAST:event_lblCustomer_click

    private void miAddCustomer_action(ActionEvent evt) {//GEN-FIRST:event_miAddCustomer_action
        addCustomer();
    }//GEN-LAST:event_miAddCustomer_action

    private void miAddCounts_caction(ActionEvent evt) {//GEN-FIRST:event_miAddCounts_caction
        addCounts();
    }//GEN-LAST:event_miAddCounts_caction

    private void miRemoveCustomer(ActionEvent evt) {//GEN-FIRST:event_miRemoveCustomer
        removeCustomer();
    }//GEN-LAST:event_miRemoveCustomer

    private void mouseClicked_Counts(MouseEvent evt) {//GEN-FIRST:event_mouseClicked_Counts
        selectCounts();
    }//GEN-LAST:event_mouseClicked_Counts

    private void action_removeCounts(ActionEvent evt) {//GEN-FIRST:event_action_removeCounts
        removeCounts();
    }//GEN-LAST:event_action_removeCounts

    private void miPaste(ActionEvent evt) {//GEN-FIRST:event_miPaste
        try {
            // A null clip means there is nothing to paste; a present list is merged with the same
            // rules as a dropped list.
            if (customers.getClip() != null) {
                addCustomers(customers.getClip());
            }
        } catch (Exception ex) {
            Message.msg(this, "Error copying customers", ex);
        }
    }//GEN-LAST:event_miPaste
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPopupMenu.Separator jSeparator1;
    private JLabel lblCounts;
    private JLabel lblCustomer;
    private JLabel lblWinLoss;
    private JMenuItem miAddCounts;
    private JMenuItem miAddCustomer;
    private JMenuItem miPaste;
    private JMenuItem miRemoveCounts;
    private JMenuItem miRemoveCustomer;
    private JPanel pnlContent;
    private JPopupMenu popup;
    // End of variables declaration//GEN-END:variables
}
