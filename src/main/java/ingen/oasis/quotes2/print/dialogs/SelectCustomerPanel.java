/*
 * Shows the customers of a quote transaction set as CustomerSelection rows, stacked in a scroll
 * pane, so the user can pick customers, their contacts and their contractors. After construction,
 * setup must be called to build the rows. refresh calls setup again and carries earlier picks
 * across the rebuild. The getters scan the rows in pnlMain and collect data from the selected
 * rows. The Add Customer button resolves a chosen distributor or contact to a distributor and
 * passes it to EditCustomerPricing.
 */
package ingen.oasis.quotes2.print.dialogs;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.QuoteCustomer;
import ingen.oasis.supervisor.dlg.business.Select;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORCONTACT;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.util.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SelectCustomerPanel extends JPanel {

    private UserContext context;
    private IQuoteTransactionSet set;
    private IPrintDialog parent;
    /**
     * Whether several customers may be picked. Each call to setup resets it to true; only
     * setSelectMulti also changes the buttons and the label.
     */
    private boolean bMultiple;

    /**
     * Creates new form SelectCustomerPanel
     */
    public SelectCustomerPanel() {
        initComponents();
    }

    /**
     * Rebuilds the rows from set.getCustomerList(), keeping the prior row selection and contact
     * picks when any row was selected. Every call overwrites the stored context, parent and set,
     * which refresh and addCustomer reuse later.
     */
    public void setup(UserContext context, IPrintDialog parent, IQuoteTransactionSet set) {
        this.context = context;
        this.parent = parent;
        this.set = set;
        bMultiple = true;
        // Each arrow or wheel step scrolls 16 pixels instead of the Swing default of 1.
        jScrollPane1.getVerticalScrollBar().setUnitIncrement(16);
        try {
            ArrayList<IQuoteCustomer> custs = set.getCustomerList();
            // A null or empty customer list leaves the panel exactly as it was, including any
            // existing rows.
            if (custs != null && custs.size() > 0) {
                ArrayList<IQuoteCustomer> al = new ArrayList();
                // Maps an ID to that row's chosen contacts. The key is the distributor ID, or the
                // representative ID when the distributor ID is null, so a distributor and a
                // representative with the same ID string would collide.
                HashMap<String, Vector<CHSC_QUOTEDISTRIBUTORCONTACT>> hmContacts = new HashMap();
                // remember previous selections, then clear the panel
                if (pnlMain.getComponentCount() > 0) {
                    // On the first call pnlMain is empty, so al stays empty and the win/loss
                    // default below applies.
                    for (Component cmp : pnlMain.getComponents()) {
                        if (cmp instanceof CustomerSelection) {
                            CustomerSelection c = (CustomerSelection) cmp;
                            if (c.isSelected()) al.add(c.getCustomer());
                            // Contacts are saved for every row, selected or not, but they are
                            // restored only onto rows whose customer was selected.
                            if (c.getCustomer().getDistributorID() != null) {
                                hmContacts.put(c.getCustomer().getDistributorID(), c.getSelectedQuoteContacts());
                            } else {
                                hmContacts.put(c.getCustomer().getRepresentativeID(), c.getSelectedQuoteContacts());
                            }
                        }
                    }
                    pnlMain.removeAll();
                }
                // add new customer selections:
                for (IQuoteCustomer cust : custs) {
                    CustomerSelection cs = new CustomerSelection(context, this, set, cust);
                    // If any row was selected before, that selection is restored. Otherwise
                    // customers with win/loss 1 start selected. For example, a rebuild after the
                    // user cleared every row falls back to the win/loss default.
                    if (al.size() > 0) {
                        // contains relies on the customer's equals, so a row is restored only when
                        // the new list holds a customer equal to an earlier selected one.
                        if (al.contains(cust)) {
                            cs.setSelected(true);
                            String strID = null;
                            if (cs.getCustomer().getDistributorID() != null) {
                                strID = cs.getCustomer().getDistributorID();
                            } else {
                                strID = cs.getCustomer().getRepresentativeID();
                            }
                            // When both IDs are null, strID stays null and no contacts are
                            // restored.
                            if (strID != null && hmContacts.containsKey(strID)) {
                                for (CHSC_QUOTEDISTRIBUTORCONTACT qdc : hmContacts.get(strID)) {
                                    cs.selectContact(qdc.getContactID(), qdc.getContactDBID());
                                }
                            }
                        }
                    } else {
                        if (cust.getWinLoss() == 1) {
                            cs.setSelected(true);
                        }
                    }
                    pnlMain.add(cs);
                }
            }
        } catch (Exception ex) {
            Debug.log(ex);
        }
    }

    /**
     * With false, the Select All and Clear Selection buttons are disabled and the prompt label is
     * blanked. With true, the prompt text is set again.
     */
    public void setSelectMulti(boolean b) {
        bMultiple = b;
        cmdSelectAll.setEnabled(b);
        cmdDeselectAll.setEnabled(b);
        if (bMultiple) {
            lblLabel.setText("Select one or more customers:");
        } else {
            lblLabel.setText("");
        }
    }

    public boolean getSelectMulti() {
        return bMultiple;
    }

    /**
     * Clears the row selection of every row except cs; passing null clears all rows. Contact
     * selections inside the rows are not changed.
     */
    public void deselectAll(CustomerSelection cs) {
        for (Component cmp : pnlMain.getComponents()) {
            if (cmp instanceof CustomerSelection) {
                CustomerSelection c = (CustomerSelection) cmp;
                if (c != cs) {
                    c.setSelected(false);
                }
            }
        }
    }

    /**
     * A selected row counts only if it has no chosen contractors, or if base counts are included.
     * For example, a selected row with two contractors and getIncludeBaseCounts false is left out.
     */
    public Vector<IQuoteCustomer> getSelectedCustomers() {
        Vector<IQuoteCustomer> vCustomers = new Vector();
        for (Component cmp : pnlMain.getComponents()) {
            if (cmp instanceof CustomerSelection) {
                CustomerSelection cs = (CustomerSelection) cmp;
                if (cs.isSelected()
                    && (cs.getSelectedContractors() == null
                    || cs.getSelectedContractors().size() <= 0
                    || cs.getIncludeBaseCounts())) {
                    vCustomers.add(cs.getCustomer());
                }
            }
        }
        return vCustomers;
    }

    /**
     * Collects getCustomerContacts(true) from each selected row, in row order.
     */
    public Vector<CHSC_CONTACTS> getSelectedCustomerContacts() {
        Vector<CHSC_CONTACTS> vContacts = new Vector();
        for (Component cmp : pnlMain.getComponents()) {
            if (cmp instanceof CustomerSelection) {
                CustomerSelection cs = (CustomerSelection) cmp;
                if (cs.isSelected()) {
                    vContacts.addAll(cs.getCustomerContacts(true));
                }
            }
        }
        return vContacts;
    }

    /**
     * Same walk as getSelectedCustomerContacts, but collects quote distributor contacts from
     * getQDContacts(true).
     */
    public Vector<CHSC_QUOTEDISTRIBUTORCONTACT> getSelectedQDContacts() {
        Vector<CHSC_QUOTEDISTRIBUTORCONTACT> vContacts = new Vector();
        for (Component cmp : pnlMain.getComponents()) {
            if (cmp instanceof CustomerSelection) {
                CustomerSelection cs = (CustomerSelection) cmp;
                if (cs.isSelected()) {
                    vContacts.addAll(cs.getQDContacts(true));
                }
            }
        }
        return vContacts;
    }

    /**
     * Takes contractors from every row, whether or not the row itself is selected.
     */
    Vector<CHSC_QUOTEDISTRIBUTORSUPPLYER> getSelectedContractors() {
        Vector<CHSC_QUOTEDISTRIBUTORSUPPLYER> vContractors = new Vector();
        for (Component cmp : pnlMain.getComponents()) {
            if (cmp instanceof CustomerSelection) {
                CustomerSelection cs = (CustomerSelection) cmp;
                vContractors.addAll(cs.getSelectedContractors());
            }
        }
        return vContractors;
    }

    /**
     * Returns the database object behind each customer from getSelectedCustomers. The cast
     * requires every such customer to be a QuoteCustomer; any other IQuoteCustomer throws
     * ClassCastException.
     */
    public Vector getSelectedDBObjects() {
        Vector v = new Vector();
        Vector<IQuoteCustomer> customers = getSelectedCustomers();
        for (IQuoteCustomer c : customers) {
            QuoteCustomer cust = (QuoteCustomer) c;
            v.add(cust.getDBO());
        }
        return v;
    }

    /**
     * Opens the distributor-or-contact lookup limited to the quote's create territory. Returns
     * without action if the lookup yields null, and shows a message dialog for any exception.
     */
    public void addCustomer() {
        try {
            DBObject dbo = Select.getInstance().selectDistributorOrContact(
                this.context, this, set.getQuote().getCreateTerritoryID(), null,
                Specialization.getApplication().getDirectCustomerConfigured(), true,
                3);
            if (dbo != null) {
                CHSC_DISTRIBUTORS dist = null;
                CHSC_CONTACTS cont = null;
                if (dbo instanceof CHSC_DISTRIBUTORS) {
                    dist = (CHSC_DISTRIBUTORS) dbo;
                } else if (dbo instanceof CHSC_CONTACTS) {
                    // For a contact, its distributor is loaded by ID, and the contact is passed on
                    // with it. When a distributor is picked directly, cont stays null.
                    cont = (CHSC_CONTACTS) dbo;
                    if (cont != null) {
                        dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, cont.getDistributorID());
                    }
                }
                // If the contact's distributor cannot be loaded, no pricing dialog opens.
                if (dist != null) {
                    EditCustomerPricing.activate(this.parent, set, dist, cont);
                }
            }
        } catch (Exception ex) {
            Message.msg(this, "Error getting customers", ex);
        }
    }

    /**
     * Runs setup again with the stored arguments, which also resets bMultiple to true. revalidate
     * and repaint are needed because rows are added to a panel that is already displayed.
     */
    public void refresh() {
        setup(this.context, this.parent, this.set);
        this.pnlMain.revalidate();
        this.pnlMain.repaint();
    }

    protected IPrintDialog getPrintDialog() {
        return parent;
    }

    /**
     * Sets both the row selection and all of that row's contacts, so Clear Selection also drops
     * contact picks.
     */
    public void selectAll(boolean bSelected) {
        for (Component cmp : pnlMain.getComponents()) {
            if (cmp instanceof CustomerSelection) {
                CustomerSelection c = (CustomerSelection) cmp;
                c.setSelected(bSelected);
                c.selectAllContacts(bSelected);
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel3 = new JPanel();
        lblLabel = new JLabel();
        jPanel4 = new JPanel();
        jPanel2 = new JPanel();
        cmdAdd = new JButton();
        cmdSelectAll = new JButton();
        cmdDeselectAll = new JButton();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        pnlWrapper = new JPanel();
        pnlMain = new JPanel();

        setLayout(new BorderLayout());

        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 1));

        lblLabel.setText("Select one or more customers:");
        jPanel3.add(lblLabel);

        add(jPanel3, BorderLayout.NORTH);

        jPanel4.setLayout(new BorderLayout());

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 1));

        cmdAdd.setText("Add Customer");
        cmdAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdAddActionPerformed(evt);
            }
        });
        jPanel2.add(cmdAdd);

        cmdSelectAll.setText("Select All");
        cmdSelectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSelectAllActionPerformed(evt);
            }
        });
        jPanel2.add(cmdSelectAll);

        cmdDeselectAll.setText("Clear Selection");
        cmdDeselectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdDeselectAllActionPerformed(evt);
            }
        });
        jPanel2.add(cmdDeselectAll);

        jPanel4.add(jPanel2, BorderLayout.NORTH);

        jPanel1.setLayout(new BorderLayout());

        // The zero-gap FlowLayout wrapper keeps pnlMain at its preferred size in the top-left of
        // the viewport, instead of stretching it across the scroll pane.
        pnlWrapper.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        // A vertical BoxLayout stacks the CustomerSelection rows in the order setup adds them.
        pnlMain.setLayout(new BoxLayout(pnlMain, BoxLayout.Y_AXIS));
        pnlWrapper.add(pnlMain);

        jScrollPane1.setViewportView(pnlWrapper);

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        jPanel4.add(jPanel1, BorderLayout.CENTER);

        add(jPanel4, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Handles the Add Customer button.
     */
    private void cmdAddActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdAddActionPerformed
        addCustomer();
    }//GEN-LAST:event_cmdAddActionPerformed

    /**
     * Handles Select All: selects every row and all its contacts.
     */
    private void cmdSelectAllActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSelectAllActionPerformed
        selectAll(true);
    }//GEN-LAST:event_cmdSelectAllActionPerformed

    /**
     * Handles Clear Selection: deselects every row and all its contacts.
     */
    private void cmdDeselectAllActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdDeselectAllActionPerformed
        selectAll(false);
    }//GEN-LAST:event_cmdDeselectAllActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cmdAdd;
    private JButton cmdDeselectAll;
    private JButton cmdSelectAll;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JLabel lblLabel;
    /**
     * Holds the rows that every getter scans. Each scan skips components that are not
     * CustomerSelection instances.
     */
    private JPanel pnlMain;
    private JPanel pnlWrapper;
    // End of variables declaration//GEN-END:variables
}
