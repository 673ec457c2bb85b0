/*
 * Swing panel that lets the user pick quote print options and turns the picks into a single
 * modifier string for printing. After construction, setValues binds the dialog, user context,
 * quote and transaction set, restores most check boxes from stored preferences, fills the
 * second-column choices and hides rows that do not apply to the running application type. The
 * caller can check isDataValid, persist the choices with save, and read getModifiers and
 * getManufacturerFilters to drive the print. The "..." button opens the manufacturer filter dialog
 * with the values bound in setValues and keeps its result for getManufacturerFilters.
 */
package ingen.oasis.quotes2.print.dialogs;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.chs.specialization.Specialization;
import istad.swing.GUI;
import istad.util.Preferences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PrintOptionsPanel extends JPanel {

    /**
     * Together with quote and set, used only when forwarding to
     * FilterManufacturersDialog.activate, so they stay null until setValues runs.
     */
    private UserContext context;
    private CHSC_QUOTE quote;
    private IQuoteTransactionSet set;

    /**
     * Owner dialog handed to the manufacturer filter dialog.
     */
    private IPrintDialog dlg;
    /**
     * Null until the Limit Manufacturers button is used; each use replaces it with whatever the
     * filter dialog returns.
     */
    private Vector<CHSC_QUOTEMANUFACTURER> filterMFGs;

    /** Creates new form PrintOptionsPanel */
    public PrintOptionsPanel() {
        initComponents();
        // Must follow initComponents, because jScrollPane1 is created there.
        GUI.setStandardScroll(jScrollPane1);
    }

    /**
     * Reports the raw check box state; unlike getModifiers it ignores whether drafts are allowed.
     */
    public boolean isDraftOnlySelected() {
        return chkDraftOnly.isSelected();
    }

    /**
     * Rejects the one conflicting combination: with both Extended Price and Quote 2nd Column
     * checked this returns false, and any other combination returns true. The components are
     * created in the constructor, so the null checks pass once the panel is built.
     */
    public boolean isDataValid() {
        // don't allow the second column and the extended price together
        if (chkExtendedPrice != null && chkExtendedPrice.isSelected() && chkSecondColumn != null && chkSecondColumn.isSelected()) {
            return false;
        }
        return true;
    }

    /**
     * Call once per panel and before the button is used: each call appends the four second-column
     * choices again, and the filter dialog needs the fields set here.
     */
    public void setValues(IPrintDialog dlg, UserContext context, CHSC_QUOTE quote, IQuoteTransactionSet set) {

        this.dlg = dlg;
        this.context = context;
        this.quote = quote;
        this.set = set;

        // Reads under the same keys that save writes, so each of these check boxes keeps its state
        // between uses; Quote 2nd Column, its combo choice and Show Lot Lines are not among them
        // and start unselected.
        Preferences.get("Q2PrintOpt.chkUnitPrice", chkUnitPrice);
        Preferences.get("Q2PrintOpt.chkExtendedPrice", chkExtendedPrice);

        // choices for the second price column
        cmbSecondColumn.addItem("SellPrice");
        cmbSecondColumn.addItem("Level1");
        cmbSecondColumn.addItem("Level2");
        cmbSecondColumn.addItem("Level3");

        Preferences.get("Q2PrintOpt.chkHideQTY", chkHideQTY);
        Preferences.get("Q2PrintOpt.chkHideLineNote", chkHideLineNote);
        Preferences.get("Q2PrintOpt.chkHideDescription", chkHideDescription);
        Preferences.get("Q2PrintOpt.chkHideParts", chkHideParts);
        Preferences.get("Q2PrintOpt.chkHideMFGID", chkHideMFGID);
        Preferences.get("Q2PrintOpt.chkNoParts", chkNoParts);
        Preferences.get("Q2PrintOpt.chkSupressZeros", chkSupressZeros);
        Preferences.get("Q2PrintOpt.chkGrandTotal", chkGrandTotal);
        Preferences.get("Q2PrintOpt.chkShowSubs", chkShowSubs);
        Preferences.get("Q2PrintOpt.chkCompLampAcc", chkCompLampAcc);
        Preferences.get("Q2PrintOpt.chkCmpPrices", chkCmpPrices);
        Preferences.get("Q2PrintOpt.chkMFGTerms", chkMFGTerms);
        Preferences.get("Q2PrintOpt.chkMFGTotals", chkMFGTotals);
        Preferences.get("Q2PrintOpt.chkShowBidName", chkShowBidName);
        Preferences.get("Q2PrintOpt.chkLampTakeoff", chkLampTakeoff);
        Preferences.get("Q2PrintOpt.chkTaxEstimate", chkTaxEstimate);
        Preferences.get("Q2PrintOpt.chkTaxSubtotal", chkTaxSubtotal);
        Preferences.get("Q2PrintOpt.chkLandscape", chkLandscape);
        Preferences.get("Q2PrintOpt.chkHideOBase", chkHideOBase);

        // Checked unless the DRAFTONLYBYDEFAULT preference holds something other than "Y"; a
        // missing preference counts as "Y". save does not write this box, so each new panel starts
        // from the preference.
        chkDraftOnly.setSelected(CHSC_PREFERENCES.getPreference("DRAFTONLYBYDEFAULT", "Y").equals("Y"));

        // hide the options that don't apply to this kind of application
        if (Specialization.getApplication().isManufacturer()) {
            pnlDistRep1.setVisible(false);
            pnlDistRep2.setVisible(false);
            pnlDistRep4.setVisible(false);
        }

        // Distributor and rep builds both hide only the Hide OBase row; the tax row and the
        // second-column row are never hidden here.
        if (Specialization.getApplication().isDistributor()) {
            pnlMfg1.setVisible(false);
        }

        if (Specialization.getApplication().isRep()) {
            pnlMfg1.setVisible(false);
        }


    }

    /**
     * Writes the same 21 keys that setValues reads, then saves the preferences once after all
     * values are set.
     */
    public void save() {
        Preferences.set("Q2PrintOpt.chkUnitPrice", chkUnitPrice);
        Preferences.set("Q2PrintOpt.chkExtendedPrice", chkExtendedPrice);
        Preferences.set("Q2PrintOpt.chkHideQTY", chkHideQTY);
        Preferences.set("Q2PrintOpt.chkHideLineNote", chkHideLineNote);
        Preferences.set("Q2PrintOpt.chkHideDescription", chkHideDescription);
        Preferences.set("Q2PrintOpt.chkHideParts", chkHideParts);
        Preferences.set("Q2PrintOpt.chkHideMFGID", chkHideMFGID);
        Preferences.set("Q2PrintOpt.chkNoParts", chkNoParts);
        Preferences.set("Q2PrintOpt.chkSupressZeros", chkSupressZeros);
        Preferences.set("Q2PrintOpt.chkGrandTotal", chkGrandTotal);
        Preferences.set("Q2PrintOpt.chkShowSubs", chkShowSubs);
        Preferences.set("Q2PrintOpt.chkCompLampAcc", chkCompLampAcc);
        Preferences.set("Q2PrintOpt.chkCmpPrices", chkCmpPrices);
        Preferences.set("Q2PrintOpt.chkMFGTerms", chkMFGTerms);
        Preferences.set("Q2PrintOpt.chkMFGTotals", chkMFGTotals);
        Preferences.set("Q2PrintOpt.chkShowBidName", chkShowBidName);
        Preferences.set("Q2PrintOpt.chkLampTakeoff", chkLampTakeoff);
        Preferences.set("Q2PrintOpt.chkTaxEstimate", chkTaxEstimate);
        Preferences.set("Q2PrintOpt.chkTaxSubtotal", chkTaxSubtotal);
        Preferences.set("Q2PrintOpt.chkLandscape", chkLandscape);
        Preferences.set("Q2PrintOpt.chkHideOBase", chkHideOBase);

        Preferences.save();

    }

    /**
     * Builds the string by appending one colon-terminated token per checked option, in this fixed
     * order. Example: Unit Price, Hide Quantities and Draft Only checked with bDraftOk true gives
     * "UNIT PRICE:HIDE QUANTITY:DRAFT:". With nothing checked the result is the empty string.
     */
    public String getModifiers(boolean bDraftOk) {

        String strModifiers = "";

        if (chkUnitPrice.isSelected()) {
            strModifiers += "UNIT PRICE:";
        }

        if (chkExtendedPrice.isSelected()) {
            strModifiers += "EXTENDED PRICE:";
        }
        // Relies on setValues having filled the combo; the token carries the selected item's text.
        if (chkSecondColumn.isSelected()) {
            strModifiers += "EXTDCOL_" + cmbSecondColumn.getSelectedItem() + ":";
        }

        if (chkHideQTY.isSelected()) {
            strModifiers += "HIDE QUANTITY:";
        }

        if (chkHideOBase.isSelected()) {
            strModifiers += "HIDE OBASE:";
        }

        if (chkHideLineNote.isSelected()) {
            strModifiers += "HIDE NOTES:";
        }

        if (chkHideDescription.isSelected()) {
            strModifiers += "HIDE DESCRIPTION:";
        }

        if (chkHideParts.isSelected()) {
            strModifiers += "HIDE PARTS:";
        }

        if (chkHideMFGID.isSelected()) {
            strModifiers += "HIDE MFGS:";
        }

        if (chkNoParts.isSelected()) {
            strModifiers += "NO PARTS:";
        }

        // The Show Grand Total (Lot Net) box maps to the LOTNET token.
        if (chkGrandTotal.isSelected()) {
            strModifiers += "LOTNET:";
        }

        if (chkShowSubs.isSelected()) {
            strModifiers += "SUBTOTALS:";
        }

        if (chkMFGTerms.isSelected()) {
            strModifiers += "MFG TERMS:";
        }

        if (chkMFGTotals.isSelected()) {
            strModifiers += "MFG TOTALS:";
        }

        if (chkShowBidName.isSelected()) {
            strModifiers += "SHOW BID NAME:";
        }

        if (chkLampTakeoff.isSelected()) {
            strModifiers += "LAMP TABLE:";
        }

        if (chkTaxEstimate.isSelected()) {
            strModifiers += "SHOW TOTAL TAX:";
        }

        if (chkTaxSubtotal.isSelected()) {
            strModifiers += "SHOW SUBTOTAL TAX:";
        }

        if (chkShowLots.isSelected()) {
            strModifiers += "SHOW LOTS:";
        }

        if (chkLandscape.isSelected()) {
            strModifiers += "LANDSCAPE:";
        }

        // PART DETAIL PRICING is emitted only inside this branch, so Show Component Prices alone
        // adds nothing unless Show Components, Lamps, & Accessories is also checked.
        if (chkCompLampAcc.isSelected()) {
            strModifiers += "PART DETAILS:";

            if (chkCmpPrices.isSelected()) {
                strModifiers += "PART DETAIL PRICING:";
            }
        }

        if (chkSupressZeros.isSelected()) {
            strModifiers += "SUPPRESS ZEROS:";
        }

        // Both conditions are required, so a caller passing false suppresses DRAFT even when the
        // box is checked.
        if (bDraftOk && chkDraftOnly.isSelected()) {
            strModifiers += "DRAFT:";
        }

        return strModifiers;
    }

    /**
     * Opens the filter dialog for the bound quote and transaction set and stores its return value,
     * replacing any earlier filter.
     */
    private void setManufacturerFilters() {
        filterMFGs = FilterManufacturersDialog.activate(dlg, context, quote, set);
    }


    /**
     * Returns null if the Limit Manufacturers button was never used; otherwise returns the vector
     * last returned by the filter dialog.
     */
    public Vector<CHSC_QUOTEMANUFACTURER> getManufacturerFilters() {
        return filterMFGs;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        chkUnitPrice = new JCheckBox();
        jPanel5 = new JPanel();
        chkExtendedPrice = new JCheckBox();
        pnlRep1 = new JPanel();
        chkSecondColumn = new JCheckBox();
        cmbSecondColumn = new JComboBox<>();
        jPanel7 = new JPanel();
        chkHideQTY = new JCheckBox();
        chkHideLineNote = new JCheckBox();
        chkHideDescription = new JCheckBox();
        jPanel8 = new JPanel();
        chkHideParts = new JCheckBox();
        chkHideMFGID = new JCheckBox();
        chkNoParts = new JCheckBox();
        jPanel20 = new JPanel();
        chkSupressZeros = new JCheckBox();
        jPanel9 = new JPanel();
        chkGrandTotal = new JCheckBox();
        jPanel10 = new JPanel();
        chkShowSubs = new JCheckBox();
        jPanel19 = new JPanel();
        chkCompLampAcc = new JCheckBox();
        chkCmpPrices = new JCheckBox();
        pnlDistRep1 = new JPanel();
        chkMFGTerms = new JCheckBox();
        chkMFGTotals = new JCheckBox();
        jPanel12 = new JPanel();
        chkShowBidName = new JCheckBox();
        pnlDistRep2 = new JPanel();
        chkLampTakeoff = new JCheckBox();
        pnlDistRep3 = new JPanel();
        chkTaxEstimate = new JCheckBox();
        chkTaxSubtotal = new JCheckBox();
        pnlMfg1 = new JPanel();
        chkHideOBase = new JCheckBox();
        jPanel15 = new JPanel();
        chkShowLots = new JCheckBox();
        jPanel16 = new JPanel();
        chkLandscape = new JCheckBox();
        pnlDistRep4 = new JPanel();
        cmdLimitManufacturers = new JButton();
        lblLimitMFGs = new JLabel();
        jPanel18 = new JPanel();
        chkDraftOnly = new JCheckBox();

        // Header label on the north edge, scrollable option list in the center.
        setLayout(new BorderLayout());

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setText("Select print options:");
        jPanel2.add(jLabel1);

        add(jPanel2, BorderLayout.NORTH);

        // Left-aligned flow wrapper that keeps the option column at its preferred width in the
        // top-left of the viewport instead of stretching it.
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        // Stacks one row panel per option group top to bottom; each row is a left-aligned flow
        // with zero gaps so boxes sit flush.
        jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.PAGE_AXIS));

        jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        chkUnitPrice.setText("Unit Price");
        jPanel4.add(chkUnitPrice);

        jPanel3.add(jPanel4);

        jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        chkExtendedPrice.setText("Extended Price");
        jPanel5.add(chkExtendedPrice);

        jPanel3.add(jPanel5);

        // The second-column row pairs its check box with the combo filled in setValues.
        pnlRep1.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        chkSecondColumn.setText("Quote 2nd Column:");
        pnlRep1.add(chkSecondColumn);

        pnlRep1.add(cmbSecondColumn);

        jPanel3.add(pnlRep1);

        jPanel7.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        chkHideQTY.setText("Hide Quantities");
        jPanel7.add(chkHideQTY);

        chkHideLineNote.setText("Hide Line Notes");
        jPanel7.add(chkHideLineNote);

        chkHideDescription.setText("Hide Description");
        jPanel7.add(chkHideDescription);

        jPanel3.add(jPanel7);

        jPanel8.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        chkHideParts.setText("Hide Catalog Numbers");
        jPanel8.add(chkHideParts);

        chkHideMFGID.setText("Hide Manufacturer IDs");
        jPanel8.add(chkHideMFGID);

        chkNoParts.setText("No Parts");
        jPanel8.add(chkNoParts);

        jPanel3.add(jPanel8);

        jPanel20.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        chkSupressZeros.setText("Suppress Zero Quantity Rows");
        jPanel20.add(chkSupressZeros);

        jPanel3.add(jPanel20);

        jPanel9.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        chkGrandTotal.setText("Show Grand Total (Lot Net)");
        jPanel9.add(chkGrandTotal);

        jPanel3.add(jPanel9);

        jPanel10.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        chkShowSubs.setText("Show Subtotals and Options");
        jPanel10.add(chkShowSubs);

        jPanel3.add(jPanel10);

        // Component prices sit beside the components box because getModifiers only honors them
        // together.
        jPanel19.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        chkCompLampAcc.setText("Show Components, Lamps, & Accessories");
        jPanel19.add(chkCompLampAcc);

        chkCmpPrices.setText("Show Component Prices");
        jPanel19.add(chkCmpPrices);

        jPanel3.add(jPanel19);

        // The pnlDistRep rows 1, 2 and 4 are the ones setValues hides for manufacturer builds.
        pnlDistRep1.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        chkMFGTerms.setText("Show Manufacturer Terms");
        pnlDistRep1.add(chkMFGTerms);

        chkMFGTotals.setText("Show Totals");
        pnlDistRep1.add(chkMFGTotals);

        jPanel3.add(pnlDistRep1);

        jPanel12.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        chkShowBidName.setText("Show Bid Name");
        jPanel12.add(chkShowBidName);

        jPanel3.add(jPanel12);

        pnlDistRep2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        chkLampTakeoff.setText("Show Lamp Takeoff (separate from fixtures)");
        pnlDistRep2.add(chkLampTakeoff);

        jPanel3.add(pnlDistRep2);

        pnlDistRep3.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        chkTaxEstimate.setText("Estimate Total Tax");
        pnlDistRep3.add(chkTaxEstimate);

        chkTaxSubtotal.setText("Subtotal Tax Estimate");
        pnlDistRep3.add(chkTaxSubtotal);

        jPanel3.add(pnlDistRep3);

        // Only this row is hidden for distributor and rep builds.
        pnlMfg1.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        chkHideOBase.setText("Hide OBase");
        pnlMfg1.add(chkHideOBase);

        jPanel3.add(pnlMfg1);

        jPanel15.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        chkShowLots.setText("Show Lot Lines");
        jPanel15.add(chkShowLots);

        jPanel3.add(jPanel15);

        jPanel16.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        chkLandscape.setText("Landscape");
        jPanel16.add(chkLandscape);

        jPanel3.add(jPanel16);

        // A 5-pixel horizontal gap, unlike the other rows, separates the button from its label.
        pnlDistRep4.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        cmdLimitManufacturers.setText("...");
        // A fixed 20x20 preferred size keeps the "..." button small and square beside its label.
        cmdLimitManufacturers.setPreferredSize(new Dimension(20, 20));
        cmdLimitManufacturers.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdLimitManufacturersActionPerformed(evt);
            }
        });
        pnlDistRep4.add(cmdLimitManufacturers);

        lblLimitMFGs.setText("Limit Manufacturers");
        pnlDistRep4.add(lblLimitMFGs);

        jPanel3.add(pnlDistRep4);

        jPanel18.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        // Red text sets the Draft Only box apart from the other options.
        chkDraftOnly.setForeground(new Color(204, 0, 0));
        chkDraftOnly.setText("Draft Only");
        jPanel18.add(chkDraftOnly);

        jPanel3.add(jPanel18);

        jPanel1.add(jPanel3);

        jScrollPane1.setViewportView(jPanel1);

        add(jScrollPane1, BorderLayout.CENTER);

    }// </editor-fold>//GEN-END:initComponents

    /**
     * Delegates to setManufacturerFilters, which needs setValues to have run first.
     */
    private void cmdLimitManufacturersActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdLimitManufacturersActionPerformed
        setManufacturerFilters();
    }//GEN-LAST:event_cmdLimitManufacturersActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox chkCmpPrices;
    private JCheckBox chkCompLampAcc;
    private JCheckBox chkDraftOnly;
    private JCheckBox chkExtendedPrice;
    private JCheckBox chkGrandTotal;
    private JCheckBox chkHideDescription;
    private JCheckBox chkHideLineNote;
    private JCheckBox chkHideMFGID;
    private JCheckBox chkHideOBase;
    private JCheckBox chkHideParts;
    private JCheckBox chkHideQTY;
    private JCheckBox chkLampTakeoff;
    private JCheckBox chkLandscape;
    private JCheckBox chkMFGTerms;
    private JCheckBox chkMFGTotals;
    private JCheckBox chkNoParts;
    private JCheckBox chkSecondColumn;
    private JCheckBox chkShowBidName;
    private JCheckBox chkShowLots;
    private JCheckBox chkShowSubs;
    private JCheckBox chkSupressZeros;
    private JCheckBox chkTaxEstimate;
    private JCheckBox chkTaxSubtotal;
    private JCheckBox chkUnitPrice;
    /**
     * Holds the four column names added in setValues; the selected one is used only when Quote 2nd
     * Column is checked.
     */
    private JComboBox cmbSecondColumn;
    private JButton cmdLimitManufacturers;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel12;
    private JPanel jPanel15;
    private JPanel jPanel16;
    private JPanel jPanel18;
    private JPanel jPanel19;
    private JPanel jPanel2;
    private JPanel jPanel20;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JLabel lblLimitMFGs;
    /**
     * Hidden by setValues for manufacturer builds.
     */
    private JPanel pnlDistRep1;
    private JPanel pnlDistRep2;
    /**
     * Never hidden by setValues, so the tax options show in every application type.
     */
    private JPanel pnlDistRep3;
    private JPanel pnlDistRep4;
    /**
     * Hidden by setValues for distributor and rep builds.
     */
    private JPanel pnlMfg1;
    private JPanel pnlRep1;
    // End of variables declaration//GEN-END:variables
}
