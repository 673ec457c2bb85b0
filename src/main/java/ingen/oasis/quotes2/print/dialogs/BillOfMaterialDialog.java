/*
 * A two-step Swing wizard that prints, previews or sends the bill of material for one quote.
 * setValues must run first: it reloads the quote, restores the option checkboxes from preferences
 * and sets the dialog title. For a daily quote it also calls next() at once so the distributor and
 * contact are picked automatically; otherwise it fills the customer panel. On the first step,
 * next() collects the recipients into vSelectedCustomer and swaps pnlMain to the options panel. On
 * the second step, the chosen printer string routes output to printSendMessage or printHardCopy.
 * Both paths save a dirty set, append any manufacturer filters, build options from getModifiers,
 * then dispose the dialog and store the checkbox states.
 */
package ingen.oasis.quotes2.print.dialogs;

import ingen.oasis.interapp.messaging.SendMessage;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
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
import istad.swing.Message;
import istad.util.Debug;
import istad.util.Preferences;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;

import norian.email.IMessage;

/**
 * Both constructors build the same components, and nothing is usable until setValues supplies the
 * set, flavor and control factory.
 */
public class BillOfMaterialDialog extends javax.swing.JDialog implements IPrintDialog
{
    /**
     * Performs the actual output; both print paths pass it on, and the preview production receives
     * it as well.
     */
    private IPrintFlavor printFlavor;
    /**
     * Supplies the user context, is saved before output when dirty, and is handed back to
     * PrintDialog when previous() leaves the wizard.
     */
    private IQuoteTransactionSet set;
    /**
     * Reloaded fresh in setValues; if that load throws, it keeps its earlier value, which is null
     * on the first call, and the title then omits the project.
     */
    private CHSC_QUOTE quote;
    private ControlFactory cf;
    private UserContext context;
    /**
     * True while the customer-selection step is showing, false once next() has moved to the
     * options panel, and true again after previous() steps back.
     */
    private boolean bFirst;
    /**
     * True only when the set is the concrete QuoteTransactionSet and its quote reports itself as
     * daily; in that case the customer-selection step is skipped.
     */
    private boolean bDaily;
    /**
     * Recipients captured by the first step; both print paths read this same vector and append the
     * manufacturer filters to it.
     */
    private Vector vSelectedCustomer;
    /**
     * Null until the Limit Manufacturers button is used; after that it holds whatever
     * FilterManufacturersDialog.activate returned.
     */
    private Vector<CHSC_QUOTEMANUFACTURER> filterMFGs;
    
    /** Creates new form BillOfMaterialDialog */
    public BillOfMaterialDialog(JFrame frm)
    {
        super(frm);
        initComponents();
    }
    
    /** Creates new form BillOfMaterialDialog */
    public BillOfMaterialDialog(javax.swing.JDialog dlg)
    {
        super(dlg);
        initComponents();
    }
    
    public JDialog getDialog()
    {
        return this;
    }
    
    /**
     * Re-feeds the customer panel with the current set and quote and lays it out again; the
     * current step and bFirst are left unchanged.
     */
    public void refresh()
    {
        printSelectCustomer1.setValues(set, this, quote);
        pnlMain.revalidate();
        pnlMain.repaint();
    }
    
    /**
     * Builds a colon-terminated token list. For example, with only Show QTYs checked the result is
     * "SHOWQUANTITY:HIDE PARTS:HIDE MFGS:". The last two tokens come from Show Parts and MFGs
     * being unchecked. The result is empty only when that box is checked and the other three are
     * not.
     */
    public String getModifiers()
    {
        String strModifiers = "";
        
        if( chkCmpLampAcc.isSelected() )
        {
            strModifiers += "PART DETAILS:";
        }
        
        if( chkSuppressZeroes.isSelected() )
        {
            strModifiers += "SUPPRESS ZEROS:";
        }
        
        if( chkShowQTY.isSelected() )
        {
            strModifiers += "SHOWQUANTITY:";
        }
        
        if( !chkShowPartsMFGs.isSelected() )
        {
            strModifiers += "HIDE PARTS:HIDE MFGS:";
        }
        
        return strModifiers;
    }
    
    /**
     * The set must not be null, because its context is read before anything else.
     */
    public void setValues(IPrintFlavor printFlavor, IQuoteTransactionSet set, ControlFactory cf)
    {
        this.set = set;
        this.printFlavor = printFlavor;
        this.cf = cf;
        bFirst = true;
        context = set.getContext();
        
        // Computed before the branch below, because next() reads bDaily to choose automatic
        // recipient selection.
        bDaily = false;
        if( set instanceof ingen.oasis.quotes2.QuoteTransactionSet )
        {
            bDaily = ((ingen.oasis.quotes2.QuoteTransactionSet)set).getQuote().isDailyQuote();
        }
        try
        {
            // Looks the quote up again by database id and quote id, then commits the context; a
            // failure is only logged.
            quote = CHSC_QUOTE_Factory.getInstance().getQuote( context, set.getQuote().getDBID(), set.getQuote().getQuoteID() );
            context.commit();
        }
        catch(Exception ex)
        {
            Debug.log(ex);
        }
        /*
         * If it's a daily quote, we're going to bypass the next button, and need to
         * select the distributor (or ATT contact) ourselves.
         */
        if( bDaily )
        {
            next();
        }
        else
        {
            printSelectCustomer1.setValues(set, this, quote);
        }
        
        // Runs after either branch, so the options panel always shows the last saved checkbox
        // states when it is reached.
        Preferences.get("ingen.oasis.quotes2.print.BillOfMaterialDialog.chkCmpLampAcc", chkCmpLampAcc);
        Preferences.get("ingen.oasis.quotes2.print.BillOfMaterialDialog.chkSuppressZeroes", chkSuppressZeroes);
        Preferences.get("ingen.oasis.quotes2.print.BillOfMaterialDialog.chkShowQTY", chkShowQTY);
        Preferences.get("ingen.oasis.quotes2.print.BillOfMaterialDialog.chkShowPartsMFGs", chkShowPartsMFGs);
        
        String strTitle = "Print Bill of Material";
        if( quote != null )
        {
            strTitle += " - " + quote.getProject();
        }
        setTitle(strTitle);
    }
    
    /**
     * Acts as Next while bFirst is true and as Print afterwards; the cmdNext label is switched to
     * match.
     */
    public void next()
    {
        if( bFirst )
        {
            Vector v = null;
            
            if( bDaily )
            {
                /*
                 * We have to select now.  Pick the distributor.  If an ATT contact
                 * is selected, include it too.
                 */
                try
                {
                    // Holds the distributor first, then the contact. The contact is added only
                    // when its id is above -1, its DBID is non-null and the lookup returns
                    // non-null. If a lookup throws, v keeps whatever was added before the failure.
                    v = new Vector();
                    
                    CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor( context, quote.getDistributorID() );
                    v.add(dist);
                    
                    if( quote.getATTContactID() > -1 && quote.getATTContactDBID() != null )
                    {
                        CHSC_CONTACTS cont = CHSC_CONTACTS_Factory.getInstance().getContact(context, quote.getATTContactDBID(), quote.getATTContactID());
                        if( cont != null )
                        {
                            v.add(cont);
                        }
                    }
                }
                catch(Exception ex)
                {
                    Debug.log(ex);
                }
            }
            else
            {
                v = new Vector();
                // The multi-customer list takes precedence; selected contractors are used only
                // when that list is empty.
                if( printSelectCustomer1.getValues(context).size() > 0 )
                {
                    /*
                     * Multiple customer selected
                     */
                    v.addAll( printSelectCustomer1.getValues(context) );
                }
                else if(printSelectCustomer1.getSelectedContractors().size() > 0 )
                {
                    v.addAll(printSelectCustomer1.getSelectedContractors());
                }
            }
            
            // With no recipients the user is prompted and the wizard stays on the first step.
            if( v != null && v.size() > 0 )
            {
                /*
                 * Check to see if multiple distributors selected.  If so, only an email can
                 * go out.
                 */
                vSelectedCustomer = v;
                // Multiple distributors are blocked unless the MULTI_QUOTE preference is set to
                // something other than "N", which is also the value used when it is unset. Even
                // when blocked, message output is still allowed. For any other output the method
                // returns before changing step, but vSelectedCustomer is already updated.
                if( PrintUtilities.hasMultipleDistributors(v) && CHSC_PREFERENCES.getPreference("MULTI_QUOTE", "N").equals("N") )
                {
                    if( !printerSelector1.isSendMessage() )
                    {
                        Message.msg(this, "Multiple distributors selected.", "Outputting to PDF or a local printer is not allowed when quoting multiple customers at once. Please output to Email or FAX instead. If you wish to print hard copies, please select one customer at a time.");
                        return;
                    }
                }
                
                // Moves to the options step; Previous is enabled so the user can return to
                // customer selection.
                cmdNext.setText("Print");
                pnlMain.removeAll();
                pnlMain.add(pnlOptions, BorderLayout.CENTER);
                cmdPrevious.setEnabled(true);
                bFirst = false;
                pnlMain.revalidate();
                pnlMain.repaint();
            }
            else
            {
                Message.msg(this, "Please select a customer first");
            }
        }
        else
        {
            // Exceptions from the message path are shown to the user here, while printHardCopy
            // catches its own and only logs them.
            String strPrinter = printerSelector1.getPrinter(this);
            if( PrinterJob.isSendMessage(strPrinter) )
            {
                /*
                 * Send email
                 */
                try
                {
                    printSendMessage(strPrinter);
                }
                catch(Exception ex)
                {
                    Message.msg(this, "Error printing quote", ex);
                }
            }
            else
            {
                /*
                 * Print to printer
                 */
                printHardCopy(strPrinter);
            }
        }
    }
    
    /**
     * From the first step, or from any step of a daily quote, this closes the wizard and reopens
     * the general print dialog with the same set and control factory. Otherwise it returns to the
     * customer panel and resets bFirst, so the next Next press re-collects recipients.
     */
    public void previous()
    {
        if( bFirst || bDaily )
        {
            dispose();
            PrintDialog.print(getParent(), set, cf);
        }
        else
        {
            if( !bDaily )
            {
                cmdNext.setText("Next");
                pnlMain.removeAll();
                pnlMain.add(printSelectCustomer1, BorderLayout.CENTER);
                bFirst = true;
                pnlMain.revalidate();
                pnlMain.repaint();
            }
        }
    }
    
    /**
     * Saves a dirty set first so the output reflects stored data. Any exception is logged and the
     * dialog stays open with preferences unsaved.
     */
    public void printHardCopy(String strPrinter)
    {
        try
        {
            if( set.isDirty() )
            {
                set.save(set.getContext());
            }
            Vector v = vSelectedCustomer;
            Vector<CHSC_QUOTEMANUFACTURER> mfgFilters = getManufacturerFilters();
            if( mfgFilters != null )
            {
                // Filters go into the same vector as the recipients, so the flavor receives one
                // mixed list.
                v.addAll(mfgFilters);
            }
            String strOptions = getModifiers();
            
            // For a preview printer, a QuotePrinterJobProduction built from the same arguments is
            // registered with PrinterJob before the flavor prints.
            if( PrinterJob.isPreview(strPrinter) )
            {
                PrinterJob.setNextProduction(new QuotePrinterJobProduction(context, this, printFlavor, v, set, quote, strOptions, null));
            }

            printFlavor.print(context, this, strPrinter, v, quote, strOptions, null, true);
            dispose();
            savePreferences();
        }
        catch(Exception ex)
        {
            Debug.log(ex);
        }
    }
    
    /**
     * Exceptions propagate to next(), which reports them. With no recipients it only saves the set
     * and leaves the dialog open. The options sent are prefixed with "DRAFT:", for example
     * "DRAFT:SUPPRESS ZEROS:" when only Suppress Zero Quantity Rows and Show Parts and MFGs are
     * checked.
     */
    public void printSendMessage(String strPrinter) throws Exception
    {
        if( set.isDirty() )
        {
            set.save(set.getContext());
        }
        
        Vector v = vSelectedCustomer;
        
        if( v != null && v.size() > 0 )
        {
            Vector<CHSC_QUOTEMANUFACTURER> mfgFilters = getManufacturerFilters();
            if( mfgFilters != null )
            {
                v.addAll(mfgFilters);
            }

            ArrayList<IMessage> messages = PrintUtilities.getMesages(context, printFlavor, v, quote, set, "DRAFT:" + getModifiers(), strPrinter, true, false);
            SendMessage.getInstance().sendMessage(this, true, context, set, set, messages);
            dispose();
            savePreferences();
        }
    }
    
    /**
     * Uses the same keys read in setValues. It runs only after successful output, so cancelling or
     * closing the window discards checkbox changes.
     */
    private void savePreferences()
    {
        Preferences.set("ingen.oasis.quotes2.print.BillOfMaterialDialog.chkCmpLampAcc", chkCmpLampAcc);
        Preferences.set("ingen.oasis.quotes2.print.BillOfMaterialDialog.chkSuppressZeroes", chkSuppressZeroes);
        Preferences.set("ingen.oasis.quotes2.print.BillOfMaterialDialog.chkShowQTY", chkShowQTY);
        Preferences.set("ingen.oasis.quotes2.print.BillOfMaterialDialog.chkShowPartsMFGs", chkShowPartsMFGs);
    }
    
    /**
     * Each use of the button replaces the previous selection with the new result of the filter
     * dialog.
     */
    private void setManufacturerFilters()
    {
        filterMFGs = FilterManufacturersDialog.activate(this, context, quote, set);
    }
    
    public Vector<CHSC_QUOTEMANUFACTURER> getManufacturerFilters()
    {
        return filterMFGs;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        pnlOptions = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        chkCmpLampAcc = new javax.swing.JCheckBox();
        chkSuppressZeroes = new javax.swing.JCheckBox();
        chkShowQTY = new javax.swing.JCheckBox();
        chkShowPartsMFGs = new javax.swing.JCheckBox();
        pnlDistRep4 = new javax.swing.JPanel();
        cmdLimitManufacturers = new javax.swing.JButton();
        lblLimitMFGs = new javax.swing.JLabel();
        pnlMain = new javax.swing.JPanel();
        printSelectCustomer1 = new PrintSelectCustomer();
        jPanel2 = new javax.swing.JPanel();
        printerSelector1 = new istad.chs.swing.PrinterSelector();
        jPanel3 = new javax.swing.JPanel();
        cmdNext = new javax.swing.JButton();
        cmdPrevious = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();

        pnlOptions.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.Y_AXIS));

        chkCmpLampAcc.setText("Show Components, Lamps & Accessories");
        jPanel4.add(chkCmpLampAcc);

        chkSuppressZeroes.setText("Suppress Zero Quantity Rows");
        jPanel4.add(chkSuppressZeroes);

        chkShowQTY.setText("Show QTYs");
        jPanel4.add(chkShowQTY);

        chkShowPartsMFGs.setText("Show Parts and MFGs");
        jPanel4.add(chkShowPartsMFGs);

        pnlDistRep4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        cmdLimitManufacturers.setText("...");
        cmdLimitManufacturers.setPreferredSize(new java.awt.Dimension(20, 20));
        cmdLimitManufacturers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdLimitManufacturersActionPerformed(evt);
            }
        });

        pnlDistRep4.add(cmdLimitManufacturers);

        lblLimitMFGs.setText("Limit Manufacturers");
        pnlDistRep4.add(lblLimitMFGs);

        jPanel4.add(pnlDistRep4);

        pnlOptions.add(jPanel4, java.awt.BorderLayout.CENTER);

        // Closing the window behaves like Cancel: it disposes without saving the set or the
        // preferences.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        pnlMain.setLayout(new java.awt.BorderLayout());

        pnlMain.add(printSelectCustomer1, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlMain, java.awt.BorderLayout.CENTER);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jPanel2.add(printerSelector1);

        getContentPane().add(jPanel2, java.awt.BorderLayout.NORTH);

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdNext.setText("Next");
        cmdNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdNextActionPerformed(evt);
            }
        });

        jPanel3.add(cmdNext);

        cmdPrevious.setText("Previous");
        cmdPrevious.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPreviousActionPerformed(evt);
            }
        });

        jPanel3.add(cmdPrevious);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel3.add(cmdCancel);

        getContentPane().add(jPanel3, java.awt.BorderLayout.SOUTH);

        // Sizes the dialog for the customer panel, because the options panel is not yet in the
        // content pane.
        pack();
    }
    
    private void cmdLimitManufacturersActionPerformed(java.awt.event.ActionEvent evt)
    {
        setManufacturerFilters();
    }
    
    private void cmdPreviousActionPerformed(java.awt.event.ActionEvent evt)
    {
        previous();
    }
    
    private void cmdNextActionPerformed(java.awt.event.ActionEvent evt)
    {
        next();
    }
    
    /**
     * Only disposes the dialog; the set and the checkbox preferences are left untouched.
     */
    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt)
    {
        dispose();
    }
    
    
    // Variables declaration
    private javax.swing.JCheckBox chkCmpLampAcc;
    /**
     * When unchecked, getModifiers adds both HIDE PARTS and HIDE MFGS.
     */
    private javax.swing.JCheckBox chkShowPartsMFGs;
    private javax.swing.JCheckBox chkShowQTY;
    private javax.swing.JCheckBox chkSuppressZeroes;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdLimitManufacturers;
    private javax.swing.JButton cmdNext;
    private javax.swing.JButton cmdPrevious;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JLabel lblLimitMFGs;
    private javax.swing.JPanel pnlDistRep4;
    private javax.swing.JPanel pnlMain;
    private javax.swing.JPanel pnlOptions;
    /**
     * Supplies the recipients for the first step and is refilled by refresh() and setValues; it is
     * bypassed entirely for daily quotes.
     */
    private PrintSelectCustomer printSelectCustomer1;
    /**
     * Its printer string picks the output path; isSendMessage also decides whether multiple
     * distributors are allowed.
     */
    private istad.chs.swing.PrinterSelector printerSelector1;
    // End of variables declaration
}
