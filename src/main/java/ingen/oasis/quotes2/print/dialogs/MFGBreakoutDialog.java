/*
 * Runs a two-step modal wizard for printing a manufacturer breakout of a quote: a
 * customer-selection page, then a print-options page, both swapped in and out of pnlMain.
 * setValues must be called first; it reloads the quote and builds the options panel. It then
 * either fills the customer page or, for a daily quote, calls next at once with the distributor
 * and attention contact as recipients. next stores the chosen recipients in vSelectedCustomer,
 * which print passes, with any manufacturer filters, to the print flavor for hard copy or to
 * SendMessage. Leaving the first page with nothing chosen, or going back from it, closes this
 * dialog and reopens the general PrintDialog.
 */
package ingen.oasis.quotes2.print.dialogs;

import ingen.oasis.interapp.messaging.SendMessage;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.print.PrintDialog;
import ingen.oasis.quotes2.print.flavors.IPrintFlavor;
import ingen.oasis.quotes2.print.util.PrintUtilities;
import ingen.oasis.swing.dc.ControlFactory;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.PrinterJob;
import istad.chs.swing.PrinterSelector;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Debug;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import norian.email.IMessage;

public class MFGBreakoutDialog extends JDialog implements IPrintDialog {
    /**
     * True while the customer-selection page is showing; cmdNextActionPerformed uses it to choose
     * between advancing and printing.
     */
    private boolean bFirst;
    private UserContext context;
    private IPrintFlavor printFlavor;
    private PrintOptionsPanel pnlOptions;
    private IQuoteTransactionSet set;
    private ControlFactory cf;
    private CHSC_QUOTE quote;
    /**
     * Set in setValues from the quote when the set is a QuoteTransactionSet; a daily quote skips
     * customer selection entirely.
     */
    private boolean bDaily;
    /**
     * Recipients last accepted by next; print and its helpers read it, so next must have succeeded
     * before printing.
     */
    private Vector vSelectedCustomer;

    private JButton cmdCancel;
    private JButton cmdNext;
    private JButton cmdPrevious;
    private PrintSelectCustomer customerSelect1;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JPanel pnlMain;
    private PrinterSelector printerSelector1;

    public MFGBreakoutDialog(JFrame frm) {
        super(frm);
        initComponents();
    }

    public MFGBreakoutDialog(JDialog dlg) {
        super(dlg);
        initComponents();
    }

    public JDialog getDialog() {
        return this;
    }

    /**
     * Prepares the dialog for one print run and must come before next, previous, refresh and
     * print, since they all read the fields set here.
     */
    public void setValues(IPrintFlavor printFlavor, IQuoteTransactionSet set, ControlFactory cf) {
        bFirst = true;
        this.set = set;
        this.printFlavor = printFlavor;
        this.cf = cf;

        context = set.getContext();
        
        bDaily = false;
        if (set instanceof QuoteTransactionSet) {
            QuoteTransactionSet qts = (QuoteTransactionSet) set;
            bDaily = qts.getQuote().isDailyQuote();
        }
        try {
            // Loads a separate CHSC_QUOTE by the set's DB and quote IDs and commits the context;
            // on failure the error is only logged and quote keeps its previous value (null on
            // first use), which the title check below allows for.
            quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, set.getQuote().getDBID(), set.getQuote().getQuoteID());
            context.commit();
        }
        catch (Exception ex) {
            Debug.log(ex);
        }

        pnlOptions = new PrintOptionsPanel();
        pnlOptions.setValues(this, context, quote, set);

        // A daily quote goes straight to the options page through next, so the customer page is
        // never filled.
        if (bDaily) {
            next();
        }
        else {
            customerSelect1.setValues(set, this, quote);
        }

        String strTitle = "Print Manufacturer Breakout";
        if (quote != null) {
            strTitle += " - " + quote.getProject();
        }
        setTitle(strTitle);
    }

    /**
     * Builds the recipient list for the current mode and picks the page to show from it.
     */
    public void next() {
        Vector v = null;

        // Daily quotes use the quote's distributor, plus the attention contact when its ID is not
        // negative and its DB ID is set; a lookup failure is logged and keeps whatever was added
        // so far.
        if (bDaily) {
            try {
                v = new Vector();

                CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, quote.getDistributorID());
                v.add(dist);

                if (quote.getATTContactID() > -1 && quote.getATTContactDBID() != null) {
                    CHSC_CONTACTS cont = CHSC_CONTACTS_Factory.getInstance().getContact(context, quote.getATTContactDBID(), quote.getATTContactID());
                    if (cont != null) {
                        v.add(cont);
                    }
                }
            }
            catch (Exception ex) {
                Debug.log(ex);
            }
        }
        else if (customerSelect1.getValues(context).size() > 0) {
            v = customerSelect1.getValues(context);
        }

        if (v != null && v.size() > 0) {
            vSelectedCustomer = v;
            // With the MULTI_QUOTE preference at its default of N, a selection spanning several
            // distributors may only go to a send-message target chosen in the printer selector;
            // otherwise the warning is shown and the dialog stays on the customer page.
            if (PrintUtilities.hasMultipleDistributors(v) && CHSC_PREFERENCES.getPreference("MULTI_QUOTE", "N").equals("N") && !printerSelector1.isSendMessage()) {
                Message.msg(this, "Multiple distributors selected.", "Outputting to PDF or a local printer is not allowed when quoting multiple customers at once. Please output to Email or FAX instead. If you wish to print hard copies, please select one customer at a time.");
            }
            else {
                cmdNext.setText("Print");

                pnlMain.removeAll();
                pnlMain.add(pnlOptions, BorderLayout.CENTER);
                cmdPrevious.setEnabled(true);
                bFirst = false;
                pnlMain.revalidate();
                pnlMain.repaint();
            }

        }
        else if (bFirst) {
            dispose();
            PrintDialog.print(getParent(), set, cf);
        }
        else {
            cmdNext.setText("Next");

            pnlMain.removeAll();
            pnlMain.add(customerSelect1, BorderLayout.CENTER);
            cmdPrevious.setEnabled(false);
            pnlMain.revalidate();
            pnlMain.repaint();
        }
    }

    /**
     * On the first page, or for a daily quote, which has no customer page, going back closes this
     * dialog and reopens the general PrintDialog; otherwise the options page is replaced by the
     * customer page.
     */
    public void previous() {
        if (bFirst || bDaily) {
            dispose();
            PrintDialog.print(getParent(), set, cf);
        }
        else if (!bDaily) {
            cmdNext.setText("Next");

            pnlMain.removeAll();
            pnlMain.add(customerSelect1, BorderLayout.CENTER);
            bFirst = true;
            pnlMain.revalidate();
            pnlMain.repaint();
        }
    }

    /**
     * Reloads the customer page from the stored set and quote and redraws the main panel.
     */
    public void refresh() {
        customerSelect1.setValues(set, this, quote);

        pnlMain.revalidate();
        pnlMain.repaint();
    }

    /**
     * Runs once the options page is shown; for a quote with lamps, PrintUtilities.hasLamps can
     * stop the print for the selected recipients.
     */
    public void print() {
        if (quote.hasLamps()) {
            if (!PrintUtilities.hasLamps(this, vSelectedCustomer)) {
                return;
            }
        }

        // A null printer ends the call with nothing printed. Both quote kinds take the same route:
        // message targets go to printSendMessage, all others to printHardCopy, and exceptions that
        // reach this method are reported in a message box.
        String strPrinter = printerSelector1.getPrinter(this);
        boolean bAllowDraft = true;
        if (strPrinter != null) {
            try {
                if (quote.isDailyQuote()) {
                    if (istad.chs.swing.PrinterJob.isSendMessage(strPrinter)) {
                        printSendMessage(bAllowDraft, strPrinter);
                    }
                    else {
                        printHardCopy(bAllowDraft, strPrinter);
                    }
                }
                else {
                    if (istad.chs.swing.PrinterJob.isSendMessage(strPrinter)) {
                        printSendMessage(bAllowDraft, strPrinter);
                    }
                    else {
                        printHardCopy(bAllowDraft, strPrinter);
                    }
                }
            }
            catch (Exception ex) {
                Message.msg(this, "Error printing quote", ex);
            }
        }
    }

    /**
     * Saves pending quote changes before printing so the output reflects them, then prints, saves
     * the option settings and closes; errors are only logged and the dialog stays open.
     */
    public void printHardCopy(boolean bAllowDraft, String strPrinter) {
        try {
            if (set.isDirty()) {
                set.save(context);
            }

            // v is the same Vector object as vSelectedCustomer, so the manufacturer filters are
            // appended to the stored selection itself.
            Vector v = vSelectedCustomer;

            Vector<CHSC_QUOTEMANUFACTURER> mfgFilters = pnlOptions.getManufacturerFilters();
            if (mfgFilters != null) {
                v.addAll(mfgFilters);
            }

            String strOptions = pnlOptions.getModifiers(bAllowDraft);

            // For a preview target, a QuotePrinterJobProduction with the same arguments is
            // registered with PrinterJob before the print call.
            if (istad.chs.swing.PrinterJob.isPreview(strPrinter)) {
                istad.chs.swing.PrinterJob.setNextProduction(new QuotePrinterJobProduction(context, this, printFlavor, v, set, quote, strOptions, null));
            }
            printFlavor.print(context, this, strPrinter, v, quote, strOptions, null, true);

            pnlOptions.save();

            dispose();
        }
        catch (Exception ex) {
            Debug.log(ex);
        }
    }

    /**
     * Takes the same save and filter steps as printHardCopy, but builds messages through
     * PrintUtilities and sends them through SendMessage; with no recipients it does nothing and
     * the dialog stays open. Exceptions propagate to print.
     */
    public void printSendMessage(boolean bAllowDraft, String strPrinter) throws Exception {
        if (set.isDirty()) {
            set.save(context);
        }

        Vector v = vSelectedCustomer;

        if (v != null && v.size() > 0) {
            Vector<CHSC_QUOTEMANUFACTURER> mfgFilters = pnlOptions.getManufacturerFilters();
            if (mfgFilters != null) {
                v.addAll(mfgFilters);
            }

            ArrayList<IMessage> msgs = PrintUtilities.getMesages(context, printFlavor, v, quote, set, pnlOptions.getModifiers(bAllowDraft), strPrinter, bAllowDraft, false);
            SendMessage.getInstance().sendMessage(this, true, context, set, set, msgs);

            dispose();
        }
    }

    /**
     * Places the printer selector at the top, pnlMain in the center starting with the customer
     * page, and the button row at the bottom; the dialog is modal and disposes on close.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        cmdNext = new JButton();
        cmdPrevious = new JButton();
        cmdCancel = new JButton();
        pnlMain = new JPanel();
        customerSelect1 = new PrintSelectCustomer();
        jPanel3 = new JPanel();
        printerSelector1 = new PrinterSelector();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setModal(true);
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdNext.setText("Next");
        cmdNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdNextActionPerformed(evt);
            }
        });

        jPanel1.add(cmdNext);

        cmdPrevious.setText("Previous");
        cmdPrevious.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdPreviousActionPerformed(evt);
            }
        });

        jPanel1.add(cmdPrevious);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel1.add(cmdCancel);

        getContentPane().add(jPanel1, BorderLayout.SOUTH);

        pnlMain.setLayout(new BorderLayout());

        pnlMain.add(customerSelect1, BorderLayout.CENTER);

        getContentPane().add(pnlMain, BorderLayout.CENTER);

        jPanel3.setRequestFocusEnabled(false);
        jPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1));

        jPanel3.add(printerSelector1);

        getContentPane().add(jPanel3, BorderLayout.NORTH);

        pack();
    }//GEN-END:initComponents

    /**
     * Next both advances and prints, chosen by bFirst; the wait cursor is shown only around the
     * print.
     */
    private void cmdNextActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdNextActionPerformed
        if (bFirst) {
            next();
        }
        else {
            GUI.setWaitCursors(this);
            print();
            GUI.setDefaultCursors(this);
        }
    }//GEN-LAST:event_cmdNextActionPerformed

    private void cmdPreviousActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdPreviousActionPerformed
        previous();
    }//GEN-LAST:event_cmdPreviousActionPerformed

    private void cmdCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed



}
