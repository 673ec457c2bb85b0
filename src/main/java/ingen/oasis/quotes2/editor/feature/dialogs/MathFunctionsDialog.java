/*
 * Offers a modal Swing dialog that derives one price column of quote rows from another. The user
 * picks a source column, a target column, a multiplier text and a rounding step, and the dialog
 * builds a formula string from them. activate finds a parent window, gets a user context, and
 * calls setValues to preselect columns before showing the dialog. Apply runs apply, which saves
 * the choices as preferences, calls setFormula on the selected rows or on all rows, then
 * recalculates the transaction set and refreshes the editor's controls. For each row, setFormula
 * either computes the target value through a MathInstruction or, for sell and level targets with
 * "Save macro" checked, stores the formula on the quote line.
 */
package ingen.oasis.quotes2.editor.feature.dialogs;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects2.editor.IBid;
import ingen.oasis.projects2.editor.ProjectEditor;
import ingen.oasis.quotes2.QuoteTransactionSetRow;
import ingen.oasis.quotes2.data.MathInstruction;
import ingen.oasis.quotes2.data.MathInstruction_Factory;
import ingen.oasis.quotes2.editor.IAnyEditor;
import ingen.oasis.quotes2.editor.QuoteEditor;

import istad.chs.NoAccessException;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.specialization.Specialization;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Debug;
import istad.util.Preferences;

import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class MathFunctionsDialog extends javax.swing.JDialog {

    /**
     * Display names of the columns. They must match the strings in the cmbSource and cmbTarget
     * models exactly, because setValues selects items by them and getFormula and setFormula switch
     * on them.
     */
    public static final String CN_Cost = "Cost";
    public static final String CN_Landed = "Landed";
    public static final String CN_Book = "Book";
    public static final String CN_OBase = "OBase";
    public static final String CN_Base = "Base";

    public static final String CN_Sell = "Sell Price";
    public static final String CN_Level1 = "Level 1";
    public static final String CN_Level2 = "Level 2";
    public static final String CN_Level3 = "Level 3";

    public static final String CN_MFGTarget = "MFG Target";
    
    /**
     * Filled by setValues. apply, setFormula and the "..." button read ed and set, so setValues
     * must run before the dialog is used.
     */
    UserContext context;
    IAnyEditor ed;
    IQuoteTransactionSet set;
    
    /** Creates new form MathFunctionsDialog */
    public MathFunctionsDialog(JFrame parent) {
        super(parent);
        initComponents();
    }

    /** Creates new form MathFunctionsDialog */
    public MathFunctionsDialog(JDialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * Opens the dialog for an editor and a transaction set, and nColumn chooses the preselected
     * columns. ed is cast to Component, so it must be an AWT component. A JDialog ancestor is
     * preferred over a JFrame as parent; if neither is found, nothing is shown.
     */
    public static void activate(IAnyEditor ed, IQuoteTransactionSet set, int nColumn) {
        Component cmp = (Component) ed;
        MathFunctionsDialog dlg = null;
        if (GUI.locateJDialog(cmp) != null) {
            dlg = new MathFunctionsDialog(GUI.locateJDialog(cmp));
        } else if (GUI.locateJFrame(cmp) != null) {
            dlg = new MathFunctionsDialog(GUI.locateJFrame(cmp));
        }
        if (dlg != null) {
            try {
                // Getting the user context can throw NoAccessException or SQLException. Either is
                // reported in a message box, and the dialog is then never made visible.
                UserContext context = UserLogin.getContext(dlg, 512, 2);
                dlg.setValues(context, ed, set, nColumn);
                dlg.pack();
                GUI.centerWindowOnWindow(dlg, cmp);
                // The dialog is modal, so this call blocks until close disposes it.
                dlg.setVisible(true);
            } catch (NoAccessException | SQLException ex) {
                Message.msg(dlg, "Error starting Spread Profit", ex);
            }
        }
    }

    /**
     * Stores the editor state and maps the column the dialog was opened on to a source/target
     * pair; for example, column 2 preselects Level 1 into Level 2. Only unlisted column numbers
     * reach the default branch, which alone restores the last saved source and target. The macro
     * checkbox is restored in every case.
     */
    public void setValues(UserContext context, IAnyEditor ed, IQuoteTransactionSet set, int nSelectedColumn) {
        this.context = context;
        this.ed = ed;
        this.set = set;

        // Preselect source and target from the column the dialog was opened on
        switch (nSelectedColumn) {
            case -6:
                cmbSource.setSelectedItem(CN_Landed);
                cmbTarget.setSelectedItem(CN_Sell);
                break;
            case -5:
                cmbSource.setSelectedItem(CN_Book);
                cmbTarget.setSelectedItem(CN_Sell);
                break;
            case -4:
                cmbSource.setSelectedItem(CN_OBase);
                cmbTarget.setSelectedItem(CN_Sell);
                break;
            case -3:
                cmbSource.setSelectedItem(CN_Base);
                cmbTarget.setSelectedItem(CN_Sell);
                break;
            case -1:
                cmbSource.setSelectedItem(CN_MFGTarget);
                cmbTarget.setSelectedItem(CN_Cost);
                break;
            case 0:
                // For column 0 a distributor application starts from Cost and any other starts
                // from Base; both target Sell Price.
                if (Specialization.getApplication().isDistributor()) {
                    cmbSource.setSelectedItem(CN_Cost);
                } else {
                    cmbSource.setSelectedItem(CN_Base);
                }
                cmbTarget.setSelectedItem(CN_Sell);
                break;
            case 1:
                cmbSource.setSelectedItem(CN_Sell);
                cmbTarget.setSelectedItem(CN_Level1);
                break;
            case 2:
                cmbSource.setSelectedItem(CN_Level1);
                cmbTarget.setSelectedItem(CN_Level2);
                break;
            case 3:
                cmbSource.setSelectedItem(CN_Level2);
                cmbTarget.setSelectedItem(CN_Level3);
                break;
            default:
                cmbSource.setSelectedItem(CN_Cost);
                cmbTarget.setSelectedItem(CN_Sell);
                // These run after the Cost/Sell defaults, so any value Preferences.get applies to
                // the combos replaces those defaults.
                Preferences.get("ingen.oasis.quotes.editor.feature.MathFunctionsDialog.cmbSource", cmbSource);
                Preferences.get("ingen.oasis.quotes.editor.feature.MathFunctionsDialog.cmbTarget", cmbTarget);
                break;
        }
        Preferences.get("ingen.oasis.quotes.editor.feature.MathFunctionsDialog.chkMacro", chkMacro);
    }

    /**
     * Saves the three choices first, so they persist even when the method returns early on an
     * empty selection. The formula is built once and applied row by row. Only after all rows
     * change is the set recalculated and the owning editor's controls refreshed.
     */
    public void apply() {
        Preferences.set("ingen.oasis.quotes.editor.feature.MathFunctionsDialog.chkMacro", chkMacro);
        Preferences.set("ingen.oasis.quotes.editor.feature.MathFunctionsDialog.cmbSource", cmbSource);
        Preferences.set("ingen.oasis.quotes.editor.feature.MathFunctionsDialog.cmbTarget", cmbTarget);
        String formula = getFormula();
        if (rbSelected.isSelected()) {
            // Selected row indices from the editor's BOM table are passed straight to setFormula
            // as indexes into set.getRows().
            int selected[] = ed.getSelectedBOM().getSelectedRows();
            if (selected.length == 0) {
                // Returning here leaves the dialog open and nothing recalculated, so the user can
                // select rows and press Apply again.
                Message.msg(this,
                        "Nothing selected.", "No rows selected. Manually select lines on the quote, select all rows, or a manufacturer.");
                return;
            }
            for (int nIndex = 0; nIndex < selected.length; nIndex++) {
                setFormula(selected[nIndex], formula);
            }
        } else if (rbAllRows.isSelected()) {
            for (int nIndex = 0; nIndex < set.getRows().size(); nIndex++) {
                setFormula(nIndex, formula);
            }
        }
        // A SQLException from recalculation or from the refresh is only logged; the dialog closes
        // either way.
        try {
            set.recalculate();
            if (ed instanceof QuoteEditor) {
                QuoteEditor qe = (QuoteEditor) ed;
                qe.getControls().setValues();
            } else if (ed instanceof ProjectEditor) {
                // In a project editor only the selected bid's controls are refreshed; with no bid
                // selected there is no refresh.
                IBid bid = ((ProjectEditor) ed).getSelectedBid(false);
                if (bid != null) {
                    bid.getControls().setValues();
                }
            }
        } catch (SQLException ex) {
            Debug.log(ex);
        }
        close();
    }

    /**
     * Applies the formula to one row of set, chosen by index. Only rows of the listed kinds that
     * are also QuoteTransactionSetRow instances change; other rows are skipped silently. The
     * target combo decides which value is written.
     */
    void setFormula(int nRow, String formula) {
        ArrayList<IQuoteTransactionSetRow> rows = set.getRows();
        IQuoteTransactionSetRow line = rows.get(nRow);
        if (line.isPart() || line.isAcc() || line.isCourtesyQuote() || line.isAdder() || line.isLot() || line.isRepLot() || line.isOverage() || line.isOverageTo() || line.isTax() || line.isMisc() || line.isFreight() || line.isKitComponentOrLamp(true)) {
            QuoteTransactionSetRow row = null;
            if (line instanceof QuoteTransactionSetRow) {
                row = (QuoteTransactionSetRow) line;
            }
            if (row != null) {
                String strTarget = (String) cmbTarget.getSelectedItem();
                switch (strTarget) {
                    case CN_Cost: {
                        // For Landed, Book, OBase, Base and MFG Target, the first getInstruction
                        // argument equals the column number setValues maps to that same column;
                        // Cost uses -2. Each of these targets computes from the row's quote line
                        // and writes the result at once, ignoring the macro checkbox.
                        MathInstruction mi = MathInstruction_Factory.getInstance().getInstruction(formula, -2, -1);
                        line.setCost(mi.compute(row.getQuoteLine()));
                    }
                    break;
                    case CN_Book: {
                        MathInstruction mi = MathInstruction_Factory.getInstance().getInstruction(formula, -5, -1);
                        line.setBook(mi.compute(row.getQuoteLine()));
                    }
                    break;
                    case CN_Landed: {
                        MathInstruction mi = MathInstruction_Factory.getInstance().getInstruction(formula, -6, -1);
                        line.setLandedCost(mi.compute(row.getQuoteLine()));
                    }
                    break;
                    case CN_Base: {
                        MathInstruction mi = MathInstruction_Factory.getInstance().getInstruction(formula, -3, -1);
                        line.setBase(mi.compute(row.getQuoteLine()));
                    }
                    break;
                    case CN_OBase: {
                        MathInstruction mi = MathInstruction_Factory.getInstance().getInstruction(formula, -4, -1);
                        line.setOBase(mi.compute(row.getQuoteLine()));
                    }
                    break;
                    case CN_MFGTarget: {
                        MathInstruction mi = MathInstruction_Factory.getInstance().getInstruction(formula, -1, -1);
                        line.setMFGTarget(mi.compute(row.getQuoteLine()));
                    }
                    break;
                    case CN_Sell:
                        // With "Save macro" checked, the formula is stored on the quote line as
                        // its distributor formula and no sell value is computed here. Unchecked,
                        // any stored formula is first cleared to "" and the value is computed.
                        if (chkMacro.isSelected()) {
                            line.getQuoteLine().setDistributorFormula(formula);
                        } else {
                            line.getQuoteLine().setDistributorFormula("");
                            // The first getInstruction argument depends on line.isSell(): it is -2
                            // when true and -3 otherwise.
                            if (line.isSell()) {
                                MathInstruction mi = MathInstruction_Factory.getInstance().getInstruction(formula, -2, 0);
                                line.setSell(mi.compute(row.getQuoteLine()));
                            } else {
                                MathInstruction mi = MathInstruction_Factory.getInstance().getInstruction(formula, -3, 0);
                                line.setSell(mi.compute(row.getQuoteLine()));
                            }
                        }   break;
                    case CN_Level1:
                        if (chkMacro.isSelected()) {
                            line.getQuoteLine().setLevel1Formula(formula);
                        } else {
                            line.getQuoteLine().setLevel1Formula("");
                            // The level targets follow the Sell pattern. Their two getInstruction
                            // arguments step along: 0,1 for Level 1, then 1,2 for Level 2, then
                            // 2,3 for Level 3.
                            MathInstruction mi = MathInstruction_Factory.getInstance().getInstruction(formula, 0, 1);
                            line.setLevel1(mi.compute(row.getQuoteLine()));
                        }   break;
                    case CN_Level2:
                        if (chkMacro.isSelected()) {
                            line.getQuoteLine().setLevel2Formula(formula);
                        } else {
                            line.getQuoteLine().setLevel2Formula("");
                            MathInstruction mi = MathInstruction_Factory.getInstance().getInstruction(formula, 1, 2);
                            line.setLevel2(mi.compute(row.getQuoteLine()));
                        }   break;
                    case CN_Level3:
                        if (chkMacro.isSelected()) {
                            line.getQuoteLine().setLevel3Formula(formula);
                        } else {
                            line.getQuoteLine().setLevel3Formula("");
                            MathInstruction mi = MathInstruction_Factory.getInstance().getInstruction(formula, 2, 3);
                            line.setLevel3(mi.compute(row.getQuoteLine()));
                        }   break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Builds the formula as a source token, then the multiplier, then a rounding token. For
     * example, source Sell Price, multiplier "/0.85" and rounding "$1.00" (index 4) give
     * "s/0.85R1"; source Cost, multiplier "1.2" and index 0 give "c*1.2R01".
     */
    String getFormula() {
        String formula = "";
        String strSource = (String) cmbSource.getSelectedItem();
        switch (strSource) {
            case CN_Cost:
                formula = formula + "c";
                break;
            case CN_Book:
                formula = formula + "Book";
                break;
            case CN_OBase:
                formula = formula + "ob";
                break;
            case CN_Landed:
                formula = formula + "lc";
                break;
            case CN_Base:
                formula = formula + "b";
                break;
            case CN_Sell:
                formula = formula + "s";
                break;
            case CN_Level1:
                formula = formula + "L1";
                break;
            case CN_Level2:
                formula = formula + "L2";
                break;
            case CN_Level3:
                formula = formula + "L3";
                break;
            case CN_MFGTarget:
                formula = formula + "M";
                break;
            default:
                // A source name not listed above is copied into the formula as it is.
                formula = formula + strSource;
                break;
        }   String strMU = txtMultiplier.getText();
        // Text that already contains *, / or = is appended unchanged, so the user can divide or
        // supply their own operator. Any other text is treated as a factor and gets "*" in front.
        // The default "=" is appended as is, so Cost with "$0.01" gives "c=R01".
        if (strMU.contains("*") || strMU.contains("/") || strMU.contains("=")) {
            formula = formula + "" + txtMultiplier.getText();} else {
            formula = formula + "*" + txtMultiplier.getText();}
        // Indexes 0 to 5 match the six cmbRound entries in order. With no selection (-1), no
        // rounding token is added.
        switch (cmbRound.getSelectedIndex()) {
            case 0:
                formula = formula + "R01";
                break;
            case 1:
                formula = formula + "R05";
                break;
            case 2:
                formula = formula + "R.1";
                break;
            case 3:
                formula = formula + "R.5";
                break;
            case 4:
                formula = formula + "R1";
                break;
            case 5:
                formula = formula + "R5";
                break;
            case 6:
                formula = formula + "R10";
                break;
            case 7:
                formula = formula + "R50";
                break;
            default:
                break;
        }   return formula;
    }

    /**
     * Used by both apply and the Close button. Disposing the dialog ends the blocking setVisible
     * call in activate.
     */
    public void close() {
        dispose();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        cmbSource = new javax.swing.JComboBox<>();
        jPanel10 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        cmbTarget = new javax.swing.JComboBox<>();
        jPanel11 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        txtMultiplier = new javax.swing.JTextField();
        jPanel5 = new javax.swing.JPanel();
        rbSelected = new javax.swing.JRadioButton();
        jButton1 = new javax.swing.JButton();
        rbAllRows = new javax.swing.JRadioButton();
        jPanel12 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        cmbRound = new javax.swing.JComboBox<>();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        cmdSpread = new javax.swing.JButton();
        cmdClose = new javax.swing.JButton();
        chkMacro = new javax.swing.JCheckBox();

        // Modal and always on top, so the user must finish here before returning to the editor,
        // and activate waits for it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Math Functions");
        setAlwaysOnTop(true);
        setModal(true);
        // On opening, focus moves to the multiplier field, whose focus listener selects its text
        // so that typing replaces the "=" default.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                opened(evt);
            }
        });

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.PAGE_AXIS));

        jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 2));

        jLabel2.setText("Use Values From: ");
        jPanel9.add(jLabel2);

        // These strings must equal the CN_ constants, or setSelectedItem and the string switches
        // will not find them.
        cmbSource.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Cost", "Landed", "Book", "OBase", "Base", "Sell Price", "Level 1", "Level 2", "Level 3", "MFG Target" }));
        jPanel9.add(cmbSource);

        jPanel4.add(jPanel9);

        jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 2));

        jLabel3.setText("Place Result In:");
        jPanel10.add(jLabel3);

        cmbTarget.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Cost", "Landed", "Book", "OBase", "Base", "Sell Price", "Level 1", "Level 2", "Level 3", "MFG Target" }));
        jPanel10.add(cmbTarget);

        jPanel4.add(jPanel10);

        jPanel11.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 2));

        jLabel4.setText("Multiplier:");
        jPanel11.add(jLabel4);

        txtMultiplier.setColumns(5);
        // Starts as "=", which getFormula appends without adding "*".
        txtMultiplier.setText("=");
        txtMultiplier.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                MathFunctionsDialog.this.focusGained(evt);
            }
        });
        jPanel11.add(txtMultiplier);

        jPanel4.add(jPanel11);

        jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        buttonGroup1.add(rbSelected);
        // Selected Rows is the default scope, so apply works on the editor's selection unless All
        // Rows is chosen.
        rbSelected.setSelected(true);
        rbSelected.setText("Selected Rows");
        jPanel5.add(rbSelected);

        jButton1.setText("...");
        jButton1.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton1.setPreferredSize(new java.awt.Dimension(20, 20));
        // The "..." button opens SelectRowsDialog for the same editor and set, then switches the
        // scope back to Selected Rows so apply uses the new selection.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel5.add(jButton1);

        buttonGroup1.add(rbAllRows);
        rbAllRows.setText("All Rows");
        jPanel5.add(rbAllRows);

        jPanel1.add(jPanel5, java.awt.BorderLayout.PAGE_START);

        jPanel12.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 2));

        jLabel5.setText("Round to Nearest: ");
        jPanel12.add(jLabel5);

        // Entry order matters, because getFormula maps the selected index, not the text, to the
        // rounding token.
        cmbRound.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "$0.01", "$0.05", "$0.10", "$0.50", "$1.00", "$5.00" }));
        jPanel12.add(cmbRound);

        jPanel1.add(jPanel12, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 2));

        jLabel1.setText("Apply function to the following ...");
        jPanel2.add(jLabel1);

        getContentPane().add(jPanel2, java.awt.BorderLayout.NORTH);

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdSpread.setText("Apply");
        cmdSpread.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSpreadActionPerformed(evt);
            }
        });
        jPanel3.add(cmdSpread);

        cmdClose.setText("Close");
        cmdClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCloseActionPerformed(evt);
            }
        });
        jPanel3.add(cmdClose);

        // Only affects the Sell Price and level targets. Its state is saved by apply and restored
        // by setValues through preferences.
        chkMacro.setText("Save macro");
        jPanel3.add(chkMacro);

        getContentPane().add(jPanel3, java.awt.BorderLayout.SOUTH);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cmdCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCloseActionPerformed
        close();
    }//GEN-LAST:event_cmdCloseActionPerformed

    private void cmdSpreadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSpreadActionPerformed
        apply();
    }//GEN-LAST:event_cmdSpreadActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        SelectRowsDialog.activate(this, ed, set);
        rbSelected.setSelected(true);
    }//GEN-LAST:event_jButton1ActionPerformed

    private void focusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_focusGained
        txtMultiplier.selectAll();
    }//GEN-LAST:event_focusGained

    private void opened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_opened
        txtMultiplier.requestFocus();
    }//GEN-LAST:event_opened

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox chkMacro;
    private javax.swing.JComboBox cmbRound;
    private javax.swing.JComboBox cmbSource;
    private javax.swing.JComboBox cmbTarget;
    private javax.swing.JButton cmdClose;
    private javax.swing.JButton cmdSpread;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JRadioButton rbAllRows;
    private javax.swing.JRadioButton rbSelected;
    private javax.swing.JTextField txtMultiplier;
    // End of variables declaration//GEN-END:variables

}
