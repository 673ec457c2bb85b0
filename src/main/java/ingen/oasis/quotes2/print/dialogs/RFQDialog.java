/*
 * Runs a modal two-step wizard that prints or transmits a Request for Quote to manufacturers of
 * one quote. Step one shows the manufacturer picker. Step two shows a message panel, and the Next
 * button becomes Print. setValues must run before the dialog is shown, because it supplies the
 * context, transaction set and reloaded quote that every other method uses. Printing follows this
 * order: check and offer to fill target prices, save the picked quote-manufacturer rows with the
 * message details, save the set, then try an electronic send to the first manufacturer before
 * falling back to a printer or message send. On success it saves a snapshot and closes the dialog.
 */
package ingen.oasis.quotes2.print.dialogs;

import ingen.oasis.interapp.messaging.SendMessage;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes.editor.SendDirect_dialog;
import ingen.oasis.quotes.util.QuoteScanner;
import ingen.oasis.quotes2.data.snapshot.QuoteSnapshot;
import ingen.oasis.quotes2.print.PrintDialog;
import ingen.oasis.quotes2.print.flavors.IPrintFlavor;
import ingen.oasis.quotes2.print.util.PrintUtilities;
import ingen.oasis.swing.dc.ControlFactory;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.Specialization;
import istad.chs.quotes.printrenderer.Data;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.swing.PrinterJob;
import istad.chs.swing.PrinterSelector;
import istad.swing.GUI;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Debug;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import norian.email.IMessage;

/**
 * this is the RFQ dialog box for Quotes2
 *
 *
 */
public class RFQDialog extends JDialog implements IPrintDialog {

    /**
     * True while the manufacturer step is shown. It decides whether Next advances or prints, and
     * whether Previous goes back to the generic print dialog or to step one.
     */
    private boolean bFirst;

    private UserContext context;

    private IPrintFlavor printFlavor;

    private IQuoteTransactionSet set;

    private ControlFactory cf;

    /**
     * Reloaded from the database in setValues. If that load fails it keeps its earlier value,
     * which is null for a new dialog, and the title then has no project.
     */
    private CHSC_QUOTE quote;

    /**
     * Creates new form RFQDialog
     *
     * @param frm
     */
    public RFQDialog(JFrame frm) {
        // The constructors only build the components; context, set and quote stay null until
        // setValues is called.
        super(frm);
        initComponents();
    }

    public RFQDialog(JDialog dlg) {
        super(dlg);
        initComponents();
    }

    @Override
    public JDialog getDialog() {
        return this;
    }

    /**
     * setValues
     *
     * @param printFlavor IPrintFlavor
     * @param set IQuoteTransactionSet
     * @param cf ControlFactory
     */
    @Override
    public void setValues(IPrintFlavor printFlavor, IQuoteTransactionSet set, ControlFactory cf) {
        // Each call to setValues restarts the wizard at the manufacturer step.
        bFirst = true;
        this.set = set;
        this.cf = cf;
        this.printFlavor = printFlavor;

        context = set.getContext();
        try {
            // Fetches a fresh copy by the set quote's DBID and quote ID and then commits. A
            // failure is logged and the dialog still opens.
            quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, set.getQuote().getDBID(), set.getQuote().getQuoteID());
            context.commit();
        } catch (Exception ex) {
            Debug.log(ex);;
        }

        printSelectManufacturer1.setValues(context, set, this, quote);
        String strTitle = "Print Request for Quote";
        if (quote != null) {
            strTitle += " - " + quote.getProject();
        }
        setTitle(strTitle);
    }

    /**
     * Builds the selection without saving it. It needs at least one manufacturer and refuses a
     * selection that PrintUtilities reports as competing. The message panel is then set up for the
     * first selected manufacturer only.
     */
    public void next() {
        Vector<CHSC_QUOTEMANUFACTURER> vSelected = getQMValues(false);
        if (vSelected.size() > 0) {
            if (PrintUtilities.hasCompetingManufacturers(context, vSelected)) {
                Message.msg(this, "Multiple manufacturers selected.", "Transmitting RFQs to more than one MFG chain at a time is not allowed.");
            } else {
                try {
                    cmdNext.setText("Print");
                    pnlMain.removeAll();
                    pnlMain.add(pnlMessage, BorderLayout.CENTER);
                    pnlMessage.setup(context, quote, vSelected.get(0));
                    cmdPrevious.setEnabled(true);
                    bFirst = false;
                    // Swapping the centre child of pnlMain needs revalidate and repaint before
                    // Swing lays out and shows the new panel.
                    pnlMain.revalidate();
                    pnlMain.repaint();
                } catch (Exception ex) {
                    Message.msg(this, "Error setting up RFQ screen", ex);
                }
            }
        } else {
            Message.msg(this, "Please select a manufacturer first");
        }
    }

    public void previous() {
        // On step one, Previous closes this dialog and reopens the generic print dialog with the
        // same set and control factory. On step two it puts the manufacturer picker back.
        if (bFirst) {
            this.dispose();
            PrintDialog.print(getParent(), set, cf);
        } else {
            cmdNext.setText("Next");
            pnlMain.removeAll();
            pnlMain.add(printSelectManufacturer1, BorderLayout.CENTER);
            bFirst = true;
            pnlMain.revalidate();
            pnlMain.repaint();
        }
    }

    /** This function is called when something in the dialog box changes */
    @Override
    public void refresh() {
        // Reloads the picker from the current context, set and quote so that it reflects changes
        // made elsewhere in the dialog.
        printSelectManufacturer1.setValues(context, set, this, quote);
        pnlMain.revalidate();
        pnlMain.repaint();
    }

    /**
     * Builds a token string where each token ends in a colon and the stamp comes last. Example:
     * with Blank Unit Prices and Options checked, no sell price, and stamp S, the result is "MFG
     * PRICE REQUEST:BLANK UNIT PRICE:QUOTE_OPTIONS::STAMP: S".
     */
    public String getModifiers() {
        String strModifiers = "MFG PRICE REQUEST:";
        if (chkBlankUnitPrice.isSelected()) {
            strModifiers += "BLANK UNIT PRICE:";
        }
        if (chkZeroQTY.isSelected()) {
            strModifiers += "SUPPRESS ZEROS:";
        }
        if (cbOptions.isSelected()) {
            strModifiers += "QUOTE_OPTIONS:";
        }
        if (cbWinOptions.isSelected()) {
            strModifiers += "WINNING_OPTIONS:";
        }
        if (cbPendingOptions.isSelected()) {
            strModifiers += "PENDING_OPTIONS:";
        }
        if (bUseSellPrice) {
            strModifiers += "SELL_PRICE:";
        }
        strModifiers += ":STAMP: " + pnlMessage.getStamp();
        return strModifiers;
    }

    /**
     * Set only by checkTarget when the user agrees to copy prices. Nothing in this class clears
     * it, so it stays true for later prints from the same dialog.
     */
    boolean bUseSellPrice = false;
    /**
     * This is a field rather than a local because the anonymous scanner must assign it, and Java
     * forbids an inner class from assigning a local variable.
     */
    boolean bCheckTargetFound = false;

    /**
     * Scans the selected manufacturers' lines that are parts, accessories, or kit components or
     * lamps. It flags the quote when such a line has a null or zero target price but a nonzero
     * distributor price. Example: target 0 and distributor 12.5 sets the flag; target 0 and
     * distributor 0 does not.
     */
    void checkTarget() {
        Vector<CHSC_QUOTEMANUFACTURER> vSelected = getQMValues(false);

        bCheckTargetFound = false;
        QuoteScanner qsTest = new QuoteScanner(quote) {

            protected void processLine(CHSC_QUOTELINE line) {
                if (line.isPart() || line.isAcc() || line.isKitComponentOrLamp(true)) {
                    if (line.getMFGTargetPrice() == null || line.getMFGTargetPrice().doubleValue() == 0) {
                        if (line.getDistributorPrice() != null && line.getDistributorPrice().doubleValue() != 0) {
                            bCheckTargetFound = true;
                        }
                    }
                }
            }
        };
        qsTest.addManufacturer(vSelected);
        qsTest.scan();
        if (bCheckTargetFound) {
            String str = Question.question(this, "Missing target prices", "Missing one or more target prices for selected manufacturer. Copy pricing from cost/sell?", "Copy All", "No");
            // A closed question returns null and is treated the same as No, so no prices change.
            if (str != null && str.equals("Copy All")) {
                QuoteScanner qsCopy = new QuoteScanner(quote) {

                    protected void processLine(CHSC_QUOTELINE line) {
                        if (line.isPart() || line.isAcc() || line.isKitComponentOrLamp(true)) {
                            if (line.isSell()) {
                                // Sell lines take their cost and other lines take their
                                // distributor price. The copy runs over every matching line,
                                // including lines that already had a target price.
                                line.setMFGTargetPrice(line.getCost());
                            } else {
                                line.setMFGTargetPrice(line.getDistributorPrice());
                            }
                        }
                    }
                };
                qsCopy.addManufacturer(vSelected);
                qsCopy.scan();
                // Runs only after the copy, and makes getModifiers add SELL_PRICE.
                bUseSellPrice = true;
            }
        }
    }

    /**
     *
     * @param bSave boolean
     * @return Vector of the selected quote manufacturers
     */
    public Vector<CHSC_QUOTEMANUFACTURER> getQMValues(boolean bSave) {
        // For each manufacturer picked in the panel, loads the existing quote-manufacturer row or
        // builds a new one. With bSave set, it copies the message panel into the row, saves it,
        // mirrors the remarks and contact into the set's manufacturer (matched by ID and resell
        // flag), commits, and refreshes the control factory. An exception stops the loop, shows an
        // error, and returns only the rows gathered so far.
        Vector<CHSC_QUOTEMANUFACTURER> v = new Vector<CHSC_QUOTEMANUFACTURER>();
        try {
            for (CHSC_MANUFACTURERS m : printSelectManufacturer1.getManufacturerValues()) {
                CHSC_QUOTEMANUFACTURER mfg = CHSC_QUOTEMANUFACTURER.getQuoteManufacturer(context.getAnyConnection(), quote.getDBID(), quote.getQuoteID(), m.getManufacturerID());
                if (mfg == null) {
                    // A row built here is not written unless bSave is true.
                    mfg = new CHSC_QUOTEMANUFACTURER(quote.getDBID(), quote.getQuoteID(), m.getManufacturerID());
                }
                if (bSave) {
                    pnlMessage.copyTo(mfg);
                    mfg.save(context.getAnyConnection());
                    IQuoteManufacturer iqmfg = set.getManufacturer(mfg.getManufacturerID(), mfg.isResell());
                    if (iqmfg != null) {
                        iqmfg.setRemarks(mfg.getRemarks());
                        iqmfg.setContactDBID(mfg.getContactDBID());
                        iqmfg.setContactID(mfg.getContactID());
                    }
                    context.commit();
                    // This sits inside the loop, so it runs once for every saved manufacturer.
                    cf.setValues(); // refresh the entire screen due to potential new manufacturer added
                }
                v.add(mfg);
            }
        } catch (Exception ex) {
            Message.msg(this, "Error selecting manufacturers", ex);
        }
        return v;
    }

    /**
     * Return TRUE if direct sent
     * @param vSelected
     * @return
     */
    boolean trySendDirect(Vector<CHSC_QUOTEMANUFACTURER> vSelected) {
        // Only the first selected manufacturer is used. The question appears only when that
        // manufacturer exists and its specialization allows an electronic send; otherwise the
        // method returns false and the caller falls back to printing.
        boolean bDidSendDirect = false;
        try {
            boolean bSendDirect = false;

            // these are sending the selected manufacturers...
            CHSC_QUOTEMANUFACTURER qm = vSelected.get(0); // only first manufacturer

            Specialization spec = Specialization.getManufacturerSpecialization(context, qm.getManufacturerID());
            CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, qm.getManufacturerID());
            if (mfg != null && spec.canESend(mfg, quote)) {
                String strRC = Question.question(this, "Send direct to factory?",
                        "Send direct (electronically) to the factory.\n\nNOTE: select 'No' to email.",
                        "Yes", "No");
                // Cancel and No both lead to the printer path in print(); neither stops the RFQ.
                if (strRC == null) {
                    bSendDirect = false; // cancel
                } else if (strRC.equals("Yes")) {
                    bSendDirect = true;
                } else {
                    bSendDirect = false; // normal, email copies
                }
            }
            if (bSendDirect) {
                // The modifiers are read here, after checkTarget has already run, so SELL_PRICE is
                // included when prices were copied.
                Data data = new Data(this, context, quote, null, vSelected, getModifiers());
                context.commit();
                SendDirect_dialog.activate(this, context, mfg, quote, data);
                dispose();
                bDidSendDirect = true;
            }

            // create snapshot of the RFQ for the files....
            try {
                // The snapshot is saved only after a direct send. A snapshot failure is only
                // logged, and the method still returns true.
                if (bDidSendDirect) {
                    QuoteSnapshot qs = new QuoteSnapshot(context, set, "RFQ");
                    qs.save(context, set);
                }
            } catch (Exception ex) {
                norian.util.Debug.getInstance().log(ex);
            }

        } catch (Exception ex) {
            // An exception before the flag is set makes this return false, so print() then tries
            // the printer path.
            Message.msg(this, "Error transmitting RFQ", ex);
        }
        return bDidSendDirect;
    }

    /** Try printing a hardCopy or send message, return true if successful */
    boolean tryHardcopyOrSendMessage(Vector<CHSC_QUOTEMANUFACTURER> vSelected) {
        boolean bDidSend = false;
        try {
            // A null printer means none was chosen. Nothing is sent, the method returns false, and
            // the dialog stays open.
            String strPrinter = printerSelector1.getPrinter(this);
            boolean bAllowDraft = true;
            if (strPrinter != null) {
                CHSC_QUOTEMANUFACTURER mfgQM = vSelected.get(0);
                CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, mfgQM.getManufacturerID());
                // A manufacturer that is missing, or whose ID starts with the CQ- prefix, is
                // rejected. An inactive one is rejected below. Both cases show a message and
                // return false.
                if (mfg == null || mfgQM.getManufacturerID().startsWith("CQ-")) {
                    Message.msg(this, "Manufacturer not represented", "Manufacturer is not defined in OASIS. Please create a matching manufacturer entry and retry request");
                } else {
                    if (!mfg.isActive()) {
                        Message.msg(this, "Manufacturer not Active", "Manufacturer is not active. Please open the manufacturer entry in OASIS and set re-activate.");
                    } else {
                        // PrinterJob decides from the chosen printer name whether this is a
                        // message send or a hard copy.
                        if (PrinterJob.isSendMessage(strPrinter)) {
                            printSendMessage(bAllowDraft, strPrinter, vSelected);
                            bDidSend = true;
                        } else {
                            printHardCopy(bAllowDraft, strPrinter, vSelected);
                            bDidSend = true;
                        }
                    }
                }
            }

            // create snapshot of the RFQ for the files....
            try {
                // The snapshot is saved only when something was sent; a failure here is logged and
                // does not change the result.
                if (bDidSend) {
                    QuoteSnapshot qs = new QuoteSnapshot(context, set, "RFQ");
                    qs.save(context, set);
                }
            } catch (Exception ex) {
                norian.util.Debug.getInstance().log(ex);
            }
        } catch (Exception ex) {
            Message.msg(this, "Error printing RFQ", ex);
        }
        return bDidSend;
    }

    public void print() {
        // Runs first so that bUseSellPrice is settled before any send path calls getModifiers.
        checkTarget();

        // An empty result, from no selection or a failed save, skips everything below and leaves
        // the dialog open.
        Vector<CHSC_QUOTEMANUFACTURER> vSelected = getQMValues(true); // save!
        if (vSelected.size() > 0) {

            // make sure ready for preview, etc...
            try {
                if (set.isDirty()) {
                    set.save(context);
                }
            } catch (Exception ex) {
                // A failed set save is only logged, and the send still goes ahead.
                norian.util.Debug.getInstance().log(ex);
            }

            // The vector returned by this second call is discarded; the send paths use the one
            // from the first call.
            getQMValues(true); // need to save the contact (and email) for the factory

            // if you can "send direct" then use electronic send and skip printing
            boolean bDidSend;
            bDidSend = trySendDirect(vSelected);

            if (!bDidSend) {
                bDidSend = tryHardcopyOrSendMessage(vSelected);
            }

            // On failure the dialog stays on step two so the user can try again.
            if (bDidSend) {
                this.dispose();
            }
        }
    }

    /**
     * Saves the set if it is dirty and computes the modifiers once. When the target is the
     * preview, it registers a production job with the same arguments with PrinterJob for later
     * use, then prints through the print flavor.
     */
    public void printHardCopy(boolean bAllowDraft, String strPrinter, Vector<CHSC_QUOTEMANUFACTURER> vSelected) throws Exception {

        if (set.isDirty()) {
            set.save(context);
        }
        // is this the preview... if so pass a production job....
        String strOptions = getModifiers();
        if (PrinterJob.isPreview(strPrinter)) {
            PrinterJob.setNextProduction(new QuotePrinterJobProduction(context, this, printFlavor, vSelected, set, quote, strOptions, null));
        }

        printFlavor.print(context, this, strPrinter, vSelected, quote, strOptions, null, true);
    }

    public void printSendMessage(boolean bAllowDraft, String strPrinter, Vector<CHSC_QUOTEMANUFACTURER> vSelected) throws Exception {

        if (set.isDirty()) {
            set.save(context);
        }

        // A raw Vector is used because it holds both quote-manufacturer rows and a contact.
        Vector v = new Vector();
        v.addAll(vSelected);

        // add the quoter contact of the manufacturer
        if (vSelected.get(0) != null) {
            CHSC_QUOTEMANUFACTURER qm = vSelected.get(0);
            try {
                CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, qm.getManufacturerID());
                if (mfg != null) {
                    CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context, mfg.getQuoterContactDBID(), mfg.getQuoterContactID());
                    if (cnt != null) {
                        v.add(cnt);
                    }
                }
            } catch (Exception ex) {
                // If the contact lookup fails, the messages are still built without the quoter
                // contact.
                Debug.log(ex);;
            }
        }

        // Builds the message list from the recipients, the flavor, the current modifiers and the
        // printer name; SendMessage then delivers it with this dialog as owner.
        ArrayList<IMessage> msgs = PrintUtilities.getMesages(context, printFlavor, v, quote, set, getModifiers(), strPrinter, bAllowDraft, false);

        SendMessage.getInstance().sendMessage(this, true, context, set, set, msgs);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Lays out the buttons at the bottom, pnlMain in the centre, and the print option
        // checkboxes and printer selector along the top. pnlMessage is created here but is not
        // added to the window until next().
        pnlMessage = new RFQDialog_Message();
        jPanel1 = new JPanel();
        cmdNext = new JButton();
        cmdPrevious = new JButton();
        cmdCancel = new JButton();
        pnlMain = new JPanel();
        printSelectManufacturer1 = new PrintSelectManufacturer();
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        jPanel7 = new JPanel();
        chkBlankUnitPrice = new JCheckBox();
        jPanel6 = new JPanel();
        chkZeroQTY = new JCheckBox();
        jPanel2 = new JPanel();
        cbOptions = new JCheckBox();
        cbWinOptions = new JCheckBox();
        cbPendingOptions = new JCheckBox();
        jPanel5 = new JPanel();
        printerSelector1 = new PrinterSelector();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Being modal, the dialog blocks the code that shows it until it is disposed.
        setModal(true);
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdNext.setText("Next");
        cmdNext.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdNextActionPerformed(evt);
            }
        });

        jPanel1.add(cmdNext);

        cmdPrevious.setText("Previous");
        cmdPrevious.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPreviousActionPerformed(evt);
            }
        });

        jPanel1.add(cmdPrevious);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel1.add(cmdCancel);

        getContentPane().add(jPanel1, BorderLayout.SOUTH);

        pnlMain.setLayout(new java.awt.BorderLayout());

        // The dialog starts on the manufacturer step, which matches bFirst being true after
        // setValues.
        pnlMain.add(printSelectManufacturer1, BorderLayout.CENTER);

        getContentPane().add(pnlMain, BorderLayout.CENTER);

        jPanel3.setRequestFocusEnabled(false);
        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.Y_AXIS));

        jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        chkBlankUnitPrice.setText("Blank Unit Prices");
        jPanel7.add(chkBlankUnitPrice);

        jPanel4.add(jPanel7);

        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        chkZeroQTY.setText("Suppress Zero QTY Items");
        jPanel6.add(chkZeroQTY);

        jPanel4.add(jPanel6);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        // Options starts checked, so QUOTE_OPTIONS is in the modifiers unless the user clears it.
        cbOptions.setSelected(true);
        cbOptions.setText("Options");
        jPanel2.add(cbOptions);

        cbWinOptions.setText("Win Options");
        jPanel2.add(cbWinOptions);

        cbPendingOptions.setText("Pending Options");
        jPanel2.add(cbPendingOptions);

        jPanel4.add(jPanel2);

        jPanel3.add(jPanel4, BorderLayout.WEST);

        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jPanel5.add(printerSelector1);

        jPanel3.add(jPanel5, BorderLayout.EAST);

        getContentPane().add(jPanel3, BorderLayout.NORTH);

        pack();
    }//GEN-END:initComponents

    private void cmdNextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdNextActionPerformed
        // On step one Next advances the wizard. On step two it prints, showing wait cursors during
        // the save and send calls.
        if (bFirst) {
            next();
        } else {
            GUI.setWaitCursors(this);
            print();
            GUI.setDefaultCursors(this);
        }
    }//GEN-LAST:event_cmdNextActionPerformed

    private void cmdPreviousActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdPreviousActionPerformed
        previous();
    }//GEN-LAST:event_cmdPreviousActionPerformed

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        // Cancel closes the dialog without saving. next() never saves, so manufacturer rows are
        // written only by print().
        this.dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox cbOptions;
    private javax.swing.JCheckBox cbPendingOptions;
    private javax.swing.JCheckBox cbWinOptions;
    private javax.swing.JCheckBox chkBlankUnitPrice;
    private javax.swing.JCheckBox chkZeroQTY;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdNext;
    private javax.swing.JButton cmdPrevious;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    /**
     * Its centre holds either the manufacturer picker or the message panel, swapped by next() and
     * previous().
     */
    private javax.swing.JPanel pnlMain;
    /**
     * Supplies the stamp for getModifiers and the message and contact details copied into each
     * saved manufacturer row.
     */
    private RFQDialog_Message pnlMessage;
    private PrintSelectManufacturer printSelectManufacturer1;
    private PrinterSelector printerSelector1;
    // End of variables declaration//GEN-END:variables

}
