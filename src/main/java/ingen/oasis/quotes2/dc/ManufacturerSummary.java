/*
 * Shows a per-manufacturer summary table for the quote loaded in an editor, as a control built by
 * a ControlFactory. update() runs each time the panel is shown and when setValues() is called. It
 * commits the selected BOM, takes the quote transaction set from the factory, builds a fresh
 * ManufacturerSummary_model, installs it in the IntegratedTable and reloads the saved column
 * layout. The toolbar buttons configure and save that layout, print the table model and open the
 * splits dialog. setControlFactory must come before update(), because update() reads cf; if it is
 * missing, the resulting exception is only logged.
 */
package ingen.oasis.quotes2.dc;

import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.editor.IAnyEditor;
import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.swing.ProgressBarCellEditor;
import istad.chs.swing.QuickPrint;
import istad.sql.DBObject;
import istad.sql.IntegratedTable;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.table.TableCellRenderer;

import norian.swing.images.o5;

public class ManufacturerSummary extends JPanel implements IControl {
    IAnyEditor ae;
    DBObject dbo;
    QuoteTransactionSet qts;
    ControlFactory cf;
    ManufacturerSummary_model model;
    /**
     * Last accepted editability level, starting at 0. It is kept here rather than in the model
     * because update() replaces the model and then reapplies this level.
     */
    int nEditable = 0;

    public ManufacturerSummary(IAnyEditor ae) {
        this.ae = ae;

        initComponents();

        // Icons are set after initComponents(), because the buttons only exist once it has run.
        cmdPreferences.setIcon(o5.getIcon(24, "o5:table_properties"));
        cmdPreferences1.setIcon(o5.getIcon(24, "o5:printer"));

        table.setShowSummaryHeader();
        // One ProgressBarCellEditor instance is the renderer for columns whose reported class is
        // ProgressBarCellEditor.
        Object ed = new ProgressBarCellEditor();
        table.getTable().setDefaultRenderer(ed.getClass(), (TableCellRenderer) ed);
        table.setComboListener(new ManufacturerSummary_tml(table));

        // This overrides the setTypeAndFind(true) made in initComponents(), so type-and-find ends
        // up off.
        table.setTypeAndFind(false);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        cmdPreferences = new JButton();
        cmdPreferences1 = new JButton();
        cmdSplits = new JButton();
        table = new IntegratedTable();

        // Each time the panel becomes visible the data is rebuilt through update(), so the summary
        // reflects edits made elsewhere.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                shown(evt);
            }
        });

        setLayout(new BorderLayout());

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        cmdPreferences.setToolTipText("Preferences");
        cmdPreferences.setMargin(new Insets(0, 0, 0, 0));
        cmdPreferences.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdPreferencesActionPerformed(evt);
            }
        });

        jPanel1.add(cmdPreferences);

        cmdPreferences1.setToolTipText("Print table");
        cmdPreferences1.setMargin(new Insets(0, 0, 0, 0));
        cmdPreferences1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdPreferences1ActionPerformed(evt);
            }
        });

        jPanel1.add(cmdPreferences1);

        cmdSplits.setText("SPLITS");
        cmdSplits.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSplitsActionPerformed(evt);
            }
        });

        jPanel1.add(cmdSplits);

        add(jPanel1, BorderLayout.PAGE_START);

        table.setTypeAndFind(true);

        add(table, BorderLayout.CENTER);
    }//GEN-END:initComponents

    private void shown(ComponentEvent evt) {//GEN-FIRST:event_shown
        update();
    }//GEN-LAST:event_shown

    private void cmdSplitsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSplitsActionPerformed
        ManufacturerSummary_splitDialog.activate(this, qts);
    }//GEN-LAST:event_cmdSplitsActionPerformed

    private void cmdPreferencesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdPreferencesActionPerformed
        table.configure(this, "Configure view");

        // Saving is skipped while the table has no columns, for example before update() has
        // installed a model. This keeps an empty layout from being stored under the key.
        if (table.getTable().getColumnCount() > 0) {
            // This key must match the one passed to loadPreferences in update(), or saved layouts
            // are never read back.
            table.savePreferences("quotes2.manfaucturerSummary");
        }
    }//GEN-LAST:event_cmdPreferencesActionPerformed

    private void cmdPreferences1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdPreferences1ActionPerformed
        QuickPrint.activate(this, "Manufacturer Summary", table.getTable().getModel());
    }//GEN-LAST:event_cmdPreferences1ActionPerformed

    public void bind(DBObject dbo) {
        this.dbo = dbo;
    }

    public void commit() {
        // Ends any cell edit in progress so its value reaches the model before the surrounding
        // editor commits.
        table.stopEditing();
    }

    public Object doFind(String where, int aggMode, Object extras) {
        return null;
    }

    public String getValue() {
        return "ManufacturerSummary";
    }

    public void getValues() {
        table.stopEditing();
    }

    public boolean isDataValid() {
        return true;
    }

    public void setCaption(String s) {
    }

    public void setControlFactory(ControlFactory ctrlFactory) {
        cf = ctrlFactory;
    }

    /**
     * Levels -1 and 2 always apply and are remembered. Level 3 enables the model without being
     * remembered. Any other level applies only while the stored level is 0 or 1: 0 enables,
     * anything else disables, and it is stored. Example: after setEditable(-1), setEditable(0) is
     * ignored, because nEditable is -1, and the table stays read-only until -1, 2 or 3 arrives.
     */
    public void setEditable(int n) {
        if (n == -1) {
            setEditable(false);
            nEditable = n;
        } else if (n == 2) {
            setEditable(true);
            nEditable = n;
        } else if (n == 3) {
            setEditable(true);
        } else if ((nEditable == 0) || (nEditable == 1)) {
            if (n == 0) {
                setEditable(true);
            } else {
                setEditable(false);
            }

            nEditable = n;
        }
    }

    public void setEditable(boolean b) {
        // Before the first update() there is no model, so this has no effect. The level is
        // reapplied from nEditable once a model exists.
        if (model != null) {
            model.setEditable(b);
        }
    }

    public void setParameters(String str) {

    }

    public void setValues() {
        this.update();
    }

    public void update() {
        try {
            // The selected BOM is committed first so the summary is computed from its current
            // values.
            if (this.ae.getSelectedBOMQuiet() != null) {
                this.ae.getSelectedBOMQuiet().commit();
            }

            // If the factory's set is not a QuoteTransactionSet, the previous qts is kept and
            // reused.
            if (this.cf.getTS() instanceof QuoteTransactionSet) {
                this.qts = (QuoteTransactionSet) this.cf.getTS();
            }

            if (qts != null) {
                // SPLITS is shown only when the quote's spec registration compares equal to "Y"
                // under StringExtras.isEqualNULL.
                cmdSplits.setVisible(StringExtras.isEqualNULL(qts.getQuote().getSpecRegistration(), "Y"));

                // A new model is built on every update, and editability is set on it before it is
                // attached to the table.
                this.model = new ManufacturerSummary_model(this, qts.getContext(), qts);
                setEditable(nEditable);
                table.setModel(model);
                // The XML string gives the default column order and widths, with an empty sort,
                // for use alongside the stored preferences under this key.
                table.loadPreferences("quotes2.manfaucturerSummary",
                        "<PROJECTIONMODEL><COL>Manufacturer</COL><COL>TotalPrice</COL><COL>Earnings</COL><COL>Commission</COL><COL>Overage</COL><COL>Net</COL><COL>Profit</COL><COL>Cost</COL><COL>Landed</COL><COL>$Freight Allowed</COL><COL>Freight Is</COL><COL>MFG Quote</COL><COL>PO Number</COL><COL>PO Notes</COL><COL>PO Total</COL><COL>PO Earnings</COL><COL>MFG Notes</COL><COL>MFG WWW</COL><COL>Spec&#47;Ord&#47;Dest</COL></PROJECTIONMODEL><SORTMODEL></SORTMODEL><COLUMNWIDTHS><COL><NAME>Manufacturer</NAME><VALUE>181</VALUE></COL><COL><NAME>TotalPrice</NAME><VALUE>75</VALUE></COL><COL><NAME>Earnings</NAME><VALUE>75</VALUE></COL><COL><NAME>Commission</NAME><VALUE>75</VALUE></COL><COL><NAME>Overage</NAME><VALUE>75</VALUE></COL><COL><NAME>Net</NAME><VALUE>75</VALUE></COL><COL><NAME>Profit</NAME><VALUE>75</VALUE></COL><COL><NAME>Cost</NAME><VALUE>75</VALUE></COL><COL><NAME>Landed</NAME><VALUE>75</VALUE></COL><COL><NAME>$Freight Allowed</NAME><VALUE>75</VALUE></COL><COL><NAME>Freight Is</NAME><VALUE>75</VALUE></COL><COL><NAME>MFG Quote</NAME><VALUE>75</VALUE></COL><COL><NAME>PO Number</NAME><VALUE>75</VALUE></COL><COL><NAME>PO Notes</NAME><VALUE>75</VALUE></COL><COL><NAME>PO Total</NAME><VALUE>75</VALUE></COL><COL><NAME>PO Earnings</NAME><VALUE>75</VALUE></COL><COL><NAME>MFG Notes</NAME><VALUE>75</VALUE></COL><COL><NAME>MFG WWW</NAME><VALUE>75</VALUE></COL><COL><NAME>Spec&#47;Ord&#47;Dest</NAME><VALUE>75</VALUE></COL></COLUMNWIDTHS>");
            }
        } catch (Exception e) {
            // Failures are logged and not rethrown, so the table keeps whatever model it had
            // before.
            Debug.log(e);
        }
    }

    public void adjust() {
    }

    public void setup(String str, String str1) {
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton cmdPreferences1;
    private javax.swing.JButton cmdPreferences;
    private javax.swing.JButton cmdSplits;
    private IntegratedTable table;
    // End of variables declaration//GEN-END:variables
}
