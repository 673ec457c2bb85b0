/*
 * Shows a modal dialog with one button per print flavor registered in PrinterFactory, and hands
 * the quote to whichever flavor the user picks. The static print method is the entry point. It
 * first runs checkDiscontinued to report substitution notes, discontinued stock and overage caps.
 * It then finds an owning window, fills the button grid through setValues and shows the dialog. A
 * flavor button closes the dialog before the flavor runs, and Cancel only closes it.
 */
package ingen.oasis.quotes2.print;

import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.print.flavors.IPrintFlavor;
import ingen.oasis.swing.dc.ControlFactory;

import istad.swing.GUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import norian.swing.Message;
import norian.util.Debug;
import norian.util.NString;

/**
 * Collects all the standard code for printing quotes into a component other
 * than the one making the print request.  This screen acts as
 * the hub/controller that shows the printer options and then executes the 
 * desired one.
 */
public class PrintDialog extends javax.swing.JDialog {
    
    /**
     * Button listener bound to one flavor. A click disposes the dialog first and then calls
     * activate with the parent, transaction set and control factory stored by setValues, so
     * setValues must have run before any click.
     */
    public class PrinterSelection implements ActionListener {
        public IPrintFlavor flavor;
        
        public PrinterSelection(IPrintFlavor flavor) {
            this.flavor = flavor;
        }
        public void actionPerformed(ActionEvent e) {
            dispose();
            flavor.activate(pnlParent, set, cf);
        }
    }

    private Component pnlParent;
    private ControlFactory cf;

    private IQuoteTransactionSet set;
    private JButton cmdCancel;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel pnlPrinters;

    public PrintDialog(JFrame netFrame) {
        super(netFrame);
        this.pnlParent = netFrame;
        initComponents();
    }
    public PrintDialog(JDialog netFrame) {
        super(netFrame);
        this.pnlParent = netFrame;
        initComponents();
    }


    /**
     * Adds one cell per flavor name, in the order of the factory's name list. Each cell has the
     * flavor's own button on top and its display name below. Cells are appended without clearing
     * the grid, and print calls this once on each new dialog.
     */
    public void setValues(IQuoteTransactionSet set, ControlFactory cf) {
        this.cf  = cf;
        this.set = set;
        ArrayList<String> al = PrinterFactory.getInstance().getPrinterNames();

        for (String strKey : al) {
            IPrintFlavor p= PrinterFactory.getInstance().getPrinter(strKey);
            JPanel pnl = new JPanel(new BorderLayout());
            JButton b = p.getButton();

            b.setMinimumSize(new java.awt.Dimension(100, 100));
            b.addActionListener(new PrinterSelection(p));
            pnl.add(b, BorderLayout.NORTH);
            // JLabel renders text starting with html as html, so any markup in a display name
            // takes effect.
            JLabel lbl = new JLabel("<html>" + p.getDisplayName() + "</html>");
            lbl.setVerticalAlignment(javax.swing.SwingConstants.NORTH);
            JPanel pnlLbl = new JPanel(new BorderLayout());
            pnlLbl.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 1));
            pnlLbl.add(lbl);
            pnl.add(pnlLbl, BorderLayout.SOUTH);
            pnlPrinters.add(pnl);
        }
        // pad the grid with empty cells
        while((pnlPrinters.getComponentCount() % 6) != 0) {
            // Example: the six default flavors fill exactly six cells and get no padding. Seven
            // flavors get five empty panels, making twelve cells, or four rows in the three-column
            // grid.
            pnlPrinters.add(new JPanel());
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        jPanel1 = new JPanel();
        cmdCancel = new JButton();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jPanel3 = new JPanel();
        pnlPrinters = new JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Print");
        // Because the dialog is modal, setVisible in print blocks until a flavor button or Cancel
        // disposes it.
        setModal(true);
        jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener()
            {

                public void actionPerformed(ActionEvent evt)
                {
                    cmdCancelActionPerformed(evt);
                }
            });

        jPanel1.add(cmdCancel);


        getContentPane().add(jPanel1, BorderLayout.SOUTH);

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setText("Choose a print option:");
        jPanel2.add(jLabel1);


        getContentPane().add(jPanel2, BorderLayout.NORTH);


        // Zero rows lets GridLayout add as many three-column rows as the cells need.
        pnlPrinters.setLayout(new GridLayout(0,3));

        jPanel3.add(pnlPrinters);


        getContentPane().add(jPanel3, BorderLayout.CENTER);


        pack();
    }

    private void cmdCancelActionPerformed(ActionEvent evt)
    {
        dispose();
    }

    /**
     * A JFrame owner found from cmp is preferred over a JDialog owner. If cmp has neither, no
     * dialog is shown, though the issue message from checkDiscontinued may already have appeared.
     */
    public static void print(Component cmp, IQuoteTransactionSet set, ControlFactory cf) {
        checkDiscontinued(cmp,set);
        PrintDialog dlg = null;
        if (GUI.locateJFrame(cmp) != null) {
            dlg  = new PrintDialog(GUI.locateJFrame(cmp));
        }
        else if (GUI.locateJDialog(cmp) != null) {
            dlg  = new PrintDialog(GUI.locateJDialog(cmp));
        }
        if (dlg != null) {
            dlg.setValues(set,cf);
            dlg.pack();
            GUI.centerWindowOnWindow(dlg,cmp);
            dlg.setVisible(true);
        }
    }

    /**
     * Shows substitution notes, discontinued parts and overage cap problems
     * for the parts on the quote.
     */
    static void checkDiscontinued(Component cmp, IQuoteTransactionSet set) {
        
        try {
            HashMap<String,String> hm = new HashMap<String,String>();
            
            // Stays 0 when no customer has win/loss 1. Otherwise the column of the first customer
            // with 1 is the level checked against overage caps.
            int nLevel = 0;
        
            // find the winning level
            for (IQuoteCustomer qc : set.getCustomerList()) {
                if (qc.getWinLoss() == 1) {
                    nLevel = qc.getColumn();
                    break;
                }
            }
            StringBuilder sb = new StringBuilder();
            for (IQuoteTransactionSetRow r : set.getRows()) {
                if (r.isPart() || r.isAcc() || r.isAdder() ||  r.isKitComponentOrLamp(true)) {
                    // The map caches one lookup per part number. A part number on several rows is
                    // fetched once, with the manufacturer of its first row, and reported once.
                    if (!hm.containsKey(r.getPartNumber())) {
                        String str = "";
                        PriceListContext plc = new PriceListContext(set.getContext());
                        plc.setDBO(set.getQuote());
                        plc.setNoWaitDirtyOk();
                        plc.setManufacturerID(r.getManufacturerID());
                        Part part = PriceList.getInstance().getPart(plc, r.getPartNumber());
                        if (part != null) {
                            // Substitution notes win over stock status. Stock is reported only
                            // when it contains DISCONTINUED in any case. Parts with neither, or
                            // not found, store an empty string and print no line.
                            if (!NString.blank(part.getSubstitutionNotes())) {
                                str = part.getSubstitutionNotes();
                            }
                            else if (part.getStock() != null && part.getStock().toUpperCase().contains("DISCONTINUED")) {
                                str = part.getStock();
                            }
                        }
                        hm.put(r.getPartNumber(),str);
                    }
                    // Runs for every matching row, not once per part number, so a repeated part
                    // can add repeated overage lines.
                    if (r.isLevelOverOverageCap(nLevel)) {
                        sb.append("Over Overage cap of " + r.getManufacturer().getOverageCap() + "% for " + r.getType() + " " + r.getManufacturerDisplayID() + " " + r.getPartNumber() + "\n");
                    }


                }
            }
            // HashMap order is not fixed, so part lines come in any order, always after all
            // overage lines.
            for (String strKey : hm.keySet()) {
                String strValue = hm.get(strKey);
                if (!NString.blank(strValue)) {
                    sb.append(strKey + " - " + strValue + "\n");
                }
            }
            if (sb.length() > 0) {
                Message.msg(cmp, "Pricing and related issues.", sb.toString());
            }
            
        }
        catch (Exception ex) {
            // Failures are only logged, so a problem here does not stop the dialog from opening.
            Debug.getInstance().log(ex);
        }
    }
}
