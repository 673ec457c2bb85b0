/*
 * Modal Swing dialog where the user reorders a row layout's columns, marks columns frozen, and
 * sets quote display and price lookup options. activate finds the dialog or frame that owns a
 * component, builds this dialog, fills it through setValues and shows it. Because the dialog is
 * modal, activate returns only after the dialog is disposed. setValues wraps each available column
 * of the RowLayout in a Column row held in vColumns. That list's order is what updateCols draws,
 * what Up and Down change, and what save passes back to the layout before writing every option to
 * Preferences.
 */
package ingen.oasis.quotes2.bom.preferences;

import ingen.oasis.core.MainFontAdjust;

import istad.swing.GUI;
import istad.swing.Question;
import istad.util.Preferences;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Column rows live in vColumns and are drawn into the vertical Box field box, which setValues
 * places in the centre of pnlColumns under the Column/Frozen header labels.
 */
public class RowLayoutPreferences extends javax.swing.JDialog {

    /**
     * The layout being edited. setValues stores it; only save writes it back, through setColumns.
     */
    RowLayout layout;
    /**
     * Display order of the column rows. updateCols draws this order, the Up and Down buttons
     * change it, and save passes the same order to the layout.
     */
    Vector<Column> vColumns = new Vector<Column>();

    /**
     * An owning dialog is checked before an owning frame. If cmp is in neither, no dialog is built
     * and the call does nothing.
     */
    public static void activate(Component cmp, RowLayout layout) {

        RowLayoutPreferences dlg = null;
        if (GUI.locateJDialog(cmp) != null) {
            dlg = new RowLayoutPreferences(GUI.locateJDialog(cmp));
        } else if (GUI.locateJFrame(cmp) != null) {
            dlg = new RowLayoutPreferences(GUI.locateJFrame(cmp));
        }

        if (dlg != null) {
            // setValues must run before the dialog is shown, because it fills the column list and
            // the option controls that the dialog displays.
            dlg.setValues(layout);
            MainFontAdjust.setSize(dlg, 400, 450);
            GUI.centerWindowOnWindow(dlg, cmp);
            // setModal(true) in initComponents makes this call block until Ok, Cancel or closing
            // the window disposes the dialog.
            dlg.setVisible(true);
        }
    }

    /**
     * Rebuilds the Box from scratch in vColumns order, skipping null entries. The Box needs
     * invalidate and validate after removeAll and add, or it keeps showing the old order.
     */
    public void updateCols() {
        box.removeAll();

        for (Column col : vColumns) {
            if (col != null) {
                box.add(col);
            }
        }
        box.invalidate();
        box.validate();
    }

    /**
     * Returns the first row, in display order, whose isSelected is true, or null when no row is
     * selected.
     */
    public Column getSelected() {
        Column c = null;
        for (Column col : vColumns) {
            if (col != null && col.isSelected()) {
                c = col;
                break;
            }
        }
        return c;
    }

    /**
     * With no selected row, nothing moves. Otherwise the selected row is moved and then selected
     * again.
     */
    public void moveUp() {
        Column c = getSelected();
        if (c != null) {
            moveUp(c);
            c.setSelected(true, true);
        }
    }

    /**
     * Example: with vColumns [A, B, C] and C at index 2, C is removed and inserted at index 1,
     * giving [A, C, B]. A row already at index 0 stays where it is, and no redraw happens.
     */
    public void moveUp(Column c) {

        int nL = vColumns.indexOf(c);

        if (nL > 0) {
            vColumns.remove(c);
            vColumns.add(nL - 1, c);
            updateCols();
            c.setSelected(true, true);
        }
    }

    public void moveDown() {
        Column c = getSelected();
        if (c != null) {
            moveDown(c);
            c.setSelected(true, true);
        }
    }

    /**
     * Example: with [A, B, C] and A at index 0, A is removed and inserted at index 1, giving [B,
     * A, C]. The last row, at index size - 1, is left in place.
     */
    public void moveDown(Column c) {
        int nL = vColumns.indexOf(c);
        if (nL < vColumns.size() - 1) {
            vColumns.remove(c);
            vColumns.add(nL + 1, c);
            updateCols();
        }
    }
    Box box = Box.createVerticalBox();
    private ButtonGroup bg;
    private JCheckBox cbAutoDialog;
    private JCheckBox cbAutoPrice;
    private JCheckBox cbBase;
    private JCheckBox cbBook;
    private JCheckBox cbCQ;
    private JComboBox cbEnter;
    private JCheckBox cbLamps;
    private JCheckBox cbOBase;
    private JCheckBox cbShowCost;
    private JCheckBox cbShowMFGPopup;
    private JCheckBox cbSubmittalCompare;
    private JButton cmdCancel;
    private JButton cmdOk;
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel11;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JPanel pnlColumns;
    private JPanel pnlColumnsOuter;
    private JScrollPane spColumns;
    private JTabbedPane tabs;

    /**
     * Each available column of the layout becomes a Column row appended to vColumns, in the order
     * getAvailableColumns returns them. The rows are then drawn once through updateCols.
     */
    public void setValues(RowLayout layout) {

        this.layout = layout;


        pnlColumns.add(box, BorderLayout.CENTER);


        for (RowLayoutColumn col : layout.getAvailableColumns()) {
            Column c = new Column(col);
            vColumns.add(c);
        }

        updateCols();


        // ESC is hooked to the Cancel button, and Ok is made the root pane's default button, so
        // Enter triggers Ok.
        GUI.addESCListener(this, cmdCancel);
        getRootPane().setDefaultButton(cmdOk);

        // Each of these keys is written again by save with the same string. Renaming a key on only
        // one side separates what is shown from what is stored.
        Preferences.get("istad.chs.quotes.QuoteStaticHeader.Base", cbBase, true);
        Preferences.get("istad.chs.quotes.QuoteStaticHeader.Book", cbBook, true);
        Preferences.get("istad.chs.quotes.QuoteStaticHeader.OBase", cbOBase, true);
        Preferences.get("istad.chs.quotes.QuoteStaticHeader.ShowCost", cbShowCost, true);
        Preferences.get("istad.chs.quotes.QuoteStaticHeader.CQ", cbCQ, true);
        Preferences.get("istad.chs.quotes.QuoteStaticHeader.Lamps", cbLamps, true);
        Preferences.get("istad.chs.quotes.QuoteStaticHeader.SubmittalCompare", cbSubmittalCompare, true);

        // These three flags are read as booleans with true as the fallback and set on their check
        // boxes here. save writes them back from the check boxes.
        cbAutoPrice.setSelected(Preferences.get("istad.chs.quotes.QuoteDetailTable.AutoPrice", true));
        cbAutoDialog.setSelected(Preferences.get("istad.chs.quotes.QuoteDetailTable.AutoDialog", true));
        cbShowMFGPopup.setSelected(Preferences.get("istad.chs.quotes.QuoteDetailTable.MFGPopup", true));

        // "Move Right", the fallback here, is the first entry of the cbEnter model built in
        // initComponents.
        Preferences.get("Quote.BOM.cbEnter", cbEnter, "Move Right");

    }

    /**
     * Example: 4 frozen columns pass without a prompt. With 5, the user is asked, and only the
     * answer "Yes" keeps the data valid. "Cancel", or a null answer such as closing the question,
     * returns false.
     */
    boolean isDataValid() {
        boolean bValid = true;
        int nFrozenCount = 0;
        for (Column act : vColumns) {
            if (act != null) {
                if (act.isFrozen()) {
                    nFrozenCount++;
                }
            }
        }
        if (nFrozenCount > 4) {
            String strRC = Question.question(this, "Are you sure?", "Most users just select a few colums to freeze - like the fixture type column. \n\nContinue anyway?", "Cancel", "Yes");
            if (strRC == null || !strRC.equals("Yes")) {
                bValid = false;
            }
        }
        return bValid;
    }

    /**
     * Each row's commit runs before its col is collected, so the list handed to setColumns holds
     * the edited columns in the order the user arranged.
     */
    void save() {
        Vector<RowLayoutColumn> v = new Vector<RowLayoutColumn>();
        for (Column act : vColumns) {
            act.commit();
            v.add(act.col);
        }
        layout.setColumns(v);

        Preferences.set("istad.chs.quotes.QuoteStaticHeader.Base", cbBase);
        Preferences.set("istad.chs.quotes.QuoteStaticHeader.Book", cbBook);
        Preferences.set("istad.chs.quotes.QuoteStaticHeader.OBase", cbOBase);
        Preferences.set("istad.chs.quotes.QuoteStaticHeader.ShowCost", cbShowCost);
        Preferences.set("istad.chs.quotes.QuoteStaticHeader.CQ", cbCQ);

        Preferences.set("istad.chs.quotes.QuoteStaticHeader.Lamps", cbLamps);
        Preferences.set("istad.chs.quotes.QuoteStaticHeader.SubmittalCompare", cbSubmittalCompare);

        Preferences.set("istad.chs.quotes.QuoteDetailTable.AutoPrice", cbAutoPrice);
        Preferences.set("istad.chs.quotes.QuoteDetailTable.AutoDialog", cbAutoDialog);
        Preferences.set("istad.chs.quotes.QuoteDetailTable.MFGPopup", cbShowMFGPopup);
        Preferences.set("Quote.BOM.cbEnter", cbEnter);



    }

    /**
     * initComponents must run first, because it creates spColumns, which setStandardScroll then
     * configures. The same order holds in the JDialog constructor below.
     */
    public RowLayoutPreferences(JFrame parent) {
        super(parent);
        initComponents();

        GUI.setStandardScroll(spColumns);
    }

    public RowLayoutPreferences(javax.swing.JDialog parent) {
        super(parent);
        initComponents();

        GUI.setStandardScroll(spColumns);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        bg = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        cmdOk = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        tabs = new javax.swing.JTabbedPane();
        jPanel7 = new javax.swing.JPanel();
        spColumns = new javax.swing.JScrollPane();
        pnlColumnsOuter = new javax.swing.JPanel();
        pnlColumns = new javax.swing.JPanel();
        jPanel11 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jPanel8 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        cbBase = new javax.swing.JCheckBox();
        cbLamps = new javax.swing.JCheckBox();
        cbOBase = new javax.swing.JCheckBox();
        cbCQ = new javax.swing.JCheckBox();
        cbBook = new javax.swing.JCheckBox();
        cbShowCost = new javax.swing.JCheckBox();
        jPanel4 = new javax.swing.JPanel();
        cbAutoPrice = new javax.swing.JCheckBox();
        cbAutoDialog = new javax.swing.JCheckBox();
        jPanel6 = new javax.swing.JPanel();
        cbShowMFGPopup = new javax.swing.JCheckBox();
        cbSubmittalCompare = new javax.swing.JCheckBox();
        jPanel9 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        cbEnter = new javax.swing.JComboBox();

        // Closing the window is also routed through formWindowClosing, which disposes without
        // saving, the same as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Set quote preferences");
        // Modal, so the setVisible call in activate blocks until the dialog is disposed.
        setModal(true);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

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

        jPanel7.setLayout(new java.awt.BorderLayout());

        pnlColumnsOuter.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Only the header goes in here, at NORTH. setValues later adds the Box of column rows at
        // CENTER.
        pnlColumns.setLayout(new java.awt.BorderLayout());

        jPanel11.setLayout(new java.awt.BorderLayout());

        jLabel2.setText("Column");
        jPanel11.add(jLabel2, java.awt.BorderLayout.CENTER);

        jLabel3.setText("Frozen");
        jPanel11.add(jLabel3, java.awt.BorderLayout.EAST);

        pnlColumns.add(jPanel11, java.awt.BorderLayout.NORTH);

        pnlColumnsOuter.add(pnlColumns);

        spColumns.setViewportView(pnlColumnsOuter);

        jPanel7.add(spColumns, java.awt.BorderLayout.CENTER);

        jPanel8.setLayout(new javax.swing.BoxLayout(jPanel8, javax.swing.BoxLayout.Y_AXIS));

        jButton1.setText("Up");
        // Up and Down are not focusable, so clicking them does not take keyboard focus.
        jButton1.setFocusable(false);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel8.add(jButton1);

        jButton2.setText("Down");
        jButton2.setFocusable(false);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel8.add(jButton2);

        jPanel7.add(jPanel8, java.awt.BorderLayout.LINE_END);

        tabs.addTab("Columns", jPanel7);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5, javax.swing.BoxLayout.Y_AXIS));

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder("Show"));
        jPanel3.setLayout(new java.awt.GridLayout(3, 0));

        cbBase.setText("Base");
        jPanel3.add(cbBase);

        cbLamps.setText("Lamps");
        jPanel3.add(cbLamps);

        cbOBase.setText("OBase");
        jPanel3.add(cbOBase);

        cbCQ.setText("CQ");
        jPanel3.add(cbCQ);

        cbBook.setText("Book");
        jPanel3.add(cbBook);

        cbShowCost.setText("Show Cost Column");
        jPanel3.add(cbShowCost);

        jPanel5.add(jPanel3);

        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder("Price Lookup"));
        jPanel4.setLayout(new java.awt.GridLayout(2, 1));

        cbAutoPrice.setText("Auto Price matching Parts");
        jPanel4.add(cbAutoPrice);

        cbAutoDialog.setText("Show price lookup if part not found");
        jPanel4.add(cbAutoDialog);

        jPanel5.add(jPanel4);

        jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder("Other"));
        jPanel6.setLayout(new java.awt.GridLayout(4, 0));

        cbShowMFGPopup.setText("Show order entry notes when adding new mfgs.");
        jPanel6.add(cbShowMFGPopup);

        cbSubmittalCompare.setText("Show matches and differences between quote and submittal");
        jPanel6.add(cbSubmittalCompare);

        jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        jLabel1.setText("Pressing <ENTER> action:  ");
        jPanel9.add(jLabel1);

        // setValues passes "Move Right", the first of these entries, as the fallback for this
        // combo. Relabelling the entries needs that default kept in step.
        cbEnter.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Move Right", "Move Down", "Select BQty", "Select Type", "Select MFG", "Select Part", "Select Code" }));
        jPanel9.add(cbEnter);

        jPanel6.add(jPanel9);

        jPanel5.add(jPanel6);

        jPanel2.add(jPanel5);

        tabs.addTab("Other", jPanel2);

        getContentPane().add(tabs, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * save and dispose run only when isDataValid returns true. If the user declines the
     * frozen-column question, the dialog stays open with its edits and nothing is written.
     */
    private void cmdOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdOkActionPerformed

        if (isDataValid()) {
            save();
            dispose();
        }
    }//GEN-LAST:event_cmdOkActionPerformed

    /**
     * Disposes without calling save, so neither layout.setColumns nor any Preferences write
     * happens.
     */
    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        dispose();
    }//GEN-LAST:event_formWindowClosing

    /**
     * Moves the selected row up.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        moveUp();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Moves the selected row down.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        moveDown();
    }//GEN-LAST:event_jButton2ActionPerformed
}
