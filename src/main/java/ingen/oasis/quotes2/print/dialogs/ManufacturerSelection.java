/*
 * Shows one manufacturer as a checkbox with an optional Splits link and an indented column of
 * child-brand checkboxes, and reports which of them are checked. A constructor fills the parent
 * from either a quote manufacturer or a plain manufacturer record; addChildBrand then appends
 * brands one at a time. Checking the parent checks every brand, and getSelectedManufacturers
 * returns the checked parent followed by the checked brands. Clicking Splits opens the agency
 * splits dialog for the parent manufacturer.
 */
package ingen.oasis.quotes2.print.dialogs;

import ingen.oasis.core.MainFontAdjust;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.representatives.feature.AgencySplits_dialog;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.swing.Message;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ManufacturerSelection extends JPanel {
    private String strID;
    private String strName;
    /**
     * Set by the IQuoteManufacturer form of setValues, while mfg is set by the other form; where
     * both fields are checked, iqm is read first.
     */
    private IQuoteManufacturer iqm;
    private CHSC_MANUFACTURERS mfg;
    private IQuoteTransactionSet qts;
    
    public ManufacturerSelection(UserContext context, IQuoteTransactionSet qts, IQuoteManufacturer iqm) {
        initComponents();
        setValues(context, qts, iqm);
    }
    
    public ManufacturerSelection(UserContext context, IQuoteTransactionSet qts, CHSC_MANUFACTURERS mfg) {
        initComponents();
        setValues(context, qts, mfg);
    }
    
    /**
     * Does nothing when iqm is null, leaving the placeholder text and the Splits label as built by
     * initComponents.
     */
    public void setValues(UserContext context, IQuoteTransactionSet qts, IQuoteManufacturer iqm) {
        if (iqm != null) {
            this.iqm = iqm;
            this.qts = qts;
            
            // The Splits link stays visible only when the quote's spec registration is exactly Y.
            if (qts.getQuote().getSpecRegistration() == null || !qts.getQuote().getSpecRegistration().equals("Y")) {
                jLabel1.setVisible(false);
            }
            
            String strDistID = iqm.getManufacturerID();
            String strName = null;
            
            // The label falls back from the manufacturer name to its display ID and then, if both
            // are blank or the lookup throws, to the manufacturer ID.
            try {
                CHSC_MANUFACTURERS m = iqm.getManufacturer();
                if (m != null) {
                    strName = m.getManufacturerName();
                }
                if (m != null && StringExtras.isBlankNULL(strName)) {
                    strName = m.getDisplayID();
                }
                
                context.commit();
            }
            catch (Exception ex) {
                Debug.log(ex);
            }
            
            if (StringExtras.isBlankNULL(strName)) {
                strName = strDistID;
            }
            
            chkManufacturer.setText(strName);
            // Checking the parent selects all child brands; unchecking leaves the brands as they
            // are.
            chkManufacturer.addActionListener(new ActionListener() {
                
                public void actionPerformed(ActionEvent e) {
                    if (chkManufacturer.isSelected()) {
                        selectAllBrands(true);
                    }
                }
            });
            // Resell manufacturers are drawn in green with a tooltip; the CHSC_MANUFACTURERS form
            // of setValues has no such case.
            if (iqm.isResell()) {
                chkManufacturer.setForeground(new Color(0, 128, 0));
                chkManufacturer.setToolTipText("Resell Manufacturer");
            }
        }
    }
    
    /**
     * Same steps as the IQuoteManufacturer version, using mfg directly; a null mfg leaves the
     * panel unchanged.
     */
    public void setValues(UserContext context, IQuoteTransactionSet qts, CHSC_MANUFACTURERS mfg) {
        if (mfg != null) {
            this.mfg = mfg;
            this.qts = qts;
            
            if (qts.getQuote().getSpecRegistration() == null || !qts.getQuote().getSpecRegistration().equals("Y")) {
                jLabel1.setVisible(false);
            }
            
            String strDistID = mfg.getManufacturerID();
            String strName = null;
            
            try {
                if (mfg != null) {
                    strName = mfg.getManufacturerName();
                }
                if (StringExtras.isBlankNULL(strName)) {
                    strName = mfg.getDisplayID();
                }
                
                context.commit();
            }
            catch (Exception ex) {
                Debug.log(ex);
            }
            
            if (StringExtras.isBlankNULL(strName)) {
                strName = strDistID;
            }
            
            chkManufacturer.setText(strName);
            chkManufacturer.addActionListener(new ActionListener() {
                
                public void actionPerformed(ActionEvent e) {
                    if (chkManufacturer.isSelected()) {
                        selectAllBrands(true);
                    }
                }
            });
        }
    }
    
    /**
     * Adds one brand checkbox labelled with the same name fallback; a null brand or one without a
     * manufacturer is skipped, and lookup errors are only logged.
     */
    public void addChildBrand(IQuoteManufacturer brand) {
        try {
            if (brand != null && brand.getManufacturer() != null) {
                CHSC_MANUFACTURERS m = brand.getManufacturer();
                String strName = m.getManufacturerName();
                if (StringExtras.isBlankNULL(strName)) {
                    strName = m.getDisplayID();
                }
                if (StringExtras.isBlankNULL(strName)) {
                    strName = brand.getManufacturerID();
                }
                
                pnlChildrenValues.add(new ChildCheckbox(m, strName));
            }
        }
        catch (Exception ex) {
            Debug.log(ex);
        }
    }
    
    public boolean isSelected() {
        return chkManufacturer.isSelected();
    }
    
    /**
     * Sets the parent and every child checkbox to the same state, whether true or false.
     */
    public void selectAllBrands(boolean selected) {
        chkManufacturer.setSelected(selected);
        
        for (Component cmp : pnlChildrenValues.getComponents()) {
            if (cmp instanceof ChildCheckbox) {
                ChildCheckbox chk = (ChildCheckbox) cmp;
                chk.setSelected(selected);
            }
        }
    }
    
    /**
     * The parent comes first, then checked brands in the order they were added; for example, with
     * the parent and the second of three brands checked, the result has two entries. On an error
     * the message is shown and the entries gathered so far are returned.
     */
    public Vector<CHSC_MANUFACTURERS> getSelectedManufacturers() {
        Vector<CHSC_MANUFACTURERS> v = new Vector<CHSC_MANUFACTURERS>();
        
        try {
            if (chkManufacturer.isSelected()) {
                
                if (iqm != null) {
                    v.add(iqm.getManufacturer());
                }
                else if (mfg != null) {
                    v.add(mfg);
                }
            }
            
            for (Component cmp : pnlChildrenValues.getComponents()) {
                if (cmp instanceof ChildCheckbox) {
                    ChildCheckbox chk = (ChildCheckbox) cmp;
                    if (chk.isSelected()) {
                        v.add(chk.getManufacturer());
                    }
                }
            }
        }
        catch (Exception ex) {
            Message.msg(this, "Error scanning manufacturers", ex);
        }
        
        return v;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel2 = new JPanel();
        chkManufacturer = new JCheckBox();
        jLabel1 = new JLabel();
        pnlChildren = new JPanel();
        pnlChildrenValues = new JPanel();

        // Stacks the parent row over the child panel; the 25-pixel gap of pnlChildren's FlowLayout
        // indents the brand column.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 1));

        chkManufacturer.setText("[manufacturer]");
        jPanel2.add(chkManufacturer);

        jLabel1.setForeground(new Color(0, 51, 255));
        jLabel1.setText("Splits");
        jLabel1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLabel1MouseClicked(evt);
            }
        });

        jPanel2.add(jLabel1);

        add(jPanel2);

        pnlChildren.setLayout(new FlowLayout(FlowLayout.LEFT, 25, 0));

        pnlChildrenValues.setLayout(new BoxLayout(pnlChildrenValues, BoxLayout.Y_AXIS));

        pnlChildren.add(pnlChildrenValues);

        add(pnlChildren);

    }//GEN-END:initComponents

    /**
     * Opens the agency splits dialog for the parent: iqm's manufacturer if iqm was set, else mfg;
     * errors are only logged.
     */
    private void jLabel1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jLabel1MouseClicked
        try {
            CHSC_MANUFACTURERS m = null;
            if (iqm != null) {
                m = iqm.getManufacturer();
            }
            else {
                m = mfg;
            }
            
            AgencySplits_dialog.activate(this, qts, m);
        }
        catch (Exception ex) {
            Debug.log(ex);
        }
    }//GEN-LAST:event_jLabel1MouseClicked
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox chkManufacturer;
    private JLabel jLabel1;
    private JPanel jPanel2;
    private JPanel pnlChildren;
    private JPanel pnlChildrenValues;
    // End of variables declaration//GEN-END:variables
    
    public class ChildCheckbox extends JCheckBox {
        /**
         * Manufacturer record this checkbox stands for, returned by getManufacturer and collected
         * by getSelectedManufacturers.
         */
        CHSC_MANUFACTURERS child;
        
        public ChildCheckbox(CHSC_MANUFACTURERS child, String strName) {
            super(strName);
            this.child = child;
            
            // Font size is 11 plus the application-wide adjustment from MainFontAdjust, so brand
            // labels scale with the rest of the interface.
            setFont(new java.awt.Font("Tahoma", 0, 11 + MainFontAdjust.getMainFontAdjust()));
        }
        
        public CHSC_MANUFACTURERS getManufacturer() {
            return child;
        }
    }
    
}
