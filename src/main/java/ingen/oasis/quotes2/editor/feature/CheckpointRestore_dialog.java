/*
 * Modal dialog that lists a quote's checkpoint attachments and restores one when it is
 * double-clicked. activate picks an owner dialog or frame from the given component. setValues then
 * loads the attachments for the BOM's quote whose names match "Checkpoint%.oasis" into a
 * DBTableModel, shows them in the table and registers the dialog as the table's action listener. A
 * double-click reaches action, and restore writes the chosen attachment to a temp file, hands it
 * to the BOM data's checkpoint restore, refreshes the quote, commits and closes. The fields
 * cmpParent, bom, qts and model are set by setValues and must be set before any row action
 * arrives.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.bom.BOM;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.sql.DBTableListener;
import istad.sql.DBTableModel;
import istad.sql.IntegratedTable;
import istad.swing.GUI;
import istad.swing.Message;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.TextEditor;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import norian.io.RWFile;
import norian.io.TempFile;

public class CheckpointRestore_dialog extends javax.swing.JDialog implements DBTableListener
{
    Component cmpParent;
    BOM bom;
    DBTableModel model;
    QuoteTransactionSet qts;

    QUOTE quote;

    public static void activate(Component cmp, BOM bom)
    {
        CheckpointRestore_dialog dlg = null;

        // An enclosing JDialog is preferred as owner over a JFrame; if the component is inside
        // neither, no dialog is created and the method returns without any message.
        if(GUI.locateJDialog(cmp) != null)
            dlg = new CheckpointRestore_dialog(GUI.locateJDialog(cmp));
        else if((GUI.locateJFrame(cmp) != null))
            dlg = new CheckpointRestore_dialog(GUI.locateJFrame(cmp));

        if(dlg != null)
        {
            try
            {
                // setValues must run before setVisible because the dialog is modal and setVisible
                // blocks until it closes, so the table has to hold its rows already. If loading
                // throws, the error is reported and the dialog is never shown.
                dlg.setValues(cmp, bom);
                dlg.setModal(true);
                dlg.setSize(400,200);
                GUI.centerWindowOnWindow(dlg, cmp);
                dlg.setVisible(true);
            }
            catch (Exception ex)
            {
                Message.msg(cmp, "Error reading checkpoint list.", ex);
            }
        }
    }

    void setValues(Component cmp, BOM bom) throws Exception
    {
        boolean bHasData = false;

        this.cmpParent = cmp;
        this.bom = bom;

        qts = (QuoteTransactionSet)bom.getData().getTransactionSet();
        quote = (QUOTE)bom.getData().getTransactionSet().getQuote();

        // The match is limited to this quote's DBID and quote ID; when nothing matches, the table
        // is simply empty.
        CHSC_QUOTE_ATTACHMENTS[] atts = CHSC_QUOTE_ATTACHMENTS.getSpecializationAttachments(
            qts.getContext(), quote.getDBID(), quote.getQuoteID(), "Checkpoint%.oasis");

        model = new DBTableModel(atts);

        model.addColumn("Description", 4).setColumnClass(TextEditor.class);
        model.addColumn("Created", 19).setColumnClass(DateEditor.class);
        model.addColumn("By", 18).setColumnClass(TextEditor.class);
        model.addColumn("Note", 5).setColumnClass(TextEditor.class);

        table.setModel(model);
        table.rightSize();
        table.addActionListener(this);
        qts.getContext().commit();
    }

    /**
     * The table calls this for row actions; only a count of 2, a double-click, triggers a restore,
     * so single clicks do nothing.
     */
    public void action(DBTableModel model, int nRow, int nCount)
    {
        if(nCount == 2)
        {
            restore(nRow);
        }
    }

    void restore(int nRow)
    {
        try
        {
            // The row's DB object is cast back to the attachment type the model was built from.
            CHSC_QUOTE_ATTACHMENTS att = (CHSC_QUOTE_ATTACHMENTS)model.getRowDBObject(nRow);
            File file = TempFile.createTempFile("Restore", "oasis");
            RWFile.writeBytes(file, att.getAttachment());

            // The restore is given cmpParent, the component the dialog was opened from, rather
            // than this dialog.
            bom.getData().getCheckpoint().restore(cmpParent, file);

            // Recalculate, reload and rebind run in this order so the BOM shows the restored data,
            // and the commit follows them. The dialog is disposed only on success; on any
            // exception it stays open and shows the error.
            qts.recalculate();
            qts.reload();
            bom.rebind();

            qts.getContext().commit();

            dispose();
        }
        catch (Exception ex)
        {
            Message.msg(this, "Error restoring transaction", ex);
        }
    }

    /** Creates new form CheckpointRestore_dialog */
    public CheckpointRestore_dialog(JDialog parent)
    {
        super(parent, true);
        initComponents();
    }

    public CheckpointRestore_dialog(JFrame parent)
    {
        super(parent, true);
        initComponents();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        cmdClose = new javax.swing.JButton();
        table = new istad.sql.IntegratedTable();

        // Closing the window disposes the dialog, the same as the Close button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Restore from Checkpoint");
        jLabel1.setText("Double click on checkpoint to restore");
        getContentPane().add(jLabel1, java.awt.BorderLayout.PAGE_START);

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

        pack();
    }//GEN-END:initComponents

    private void cmdCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCloseActionPerformed
        dispose();
    }//GEN-LAST:event_cmdCloseActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cmdClose;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private istad.sql.IntegratedTable table;
    // End of variables declaration//GEN-END:variables

}
