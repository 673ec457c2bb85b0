/*
 * Modal dialog listing the responses found among the current quote's attachments. activate builds
 * the dialog on the frame or dialog that encloses the caller, fills it through setValues, and then
 * either opens a single response directly or shows the list. A double-click on a row opens that
 * response and closes the list. activateAndScan first refreshes responses from the server on a
 * background thread, which then calls activate.
 */
package ingen.oasis.quotes2.rfqresponse;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

import istad.chs.UserContext;
import istad.sql.DBTableListener;
import istad.sql.DBTableModel;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Preferences;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class RFQResponse extends javax.swing.JDialog implements DBTableListener {

    UserContext context;
    IQuoteTransactionSet set;
    RFQResponse_model model;
    
    /**
     * Returns at once; the list appears later from the scanner thread, or not at all if a scan is
     * already running.
     */
    public static void activateAndScan(Component cmp, UserContext context, IQuoteTransactionSet set) {
        ServerScanner.activate(cmp, context, set);
    }
    public static void activate(Component cmp, UserContext context, IQuoteTransactionSet set) {
        RFQResponse dlg = null;
        // A frame owner is preferred; if the component is in neither a frame nor a dialog, the
        // method returns silently.
        if(GUI.locateJFrame(cmp) != null) dlg = new RFQResponse(GUI.locateJFrame(cmp));
        else if(GUI.locateJDialog(cmp) != null) dlg = new RFQResponse(GUI.locateJDialog(cmp));
        
        if(dlg == null) return;

        try {
            // Initialize dialog values
            dlg.setValues(context, set);
            
            // With exactly one response the list dialog is never shown; with zero responses an
            // empty list is still shown.
            if(dlg.model.getRowCount() == 1) {
                dlg.model.getRow(0).view(cmp, context, set);
            }
            else {
                dlg.setSize(500,300);
                // Runs after setSize, so a stored size, if one exists, replaces the 500x300
                // default.
                Preferences.get("RFQResponse.size", dlg);
                GUI.centerWindowOnWindow(dlg, cmp);
                GUI.addESCListener(dlg, dlg.cmdClose);
                // The dialog is modal, so this call blocks until it closes.
                dlg.setVisible(true);
            }
        }
        catch(Exception ex) {
            Message.msg(cmp, "Error starting RFQ Response listing", ex);
        }
    }
    /**
     * Must run before activate reads model; building the model scans and parses the matching
     * attachments, and any error there reaches activate's message.
     */
    void setValues(UserContext context, IQuoteTransactionSet set) throws Exception {
        this.context = context;
        this.set = set;

        model = new RFQResponse_model(context, set);
        table.setModel( model );

        table.rightSize();
        table.addActionListener( this );
        
        context.commit();
    }
    /**
     * Only a double-click (nCount 2) acts. The table row is mapped to the model row before lookup.
     * The list is disposed only after view returns normally, so a failure leaves it open.
     */
    public void action(DBTableModel dbtm, int nRow, int nCount) {
        if(nCount == 2) {
            try {
                nRow = table.getModelRow(nRow);
                IResponse r = model.getRow(nRow);
                if(r != null) {
                    r.view(this, context, set);
                    dispose();
                }
            }
            catch(Exception ex) {
                Message.msg(this, "Error showing quote response", ex);
            }
        }
    }

    public RFQResponse(JFrame parent) {
        super(parent);
        initComponents();
    }
    public RFQResponse(JDialog parent) {
        super(parent);
        initComponents();
    }

    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        cmdClose = new javax.swing.JButton();
        table = new istad.sql.IntegratedTable();
        jLabel1 = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("RFQ Responses");
        setModal(true);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                RFQResponse.this.windowClosed(evt);
            }
        });

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdClose.setText("Close");
        cmdClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCloseActionPerformed(evt);
            }
        });

        jPanel1.add(cmdClose);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(table, java.awt.BorderLayout.CENTER);

        jLabel1.setText("Select RFQ response below to view and optionally merge into your quote");
        getContentPane().add(jLabel1, java.awt.BorderLayout.PAGE_START);

        pack();
    }

    private void cmdCloseActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    /**
     * Fires on dispose, from Close or the window's close button, so the size is stored for the
     * next activate.
     */
    private void windowClosed(java.awt.event.WindowEvent evt) {
        Preferences.set("RFQResponse.size", this);
    }

    private javax.swing.JButton cmdClose;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private istad.sql.IntegratedTable table;
}
