/*
 * A two-step modal Swing wizard prints or sends a customer copy of a quote. setValues reloads the
 * quote row and builds the options panel, then either fills the customer-selection page or, for a
 * daily quote, calls next() at once to skip that page. The Next button calls next() while bFirst
 * is true and print() after that; print() routes to printHardCopy or printSendMessage depending on
 * the chosen printer. Each output path saves a dirty transaction set, appends manufacturer filters
 * to the recipients, marks matching customers as sent, disposes the dialog and saves a snapshot.
 * vSelectedCustomer carries the recipients from next() or print() into those paths.
 */
package ingen.oasis.quotes2.print.dialogs;

import ingen.oasis.interapp.messaging.SendMessage;
import ingen.oasis.interapp.print.PrintEvent;
import ingen.oasis.interapp.print.PrintListenerRegistry;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.QuoteCustomer;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.data.snapshot.QuoteSnapshot;
import ingen.oasis.quotes2.print.PrintDialog;
import ingen.oasis.quotes2.print.flavors.IPrintFlavor;
import ingen.oasis.quotes2.print.util.PrintUtilities;
import ingen.oasis.swing.dc.ControlFactory;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORCONTACT;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.PrinterJob;
import istad.chs.swing.PrinterSelector;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import norian.email.IMessage;

public class CustomerCopyDialog extends javax.swing.JDialog implements IPrintDialog{
    /**
     * True while the customer-selection page is showing; cmdNextActionPerformed and previous()
     * branch on it, and next() clears it once the options page is shown.
     */
    private boolean bFirst;
    private UserContext context;
    private IPrintFlavor printFlavor;
    private PrintOptionsPanel pnlOptions;
    private IQuoteTransactionSet set;
    private ControlFactory cf;
    private CHSC_QUOTE quote;
    /**
     * Set in setValues only when the set is a QuoteTransactionSet; when true, recipients come from
     * the quote's distributor and attention contact instead of customerSelect1.
     */
    private boolean bDaily ;
    /**
     * Recipient list handed to the print flavor; printHardCopy and printSendMessage alias it as v
     * and append manufacturer filters to this same Vector.
     */
    private Vector vSelectedCustomer;

    public CustomerCopyDialog(javax.swing.JFrame frm) {
        super(frm);
        initComponents();
    }

    public CustomerCopyDialog(javax.swing.JDialog dlg) {
        super(dlg);
        initComponents();
    }

    @Override
    public JDialog getDialog() {
        return this;
    }

    @Override
    public void setValues(IPrintFlavor printFlavor, IQuoteTransactionSet set, ControlFactory cf) {
        this.bFirst = true;
        this.set = set;
        this.printFlavor = printFlavor;
        this.cf = cf;
        context = set.getContext();
        bDaily =  false;
        if (set instanceof QuoteTransactionSet) {
            bDaily = ((QuoteTransactionSet) set).getQuote().isDailyQuote();
        }
        try{
            // The quote row is re-read by DBID and quote ID; on failure the exception is only
            // logged, so quote keeps its earlier value (null on a first call), which is why the
            // title code checks it.
            quote = CHSC_QUOTE_Factory.getInstance().getQuote(context,
                                                              set.getQuote().
                    getDBID(),
                    set.getQuote().getQuoteID());

            context.commit();
        } catch (Exception ex) {
            Debug.log(ex);
        }
        pnlOptions = new PrintOptionsPanel();
        pnlOptions.setValues(this,context,quote,set);
        
        // A daily quote jumps straight to the options page, so customerSelect1 is never given
        // values on this path.
        if (bDaily) {
            next();
        } else {
            customerSelect1.setValues(this.set, this, this.quote);
        }
        String strTitle = "Print Customer Copy";
        if (quote!=null){
            strTitle += " - " + quote.getProject();
        }
        setTitle(strTitle);
    }


    /**
     * Builds the recipient list for the current page and, if it is acceptable, switches to the
     * options page; an empty list leaves the selection page in place with a prompt.
     */
    public void next() {
        Vector v = new Vector();
        if (bDaily) {
            try{
                // Daily quote: the recipients are the quote's distributor, plus its attention
                // contact when one is set.
                CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().
                        getDistributor(context, quote.getDistributorID());
                v.add(dist);
                // A contact is looked up only when its ID is above -1 and its DBID is non-null; a
                // quote-distributor-contact row matching both ID and DBID is preferred, otherwise
                // the general contact record is used if it exists.
                if (quote.getATTContactID() > -1 &&
                    quote.getATTContactDBID() != null) {
                    CHSC_QUOTEDISTRIBUTORCONTACT qdcontact = null;
                    CHSC_QUOTEDISTRIBUTORCONTACT[] qdcontacts = CHSC_QUOTEDISTRIBUTORCONTACT.
                            getMatchingRows(context.getAnyConnection(),
                                            quote.getDBID(), quote.getQuoteID(),
                                            quote.getDistributorID());
                    if (qdcontacts != null) {
                        for (CHSC_QUOTEDISTRIBUTORCONTACT qdc : qdcontacts) {
                            if (qdc.getContactID() == quote.getATTContactID() &&
                                qdc.getContactDBID().equals(quote.
                                    getATTContactDBID())) {
                                qdcontact = qdc;
                                break;
                            }
                        }
                    }
                    if (qdcontact == null) {
                        CHSC_CONTACTS cont = CHSC_CONTACTS_Factory.getInstance().
                                                getContact(context,
                                        quote.getATTContactDBID(),
                                        quote.getATTContactID());
                        if (cont!=null){
                            v.add(cont);
                        }
                    } else {
                        v.add(qdcontact);
                    }
                }
            } catch (Exception ex) {
                // Any failure is only logged, so v keeps what was added before it; for example,
                // the distributor alone if the contact lookup throws.
                Debug.log(ex);
            }
        } else {
            // Explicit customer values win; the selected contractors are used only when getValues
            // returns an empty collection.
            if (customerSelect1.getValues(context).size() > 0) {
                v.addAll(customerSelect1.getValues(context));
            } else if (customerSelect1.getSelectedContractors().size() > 0){//Fall back to the selected contractors
                v.addAll(customerSelect1.getSelectedContractors());
            }
        }
        if (v != null && v.size() > 0) {
            vSelectedCustomer = v;
            // The switch is refused when the recipients span more than one distributor, the
            // MULTI_QUOTE preference is "N" (also the default when unset) and the printer selector
            // is not on a send-message target; vSelectedCustomer has already been assigned at that
            // point.
            if (PrintUtilities.hasMultipleDistributors(v) &&
                (CHSC_PREFERENCES.getPreference("MULTI_QUOTE", "N").equals("N")) &&
                !printerSelector1.isSendMessage()) {
                Message.msg(this, "Multiple distributors selected.",
                            "Outputting to PDF or a local printer is not allowed when quoting multiple customers at once. Please output to Email or FAX instead. If you wish to print hard copies, please select one customer at a time.");
            } else {
                // Moving to the options page relabels Next as Print and clears bFirst, so the next
                // click on that button runs print().
                cmdNext.setText("Print");
                pnlMain.removeAll();
                pnlMain.add(pnlOptions, BorderLayout.CENTER);
                cmdPrevious.setEnabled(true);
                bFirst = false;
                pnlMain.revalidate();
                pnlMain.repaint();
            }
        } else {
            Message.msg(this, "Please select a customer first");
        }

    }

    /**
     * On the selection page, or for a daily quote (which has no selection page), Previous closes
     * this dialog and reopens the general print dialog for the same set; otherwise it swaps the
     * selection page back in.
     */
    public void previous() {
        if (bDaily || bFirst) {
            dispose();
            PrintDialog.print(this.getParent(), set, cf);
        } else {
            if (!bDaily) {
                cmdNext.setText("Next");
                pnlMain.removeAll();
                pnlMain.add(customerSelect1, BorderLayout.CENTER);
                bFirst = true;
                pnlMain.revalidate();
                pnlMain.repaint();
            }
        }
    }


    @Override
    public void refresh() {
        // Re-reads the customer list from the set into the selection page.
        customerSelect1.setValues(set, this, quote);
        pnlMain.revalidate();
        pnlMain.repaint();
    }


    public void print() {
        // isDataValid fails when both "Quote 2nd column" and "Show extended" are checked; the
        // options are saved before any output is produced.
        if(!pnlOptions.isDataValid()) {
            Message.msg( this, "Invalid selection", "Both \"Quote 2nd column\" and \"Show extended\" are checked. Please select only one before proceeding.");
            return;
        } else {
            pnlOptions.save();
        }
        if(quote.hasLamps()) {
            // For a quote with lamps, a false result from PrintUtilities.hasLamps ends printing
            // before a printer is chosen.
            if (!PrintUtilities.hasLamps(this, vSelectedCustomer)) {
                return;
            }
        }
        // A null printer ends print() with no output.
        String strPrinter = printerSelector1.getPrinter(this);
        boolean bAllowDraft = true;
        if (strPrinter != null) {
            try {
                PrintEvent evt = new PrintEvent("QuoteCustomerCopy", set, quote,
                                                null);

                // Listeners registered for "QuoteCustomerCopy" may show their own dialog; only a
                // return code of 1 continues to output, and any other code ends silently.
                int nRC = PrintListenerRegistry.getInstance().showCustomDialog(this, evt);
                if (nRC == 1) {
                    // For a daily quote the recipients are rebuilt here: the distributor, then the
                    // attention contact only when its distributor ID equals the distributor's. A
                    // null distributor ID leaves the Vector empty, and printSendMessage then sends
                    // nothing.
                    if (quote.isDailyQuote()) {
                        vSelectedCustomer = new Vector();
                        if (quote.getDistributorID() != null) {
                            CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.
                                            getInstance().getDistributor(context,
                                    quote.getDistributorID());
                            if (dist != null) {
                                vSelectedCustomer.add(dist);
                                CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.
                                                getInstance().getContact(context,
                                        quote.getATTContactDBID(),
                                        quote.getATTContactID());
                                if (cnt != null &&
                                    StringExtras.isEqualNULL(cnt.
                                getDistributorID(), dist.getDistributorID())) {
                                    vSelectedCustomer.add(cnt);
                                }
                            }
                        }
                        // Send-message printers go through the email/fax path; all other printers
                        // go through printHardCopy.
                        if (PrinterJob.isSendMessage(strPrinter)) {
                            printSendMessage(bAllowDraft, strPrinter);
                        } else {
                            printHardCopy(bAllowDraft, strPrinter);
                        }
                    } else {
                        if (PrinterJob.isSendMessage(strPrinter)) {
                            printSendMessage(bAllowDraft, strPrinter);
                        } else {
                            printHardCopy(bAllowDraft, strPrinter);
                        }
                    }
                }
            } catch (Exception ex) {
                Message.msg(this, "Error printing quote", ex);
            }
        }
    }



    public void printHardCopy(boolean bAllowDraft, String strPrinter) {
        try{
            // A dirty set is saved first so the printed copy reflects unsaved edits.
            if (set.isDirty()){
                set.save(set.getContext());
            }

            // v is the same Vector as vSelectedCustomer, so the manufacturer filters added next
            // stay in the field after this call.
            Vector v = vSelectedCustomer;
            Vector<CHSC_QUOTEMANUFACTURER> mfgFilters = pnlOptions.getManufacturerFilters();
            if (mfgFilters != null){
                v.addAll(mfgFilters);
            }
            String strOptions = pnlOptions.getModifiers(bAllowDraft);
            // For a preview target, a QuotePrinterJobProduction holding the same arguments is
            // registered with PrinterJob before the print call.
            if (PrinterJob.isPreview(strPrinter)) {
                PrinterJob.setNextProduction(new QuotePrinterJobProduction(context, this,printFlavor,v,set,quote,strOptions,null));
            }
            printFlavor.print(context, this, strPrinter, v, quote,strOptions, null, true);
            
                // Each customer's data is reloaded, and those the copy went to are marked sent.
                // The distributor ID takes precedence, and a customer with neither ID is skipped.
                for (IQuoteCustomer iqc : this.set.getCustomerList()) {
                    QuoteCustomer qc = (QuoteCustomer) iqc;
                    qc.reloadQD(context);
                    if (!isRecipient(v, qc)) {
                        continue;
                    }
                    if (qc.getDistributorID() != null) {
                        set.setSentToCustomer(qc.getDistributorID());
                    } else if (qc.getRepresentativeID() != null) {
                        set.setSentToCustomer(qc.getRepresentativeID());
                    }
                }
            pnlOptions.save();
            // The "OnQuote" action fires only when draft-only output is not selected.
            if (bAllowDraft && !pnlOptions.isDraftOnlySelected()) {
                set.fireAction(this, "OnQuote");
          }
            // The commit follows the sent flags and the action, and the dialog is disposed only
            // after the commit succeeds.
            set.getContext().commit();

            dispose();
             // A snapshot failure is only logged, because the dialog has already been disposed.
             try{
                QuoteSnapshot qs = new QuoteSnapshot(context, set, "CustomerCopy");
                qs.save( context, set);
            }catch (Exception ex){
                norian.util.Debug.getInstance().log(ex);
            }
        }catch (Exception ex){
            // Any earlier failure shows an error and leaves the dialog open, so the user can retry
            // or cancel.
            Debug.log(ex);
            Message.msg(this, "Error printing quote", ex);
        }

    }

    /**
     * Messages are built on the calling thread, so failures there propagate to print(), which
     * reports them; sending, the sent flags, dispose and the snapshot run later on the event
     * thread.
     */
    public void printSendMessage(final boolean bAllowDraft, String strPrinter) throws
            Exception{
        if (set.isDirty()){
            set.save(set.getContext());
        }
        Vector v = vSelectedCustomer;
        // With no recipients, nothing is built or sent and the dialog stays open.
        if (v != null && v.size()>0) {
            Vector<CHSC_QUOTEMANUFACTURER> mfgFilters = pnlOptions.getManufacturerFilters();
            if (mfgFilters != null){
                v.addAll(mfgFilters);
            }
            // The modifiers are taken without the draft option and prefixed with "DRAFT:", while
            // bAllowDraft is passed separately.
            final ArrayList<IMessage> messages = PrintUtilities.getMesages(context,
                    printFlavor, v, quote, set,
                    "DRAFT:" + pnlOptions.getModifiers(false),
                    strPrinter, bAllowDraft, false);
             SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run(){
             try{
                 SendMessage.getInstance().sendMessage(CustomerCopyDialog.this,true,context,set,set,messages);
                // Each customer is reloaded, and only recipients are marked sent, keyed by
                // distributor ID, or by representative ID when the distributor ID is null.
                for (IQuoteCustomer iqc : CustomerCopyDialog.this.set.getCustomerList()) {
                    QuoteCustomer qc = (QuoteCustomer) iqc;
                    qc.reloadQD(context);
                    if (!isRecipient(v, qc)) {
                        continue;
                    }
                    if (qc.getDistributorID() != null) {
                        set.setSentToCustomer(qc.getDistributorID());
                    } else if (qc.getRepresentativeID() != null) {
                        set.setSentToCustomer(qc.getRepresentativeID());
                    }
                }
            dispose();
             try{
                QuoteSnapshot qs = new QuoteSnapshot(context, set, "CustomerCopy");
                qs.save( context, set);
            }catch (Exception ex){
                norian.util.Debug.getInstance().log(ex);
            }


            } catch (Exception ex) {
                // Failures in the deferred block are only logged, because print() has already
                // returned by the time it runs.
                norian.util.Debug.getInstance().log(ex);
            }
                }
    
                 });
        }

    }

    /**
     * Whether the selection v sends to this customer: it holds the customer's quote row, its
     * distributor (a daily quote's selection) or one of its contractors, whose copy goes to it.
     * IDs are compared as PrintUtilities.hasMultipleDistributors takes them.
     */
    boolean isRecipient(Vector v, QuoteCustomer qc) {
        // The customer's key is its distributor ID, or its representative ID when that is null.
        // Elements of other types in v, such as contacts or manufacturer filters, never match.
        // Example: a customer with a null distributor ID and representative "R1" matches a
        // CHSC_QUOTEDISTRIBUTOR row whose representative is "R1", but never a CHSC_DISTRIBUTORS
        // entry. A customer with both IDs null never matches, because str.equals(null) is false.
        String strID = qc.getDistributorID() != null ? qc.getDistributorID() : qc.getRepresentativeID();
        for (Object o : v) {
            String str = null;
            if (o instanceof CHSC_QUOTEDISTRIBUTOR) {
                CHSC_QUOTEDISTRIBUTOR qd = (CHSC_QUOTEDISTRIBUTOR) o;
                str = qd.getDistributorID() != null ? qd.getDistributorID() : qd.getRepresentativeID();
            } else if (o instanceof CHSC_DISTRIBUTORS) {
                str = ((CHSC_DISTRIBUTORS) o).getDistributorID();
            } else if (o instanceof CHSC_QUOTEDISTRIBUTORSUPPLYER) {
                str = ((CHSC_QUOTEDISTRIBUTORSUPPLYER) o).getDistributorID1();
            }
            if (str != null && str.equals(strID)) {
                return true;
            }
        }
        return false;
    }



    /**
     * Lays out the printer selector on top, the page area in the centre (starting on the customer
     * selection) and the Next/Previous/Cancel buttons at the bottom; the dialog is modal and
     * disposes on close.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        cmdNext = new javax.swing.JButton();
        cmdPrevious = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        pnlMain = new javax.swing.JPanel();
        customerSelect1 = new PrintSelectCustomer();
        jPanel3 = new javax.swing.JPanel();
        printerSelector1 = new PrinterSelector();
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setModal(true);
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdNext.setText("Next");
        cmdNext.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdNextActionPerformed(evt);
            }
        });

        jPanel1.add(cmdNext);

        cmdPrevious.setText("Previous");
        cmdPrevious.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPreviousActionPerformed(evt);
            }
        });

        jPanel1.add(cmdPrevious);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel1.add(cmdCancel);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        pnlMain.setLayout(new java.awt.BorderLayout());

        pnlMain.add(customerSelect1, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlMain, java.awt.BorderLayout.CENTER);

        jPanel3.setRequestFocusEnabled(false);
        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 1));

        jPanel3.add(printerSelector1);

        getContentPane().add(jPanel3, java.awt.BorderLayout.NORTH);

        pack();
    }//GEN-END:initComponents

    private void cmdNextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdNextActionPerformed
        // On the options page the wait cursor is shown around print(), which may run database and
        // printing work on the event thread.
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
        // Cancel closes the dialog without saving options or marking anything sent.
        dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdNext;
    private javax.swing.JButton cmdPrevious;
    private PrintSelectCustomer customerSelect1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel pnlMain;
    private PrinterSelector printerSelector1;
    // End of variables declaration//GEN-END:variables

}
