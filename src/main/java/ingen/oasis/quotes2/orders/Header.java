/*
 * Swing column-title strip for the comparison rows: an "Action" label on the left, and a row of
 * captions to the right. Each caption's alignment and size copy the matching data label built in
 * Line, so the titles sit over their columns. The panel is built once in the constructor and holds
 * no data or behavior afterward.
 */
package ingen.oasis.quotes2.orders;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class Header extends JPanel {
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel lblCatalog;
    private JLabel lblEarnings;
    private JLabel lblLineType;
    private JLabel lblManufacturer;
    private JLabel lblQuantity;
    private JLabel lblSellPrice;
    private JLabel lblType;
    private JLabel lblUnitEarn;
    private JLabel lblUnitSell;

    public Header() {
        initComponents();
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        lblLineType = new JLabel();
        lblQuantity = new JLabel();
        lblType = new JLabel();
        lblManufacturer = new JLabel();
        lblCatalog = new JLabel();
        lblSellPrice = new JLabel();
        lblEarnings = new JLabel();
        lblUnitSell = new JLabel();
        lblUnitEarn = new JLabel();

        // BorderLayout keeps the fixed-width "Action" caption at the leading edge and gives the
        // rest of the width to the caption row.
        setLayout(new BorderLayout());
        jLabel1.setText("Action");
        // Reserves 80 pixels on the left, ahead of the column captions.
        jLabel1.setPreferredSize(new Dimension(80, 23));
        add(jLabel1, BorderLayout.LINE_START);
        // One row with any number of columns; it holds only jPanel2, which stretches across the
        // center.
        jPanel1.setLayout(new GridLayout(1, 0));
        // Left-aligned with a 5-pixel gap and no vertical gap, the same flow Line uses, so the
        // caption spacing matches the data rows.
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        lblLineType.setText("From");
        lblLineType.setMaximumSize(new Dimension(45, 14));
        lblLineType.setMinimumSize(new Dimension(45, 14));
        lblLineType.setPreferredSize(new Dimension(45, 14));
        jPanel2.add(lblLineType);

        lblQuantity.setHorizontalAlignment(SwingConstants.CENTER);
        lblQuantity.setText("Quantity");
        lblQuantity.setMaximumSize(new Dimension(55, 16));
        lblQuantity.setMinimumSize(new Dimension(55, 16));
        lblQuantity.setPreferredSize(new Dimension(55, 16));
        jPanel2.add(lblQuantity);

        lblType.setHorizontalAlignment(SwingConstants.CENTER);
        lblType.setText("TYPE");
        lblType.setMaximumSize(new Dimension(30, 16));
        lblType.setMinimumSize(new Dimension(30, 16));
        // FlowLayout sizes by preferred size, so this column is 50 wide despite the 30 maximum;
        // Line's type label does the same.
        lblType.setPreferredSize(new Dimension(50, 16));
        jPanel2.add(lblType);

        lblManufacturer.setHorizontalAlignment(SwingConstants.LEFT);
        lblManufacturer.setText("Brand");
        lblManufacturer.setMaximumSize(new Dimension(40, 16));
        lblManufacturer.setMinimumSize(new Dimension(40, 16));
        lblManufacturer.setPreferredSize(new Dimension(40, 16));
        jPanel2.add(lblManufacturer);

        lblCatalog.setHorizontalAlignment(SwingConstants.LEFT);
        lblCatalog.setText("Catalog Number");
        lblCatalog.setMaximumSize(new Dimension(100, 16));
        lblCatalog.setMinimumSize(new Dimension(100, 16));
        lblCatalog.setPreferredSize(new Dimension(150, 16));
        jPanel2.add(lblCatalog);

        lblSellPrice.setHorizontalAlignment(SwingConstants.RIGHT);
        lblSellPrice.setText("Ext Sell");
        lblSellPrice.setMaximumSize(new Dimension(60, 16));
        lblSellPrice.setMinimumSize(new Dimension(60, 16));
        lblSellPrice.setPreferredSize(new Dimension(80, 16));
        jPanel2.add(lblSellPrice);

        lblEarnings.setHorizontalAlignment(SwingConstants.RIGHT);
        lblEarnings.setText("Ext Earnings");
        lblEarnings.setMaximumSize(new Dimension(60, 16));
        lblEarnings.setMinimumSize(new Dimension(60, 16));
        lblEarnings.setPreferredSize(new Dimension(70, 16));
        jPanel2.add(lblEarnings);

        lblUnitSell.setHorizontalAlignment(SwingConstants.RIGHT);
        lblUnitSell.setText("Unit Sell");
        lblUnitSell.setMaximumSize(new Dimension(60, 16));
        lblUnitSell.setMinimumSize(new Dimension(60, 16));
        lblUnitSell.setPreferredSize(new Dimension(80, 16));
        jPanel2.add(lblUnitSell);

        lblUnitEarn.setHorizontalAlignment(SwingConstants.RIGHT);
        lblUnitEarn.setText("Unit Earn");
        lblUnitEarn.setMaximumSize(new Dimension(60, 16));
        lblUnitEarn.setMinimumSize(new Dimension(60, 16));
        lblUnitEarn.setPreferredSize(new Dimension(80, 16));
        jPanel2.add(lblUnitEarn);

        // The nesting keeps the captions left-packed at their preferred widths inside the
        // stretched center area.
        jPanel1.add(jPanel2);
        add(jPanel1, BorderLayout.CENTER);
    }
}
