/*
 * Shows a modal dialog that rewrites price and commission columns on a quote's rows from price
 * list lookups. activate finds the owning window, builds the dialog and calls setValues, which
 * picks project or customer pricing and restores the checkbox states before the dialog is shown.
 * The two radio buttons call updateControls, which shows the customer panel and fills it only the
 * first time. Ok runs apply: it saves the checkbox states, finds the chosen customer's
 * distributor, looks up each eligible row's part and copies the ticked columns. It then
 * recalculates the set, shows one warning listing the skipped manufacturers, and disposes the
 * dialog.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.math.BDMath;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.Component;
import java.util.Enumeration;
import java.util.HashSet;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRadioButton;

public class Reprice_dialog extends javax.swing.JDialog
{
    /**
     * Set by setValues and used by apply, loadCustomers and CustomerCheck for distributor and
     * manufacturer name lookups, so setValues must run before any of them.
     */
    UserContext context;
    IQuoteTransactionSet qts;
    /**
     * Guard that lets loadCustomers run only once; without it, each switch back to customer
     * pricing would add a second set of buttons to the panel and group.
     */
    boolean bLoadCustomers = true;
    /**
     * Holds every CustomerCheck so that only one customer can be selected; apply walks its
     * elements to find the selected one.
     */
    ButtonGroup bgCustomers = new ButtonGroup();
    /**
     * Winning customer found in setValues; loadCustomers preselects the button whose distributor
     * ID matches it.
     */
    IQuoteCustomer qcWin = null;
    
    /** Creates new form Reprice_dialog */
    public Reprice_dialog(JFrame parent) {
        // Builds the widgets only; the dialog is not usable until setValues has supplied the
        // context and transaction set.
        super(parent);
        initComponents();
    }
    
    /**
     * activate uses this constructor when the component sits inside a JDialog, because it checks
     * for a dialog owner before a frame owner.
     */
    public Reprice_dialog(JDialog parent) {
        super(parent);
        initComponents();
    }
    
    /**
     * If the component has neither a dialog nor a frame owner, nothing is shown and nothing is
     * reported. The dialog is modal, so setVisible blocks until Ok or Cancel disposes it. A
     * failure while logging in or in setValues shows an error message and the dialog never opens.
     */
    public static void activate(Component cmp, IQuoteTransactionSet qts)
    {
        Reprice_dialog dlg = null;
        if (GUI.locateJDialog(cmp) != null)
            dlg = new Reprice_dialog(GUI.locateJDialog(cmp));
        else if (GUI.locateJFrame(cmp) != null)
            dlg = new Reprice_dialog(GUI.locateJFrame(cmp));
        if (dlg != null)
        {
            try
            {
                UserContext context = UserLogin.getContext(cmp, 512, 4);
                // Must come before pack, because setValues can make the customer panel visible and
                // add buttons to it, which changes the size pack computes.
                dlg.setValues(context, qts);
                dlg.pack();
                GUI.centerWindowOnWindow(dlg, cmp);
                dlg.setVisible(true);
            }
            catch (Exception ex)
            {
                Message.msg(cmp, "Error opening Reprice window", ex);
            }
        }
    }

    public void setValues(UserContext context, IQuoteTransactionSet qts) throws Exception
    {
        this.context = context;
        this.qts = qts;
        // Escape triggers the Cancel button, which disposes the dialog without repricing.
        GUI.addESCListener(this, cmdCancel);
        
        // Preselect the winning customer when the quote status counts as a win
        CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(qts.getQuote().getStatus());
        // An unknown status code gives null here, and the dialog then falls back to project
        // pricing.
        if ((status != null) && (status.isCalculateAsWin()))
        {
            for (IQuoteCustomer qc : qts.getCustomerList())
            {
                // Takes the first customer in list order whose win/loss value is 1 and ignores any
                // later ones.
                if (qc.getWinLoss() == 1)
                {
                    qcWin = qc;
                    // setSelected does not fire an ActionEvent, so the customer panel is not shown
                    // yet; the explicit updateControls call below does that.
                    rbCustomer.setSelected(true);
                    break;
                }
            }
        }
        if (qcWin == null)
            rbProject.setSelected(true);
        // qcWin must be set before this call, because updateControls calls loadCustomers, which
        // uses qcWin to preselect the matching distributor.
        updateControls();
        
        // The keys match those written in apply. cbIncludeMFGQuotes is neither restored nor saved,
        // so it starts unchecked every time.
        Preferences.get("quote.reprice.cbBook", cbBook);
        Preferences.get("quote.reprice.cbClear", cbClear);
        Preferences.get("quote.reprice.cbBase", cbBase);
        Preferences.get("quote.reprice.cbOBase", cbOBase);
        Preferences.get("quote.reprice.cbCost", cbCost);
        Preferences.get("quote.reprice.cbSell", cbSell);
        Preferences.get("quote.reprice.cbLevel1", cbLevel1);
        Preferences.get("quote.reprice.cbLevel2", cbLevel2);
        Preferences.get("quote.reprice.cbLevel3", cbLevel3);

        // Distributors can't update OBase
        if (Specialization.getApplication().isDistributor())
            cbOBase.setVisible(false);
    }
    
    void apply()
    {
        // The states are saved before the checks below, so they are kept even when apply returns
        // early because no customer is selected.
        Preferences.set("quote.reprice.cbClear", cbClear);
        Preferences.set("quote.reprice.cbBook", cbBook);
        Preferences.set("quote.reprice.cbBase", cbBase);
        Preferences.set("quote.reprice.cbOBase", cbOBase);
        Preferences.set("quote.reprice.cbCost", cbCost);
        Preferences.set("quote.reprice.cbSell", cbSell);
        Preferences.set("quote.reprice.cbLevel1", cbLevel1);
        Preferences.set("quote.reprice.cbLevel2", cbLevel2);
        Preferences.set("quote.reprice.cbLevel3", cbLevel3);

        try
        {
            CHSC_DISTRIBUTORS dist = null;
            // Customer pricing needs a selected customer button; its distributor ID is resolved to
            // the distributor record that later goes into each lookup's context.
            if (rbCustomer.isSelected())
            {
                for(Enumeration e = bgCustomers.getElements() ; e.hasMoreElements() ;)
                {
                    CustomerCheck cc = (CustomerCheck) e.nextElement();
                    if (cc.isSelected())
                    {
                        dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, cc.qc.getDistributorID());
                        break;
                    }
                }
                // Also reached when the factory returns null for the selected ID. The early return
                // leaves the dialog open so the user can pick a customer or switch to project
                // pricing.
                if (dist == null)
                {
                    Message.msg(this, "No customer selected", "Please select a customer or request project level pricing");
                    return;
                }
            }

            // These sets collect manufacturer IDs for each kind of skipped row; being sets, they
            // list a manufacturer once however many of its rows failed.
            HashSet<String> hsNoPricing = new HashSet<String>();
            HashSet<String> hsNoItem = new HashSet<String>();
            HashSet<String> hsOutOfDate = new HashSet<String>();
            boolean bQuotes = false;
            for (IQuoteTransactionSetRow row : qts.getRows())
            {
                // Blank rows and rows without a manufacturer ID have nothing to look up.
                if ((row.isBlank()) || (StringExtras.isBlankNULL(row.getManufacturerID())))
                    continue;
                // Only part, accessory and kit component or lamp rows are repriced; every other
                // row type is left as it is.
                if ((!row.isPart()) && (!row.isAcc()) && (!row.isKitComponentOrLamp(true)))
                    continue;
                // Rows with a manufacturer quote number are skipped unless the include box is
                // ticked, and bQuotes records that at least one was skipped so the warning can
                // mention it.
                if ((!StringExtras.isBlankNULL(row.getMFGQuote())) && (!cbIncludeMFGQuotes.isSelected()))
                {
                    bQuotes = true;
                    continue;
                }

                // A new context for each row binds the lookup to the quote and to this row's
                // manufacturer; the customer ID is added only in customer pricing mode.
                PriceListContext plc = new PriceListContext(qts.getContext());
                plc.setDBO(qts.getQuote());
                plc.setManufacturerID(row.getManufacturerID());
                if (dist != null)
                    plc.setCustomerID(dist.getDistributorID());
                plc.setWaitTimeInSeconds(10);
                Part part = PriceList.getInstance().getPart(plc, row.getPartNumber());
                // A missing part leaves the row unchanged. The context is checked after the
                // lookup: with no price list the manufacturer is reported as having no pricing,
                // otherwise the item is reported as not found.
                if (part == null)
                {
                    if (plc.getPriceList() == null)
                        hsNoPricing.add(row.getManufacturerID());
                    else
                        hsNoItem.add(row.getManufacturerID());
                    continue;
                }
                // Out-of-date parts leave the whole row unchanged. These rows are recorded by
                // display ID rather than manufacturer ID.
                if (part.isOutOfDate(qts.getConnection()))
                {
                    hsOutOfDate.add(row.getManufacturerDisplayID());
                    continue;
                }

                // Base, Sell and Level 1 to 3 pick their prices the same way: exception values
                // first, then O values when the lookup resolved a distributor, else Q values.
                // bUseException needs a distributor and a nonzero exception price or cost. For
                // example, with exception price 0 and exception cost 12.50, bUseException is true
                // and Base is set to 0.
                boolean bUseOPath = (plc.getDistributor() != null);
                boolean bUseException = ((plc.getDistributor() != null) && (!BDMath.isZero(part.getExceptionPrice()) || !BDMath.isZero(part.getExceptionCost())));
                if (cbBook.isSelected())
                    row.setBook(part.getBookPrice());
                if (cbClear.isSelected())
                {
                    // Clears the sell and all three level formulas whenever the box is ticked,
                    // even if none of those value columns are being updated.
                    row.setSellFormula("");
                    row.setLevel1Formula("");
                    row.setLevel2Formula("");
                    row.setLevel3Formula("");
                }
                if (cbBase.isSelected())
                {
                    if (bUseException)
                    {
                        row.setBase(part.getExceptionPrice());
                        // The commission is turned into text by appending a percent sign to its
                        // value before it is stored.
                        row.setBaseCommissionWithPD(part.getExceptionCommission() + "%");
                    }
                    else if (bUseOPath)
                    {
                        row.setBase(part.getOPrice());
                        row.setBaseCommissionWithPD(part.getOCommission() + "%");
                    }
                    else
                    {
                        row.setBase(part.getQPrice());
                        row.setBaseCommissionWithPD(part.getQCommission() + "%");
                    }
                }
                if (cbOBase.isSelected())
                {
                    // OBase always takes the overageable price and commission, never the
                    // exception, O or Q values.
                    row.setOBase(part.getOverageablePrice());
                    row.setOBaseCommissionWithPD(part.getOverageableCommission() + "%");
                }
                // Cost is updated only on sell rows, and it has no O path: it takes the exception
                // cost or the Q cost.
                if ((row.isSell()) && (cbCost.isSelected()))
                {
                    if (bUseException)
                        row.setCost(part.getExceptionCost());
                    else
                        row.setCost(part.getQCost());
                }
                if (cbSell.isSelected())
                {
                    if (bUseException)
                    {
                        row.setSell(part.getExceptionPrice());
                        row.setSellCommissionWithPD(part.getExceptionCommission() + "%");
                    }
                    else if (bUseOPath)
                    {
                        row.setSell(part.getOPrice());
                        row.setSellCommissionWithPD(part.getOCommission() + "%");
                    }
                    else
                    {
                        row.setSell(part.getQPrice());
                        row.setSellCommissionWithPD(part.getQCommission() + "%");
                    }
                }
                if (cbLevel1.isSelected())
                {
                    if (bUseException)
                    {
                        row.setLevel1(part.getExceptionPrice());
                        row.setLevel1CommissionWithPD(part.getExceptionCommission() + "%");
                    }
                    else if (bUseOPath)
                    {
                        row.setLevel1(part.getOPrice());
                        row.setLevel1CommissionWithPD(part.getOCommission() + "%");
                    }
                    else
                    {
                        row.setLevel1(part.getQPrice());
                        row.setLevel1CommissionWithPD(part.getQCommission() + "%");
                    }
                }
                if (cbLevel2.isSelected())
                {
                    if (bUseException)
                    {
                        row.setLevel2(part.getExceptionPrice());
                        row.setLevel2CommissionWithPD(part.getExceptionCommission() + "%");
                    }
                    else if (bUseOPath)
                    {
                        row.setLevel2(part.getOPrice());
                        row.setLevel2CommissionWithPD(part.getOCommission() + "%");
                    }
                    else
                    {
                        row.setLevel2(part.getQPrice());
                        row.setLevel2CommissionWithPD(part.getQCommission() + "%");
                    }
                }
                if (cbLevel3.isSelected())
                {
                    if (bUseException)
                    {
                        row.setLevel3(part.getExceptionPrice());
                        row.setLevel3CommissionWithPD(part.getExceptionCommission() + "%");
                    }
                    else if (bUseOPath)
                    {
                        row.setLevel3(part.getOPrice());
                        row.setLevel3CommissionWithPD(part.getOCommission() + "%");
                    }
                    else
                    {
                        row.setLevel3(part.getQPrice());
                        row.setLevel3CommissionWithPD(part.getQCommission() + "%");
                    }
                }
            }
            // Recalculates once after every row has been updated, not after each row.
            qts.recalculate();
            // Rows that were updated keep their new values; the warning only reports what was
            // skipped.
            if ((hsNoPricing.size() > 0) || (hsOutOfDate.size() > 0) || (hsNoItem.size() > 0) || (bQuotes))
            {
                // Each set becomes one sentence listing manufacturer names separated by commas;
                // for example, two IDs whose names are X and Y give the prefix followed by "X, Y".
                // The order follows HashSet iteration, which is not fixed.
                String strNoPricing = null;
                for (String str : hsNoPricing)
                {
                    String strN = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context, str);
                    if (strNoPricing == null)
                        strNoPricing = "Pricing not found on one or more items for the following manufacturers: ";
                    else
                        strNoPricing += ", ";
                    strNoPricing += strN;
                }

                String strOutOfDate = null;
                for (String str : hsOutOfDate)
                {
                    String strN = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context, str);
                    if (strOutOfDate == null)
                        strOutOfDate = "Pricing OUT OF DATE on one or more items for the following manufacturers: ";
                    else
                        strOutOfDate += ", ";
                    strOutOfDate += strN;
                }
                
                String strNoItems = null;
                for (String str : hsNoItem)
                {
                    String strN = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context, str);
                    if (strNoItems == null)
                        strNoItems = "One or more items for the following manufacturers were not found: ";
                    else
                        strNoItems += ", ";
                    strNoItems += strN;
                }
                
                // Builds the message in a fixed order, with blank lines between parts: no pricing,
                // items not found, out of date, then the note about manufacturer quote rows.
                String str = strNoPricing;
                if (str == null)
                    str = StringExtras.blankNULL(strNoItems);
                else
                    str += "\n\n" + StringExtras.blankNULL(strNoItems);
                if (str == null)
                    str = StringExtras.blankNULL(strOutOfDate);
                else
                    str += "\n\n" + StringExtras.blankNULL(strOutOfDate);
                if (bQuotes)
                {
                    if (str == null)
                        str = "";
                    else
                        str += "\n\n";
                    str += "One or more lines have manufacturer quote numbers - these lines were not updated";
                }
                Message.msg(this, "Warnings", str);
            }
            // Reached only when the loop finished, whether or not warnings were shown; an
            // exception keeps the dialog open and shows the error instead.
            dispose();
        }
        catch (Exception ex)
        {
            Message.msg(this, "Error repricing quote", ex);
        }
    }
    
    /**
     * Called from setValues and from both radio buttons. pack is needed because showing or hiding
     * the customer panel changes the preferred size.
     */
    void updateControls()
    {
        pnlCustomers.setVisible(rbCustomer.isSelected());
        if ((rbCustomer.isSelected()) && (bLoadCustomers))
        {
            loadCustomers();
            bLoadCustomers = false;
        }
        pack();
    }
    
    /**
     * Creates one CustomerCheck per quote customer, adds it to both the button group and the
     * scrolling panel, and selects the one whose distributor ID equals the winner's. If a name
     * lookup fails part way through, the list stays partial, and updateControls still clears
     * bLoadCustomers, so the list is not loaded again.
     */
    void loadCustomers()
    {
        try
        {
            for (IQuoteCustomer qc : qts.getCustomerList())
            {
                CustomerCheck cc = new CustomerCheck(qc);
                bgCustomers.add(cc);
                pnlScrollCustomers.add(cc);
                if ((qcWin != null) && (qc.getDistributorID().equals(qcWin.getDistributorID())))
                    cc.setSelected(true);
            }
        }
        catch (Exception ex)
        {
            Message.msg(this, "Error loading customer list");
        }
    }
    
    /**
     * Radio button that carries its quote customer, so apply can read the distributor ID from the
     * selected button. Its label is the distributor name looked up through the outer dialog's
     * context, and the constructor throws if that lookup fails.
     */
    public class CustomerCheck extends JRadioButton
    {
        IQuoteCustomer qc;
        public CustomerCheck(IQuoteCustomer qc) throws Exception
        {
            this.qc = qc;
            setText(CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, qc.getDistributorID()));
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        bg = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        cmdOk = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        rbProject = new javax.swing.JRadioButton();
        rbCustomer = new javax.swing.JRadioButton();
        pnlCustomers = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        pnlScrollCustomers = new javax.swing.JPanel();
        pnlStandard = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        cbBook = new javax.swing.JCheckBox();
        cbOBase = new javax.swing.JCheckBox();
        cbBase = new javax.swing.JCheckBox();
        cbCost = new javax.swing.JCheckBox();
        jPanel4 = new javax.swing.JPanel();
        cbSell = new javax.swing.JCheckBox();
        cbLevel1 = new javax.swing.JCheckBox();
        cbLevel2 = new javax.swing.JCheckBox();
        cbLevel3 = new javax.swing.JCheckBox();
        jLabel1 = new javax.swing.JLabel();
        cbClear = new javax.swing.JCheckBox();
        cbIncludeMFGQuotes = new javax.swing.JCheckBox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Update pricing from Price Lookup");
        // Modal, so activate's setVisible call does not return until the dialog is disposed.
        setModal(true);
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdOk.setText("Ok");
        cmdOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOkActionPerformed(evt);
            }
        });

        jPanel1.add(cmdOk);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel1.add(cmdCancel);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

        // bg keeps project and customer pricing mutually exclusive; it is separate from
        // bgCustomers, which groups the customer buttons.
        bg.add(rbProject);
        rbProject.setText("Project pricing");
        rbProject.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbProjectActionPerformed(evt);
            }
        });

        jPanel5.add(rbProject);

        bg.add(rbCustomer);
        rbCustomer.setText("Customer Specific Pricing");
        rbCustomer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbCustomerActionPerformed(evt);
            }
        });

        jPanel5.add(rbCustomer);

        jPanel2.add(jPanel5);

        pnlCustomers.setBorder(javax.swing.BorderFactory.createTitledBorder("Select Customer"));
        pnlCustomers.setMaximumSize(new java.awt.Dimension(500, 500));
        pnlCustomers.setLayout(new java.awt.BorderLayout());

        pnlScrollCustomers.setLayout(new javax.swing.BoxLayout(pnlScrollCustomers, javax.swing.BoxLayout.Y_AXIS));

        jScrollPane1.setViewportView(pnlScrollCustomers);

        pnlCustomers.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel2.add(pnlCustomers);

        pnlStandard.setBorder(javax.swing.BorderFactory.createTitledBorder("Update column(s)"));
        // Five rows: the Book, OBase, Base and Cost boxes; the Sell and level boxes; the note; the
        // clear formulas box; and the manufacturer quote box.
        pnlStandard.setLayout(new java.awt.GridLayout(5, 0));

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cbBook.setText("Book");
        jPanel3.add(cbBook);

        cbOBase.setText("OBase");
        jPanel3.add(cbOBase);

        cbBase.setText("Base");
        jPanel3.add(cbBase);

        cbCost.setText("Cost");
        jPanel3.add(cbCost);

        pnlStandard.add(jPanel3);

        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Only the default before setValues runs; a state saved in Preferences can replace it.
        cbSell.setSelected(true);
        cbSell.setText("Sell");
        jPanel4.add(cbSell);

        cbLevel1.setText("Level 1");
        jPanel4.add(cbLevel1);

        cbLevel2.setText("Level 2");
        jPanel4.add(cbLevel2);

        cbLevel3.setText("Level 3");
        jPanel4.add(cbLevel3);

        pnlStandard.add(jPanel4);

        jLabel1.setText("Note: updating Sell, L1-L3 will reset any formulas");
        pnlStandard.add(jLabel1);

        cbClear.setText("Always clear formulas");
        pnlStandard.add(cbClear);

        cbIncludeMFGQuotes.setText("Reprice lines with manufacturer quote numbers");
        pnlStandard.add(cbIncludeMFGQuotes);

        jPanel2.add(pnlStandard);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    private void cmdOkActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdOkActionPerformed
    {//GEN-HEADEREND:event_cmdOkActionPerformed
        // apply disposes the dialog only on success; a missing customer or an error leaves it
        // open.
        apply();
    }//GEN-LAST:event_cmdOkActionPerformed

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdCancelActionPerformed
    {//GEN-HEADEREND:event_cmdCancelActionPerformed
        // Closes without touching the rows or saving the checkbox states.
        dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed

    private void rbProjectActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_rbProjectActionPerformed
    {//GEN-HEADEREND:event_rbProjectActionPerformed
        // Both radio buttons share updateControls, which reads the current selection rather than
        // the event.
        updateControls();
    }//GEN-LAST:event_rbProjectActionPerformed

    private void rbCustomerActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_rbCustomerActionPerformed
    {//GEN-HEADEREND:event_rbCustomerActionPerformed
        updateControls();
    }//GEN-LAST:event_rbCustomerActionPerformed
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup bg;
    private javax.swing.JCheckBox cbBase;
    private javax.swing.JCheckBox cbBook;
    private javax.swing.JCheckBox cbClear;
    private javax.swing.JCheckBox cbCost;
    private javax.swing.JCheckBox cbIncludeMFGQuotes;
    private javax.swing.JCheckBox cbLevel1;
    private javax.swing.JCheckBox cbLevel2;
    private javax.swing.JCheckBox cbLevel3;
    private javax.swing.JCheckBox cbOBase;
    private javax.swing.JCheckBox cbSell;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdOk;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel pnlCustomers;
    private javax.swing.JPanel pnlScrollCustomers;
    private javax.swing.JPanel pnlStandard;
    private javax.swing.JRadioButton rbCustomer;
    private javax.swing.JRadioButton rbProject;
    // End of variables declaration//GEN-END:variables
    
}
