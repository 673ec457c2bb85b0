/*
 * One Swing row that compares quote and PO data. One constructor fills it from a quote line with
 * totals supplied by the caller. The other fills it from a PO line, whose own totals are read.
 * Both build the same labels in initComponents, then overwrite their placeholder texts and derive
 * unit values by dividing the totals by quantity to 2 decimals. Only the side passed in is stored,
 * so the getters for the other side return null. Quote rows also colour the earnings cells to flag
 * zero or negative earnings.
 */
package ingen.oasis.quotes2.orders;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.math.BDMath;
import istad.print.Styles;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class Line extends JPanel {
    /**
     * Formatter shared by every row for number and currency text.
     */
    static final Styles styles = Styles.getInstance();

    boolean bIsLot = false;

    /**
     * Set by the quote constructor only; linePO stays null in that case.
     */
    CHSC_QUOTELINE lineQ;
    CHSC_POLINE linePO;
    BigDecimal bdQuoteTotalSell;
    BigDecimal bdQuoteTotalEarnings;

    /**
     * Set by the PO constructor only, from the PO line's own totals.
     */
    BigDecimal bdPOTotalSell;
    BigDecimal bdPOTotalEarnings;

    public CHSC_QUOTELINE getQuoteLine() {
        return lineQ;
    }

    public CHSC_POLINE getPOLine() {
        return linePO;
    }

    public BigDecimal getQuoteTotalSell() {
        return bdQuoteTotalSell;
    }

    public BigDecimal getQuoteTotalEarnings() {
        return bdQuoteTotalEarnings;
    }

    public BigDecimal getPOTotalSell() {
        return bdPOTotalSell;
    }

    public BigDecimal getPOTotalEarnings() {
        return bdPOTotalEarnings;
    }


    /**
     * The quantity and both totals come from the caller rather than the quote line, so the row
     * shows whatever totals the caller computed.
     */
    public Line(UserContext context, CHSC_QUOTELINE line, BigDecimal bdQuantity, BigDecimal bdQuoteTotalSell,
                BigDecimal bdQuoteTotalEarnings) throws SQLException {
        lineQ = line;
        this.bdQuoteTotalSell = bdQuoteTotalSell;
        this.bdQuoteTotalEarnings = bdQuoteTotalEarnings;

        // Looked up before any label exists, so a SQLException here stops construction before
        // initComponents runs.
        String strManufacturer = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerDisplayID(context,
                line.getManufacturerID());

        // The labels must exist before the setText calls below; each text set here replaces a
        // placeholder from initComponents.
        initComponents();
        lblLineType.setText("Quote:  ");
        lblQuantity.setText(styles.NFormat(bdQuantity));
        lblType.setText(line.getType());
        lblManufacturer.setText(strManufacturer);
        lblCatalog.setText(line.getPartNumber());
        lblSellPrice.setText(styles.CFormat(bdQuoteTotalSell));
        lblEarnings.setText(styles.CFormat(bdQuoteTotalEarnings));

        // Unit values are the totals divided by the passed quantity to 2 decimals; for example,
        // 1000 over 3 gives 333.33.
        lblUnitSell.setText(styles.CFormat(BDMath.divide(bdQuoteTotalSell, bdQuantity, 2)));
        lblUnitEarn.setText(styles.CFormat(BDMath.divide(bdQuoteTotalEarnings, bdQuantity, 2)));

        //  Now check for negative and zero earnings.
        if (bdQuoteTotalSell != null && bdQuoteTotalSell.doubleValue() > 0d) {
            // Runs only for a positive sell total. Yellow marks null or zero earnings, and red
            // marks negative earnings.
            if (bdQuoteTotalEarnings == null
                || bdQuoteTotalEarnings.doubleValue()
                == 0d) {
                // A JLabel paints its background only when opaque, so each colour is paired with
                // setOpaque(true).
                lblEarnings.setOpaque(true);
                lblEarnings.setBackground(Color.yellow);
                lblUnitEarn.setOpaque(true);
                lblUnitEarn.setBackground(Color.yellow);

            } else if (bdQuoteTotalEarnings.doubleValue() < 0d) {
                lblEarnings.setOpaque(true);
                lblEarnings.setBackground(Color.red);
                lblUnitEarn.setOpaque(true);
                lblUnitEarn.setBackground(Color.red);

            }
        }


        // The checks run in sequence, so a later match replaces the quantity text; an overage line
        // shows Profit or Overage even if it is also a lot or a note.
        if (line.isLot()) {
            lblQuantity.setText("LOT");
        }
        if (line.isNote()) {
            lblQuantity.setText("NOTE");
        }
        if (line.isINote()) {
            lblQuantity.setText("I-NOTE");
        }
        if (line.isOverage()) {
            // On this quote path, the wording depends on the quote line's own sell flag.
            if (line.isSell()) {
                lblQuantity.setText("Profit");
            } else {
                lblQuantity.setText("Overage");
            }
        }

    }


    /**
     * PO rows read their totals and quantity from the line itself, and get no earnings colouring.
     */
    public Line(UserContext context, CHSC_POLINE line) throws SQLException {
        linePO = line;

        bdPOTotalSell = line.getTotalSellPrice();
        bdPOTotalEarnings = line.getTotalEarnings();

        String strManufacturer = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerDisplayID(context,
                line.getManufacturerID());

        initComponents();
        lblLineType.setText("PO:  ");
        lblQuantity.setText(styles.NFormat(line.getQuantity()));
        lblType.setText(line.getFixtureType());
        lblManufacturer.setText(strManufacturer);
        lblCatalog.setText(line.getPartNumber());
        lblSellPrice.setText(styles.CFormat(bdPOTotalSell));
        lblEarnings.setText(styles.CFormat(bdPOTotalEarnings));

        // The integer quantity becomes the divisor for the unit columns, in the same way as for
        // quote rows.
        BigDecimal bdQuantity = new BigDecimal(line.getQuantity());
        lblUnitSell.setText(styles.CFormat(BDMath.divide(bdPOTotalSell, bdQuantity, 2)));
        lblUnitEarn.setText(styles.CFormat(BDMath.divide(bdPOTotalEarnings, bdQuantity, 2)));


        if (line.isLot()) {
            lblQuantity.setText("LOT");
        }
        if (line.isOverage()) {
            // On this PO path, the wording depends on the PO's sell flag, not the line's.
            if (line.getPO().isSell()) {
                lblQuantity.setText("Profit");
            } else {
                lblQuantity.setText("Overage");
            }
        }
    }

    /**
     * Widths and alignments match Header's captions so the columns line up. FlowLayout uses the
     * preferred sizes, so the minimum and maximum values do not change the layout.
     */
    private void initComponents() {
        lblLineType = new JLabel();
        lblQuantity = new JLabel();
        lblType = new JLabel();
        lblManufacturer = new JLabel();
        lblCatalog = new JLabel();
        lblSellPrice = new JLabel();
        lblEarnings = new JLabel();
        lblUnitSell = new JLabel();
        lblUnitEarn = new JLabel();

        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        // Placeholder text; each constructor sets its own prefix after this call returns.
        lblLineType.setText("Quote:  ");
        lblLineType.setMaximumSize(new Dimension(45, 14));
        lblLineType.setMinimumSize(new Dimension(45, 14));
        lblLineType.setPreferredSize(new Dimension(45, 14));
        add(lblLineType);

        lblQuantity.setHorizontalAlignment(SwingConstants.CENTER);
        lblQuantity.setText("QUANTITY");
        // Every value cell except the line-type prefix gets a thin black border.
        lblQuantity.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblQuantity.setMaximumSize(new Dimension(55, 16));
        lblQuantity.setMinimumSize(new Dimension(55, 16));
        lblQuantity.setPreferredSize(new Dimension(55, 16));
        add(lblQuantity);

        lblType.setHorizontalAlignment(SwingConstants.CENTER);
        lblType.setText("TYPE");
        lblType.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblType.setMaximumSize(new Dimension(30, 16));
        lblType.setMinimumSize(new Dimension(30, 16));
        lblType.setPreferredSize(new Dimension(50, 16));
        add(lblType);

        lblManufacturer.setHorizontalAlignment(SwingConstants.LEFT);
        lblManufacturer.setText("BRAND");
        lblManufacturer.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblManufacturer.setMaximumSize(new Dimension(40, 16));
        lblManufacturer.setMinimumSize(new Dimension(40, 16));
        lblManufacturer.setPreferredSize(new Dimension(40, 16));
        add(lblManufacturer);

        lblCatalog.setHorizontalAlignment(SwingConstants.LEFT);
        lblCatalog.setText("CATALOG NUMBER");
        lblCatalog.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblCatalog.setMaximumSize(new Dimension(100, 16));
        lblCatalog.setMinimumSize(new Dimension(100, 16));
        lblCatalog.setPreferredSize(new Dimension(150, 16));
        add(lblCatalog);

        lblSellPrice.setHorizontalAlignment(SwingConstants.RIGHT);
        lblSellPrice.setText("SELL PRICE");
        lblSellPrice.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblSellPrice.setMaximumSize(new Dimension(60, 16));
        lblSellPrice.setMinimumSize(new Dimension(60, 16));
        lblSellPrice.setPreferredSize(new Dimension(80, 16));
        add(lblSellPrice);

        lblEarnings.setHorizontalAlignment(SwingConstants.RIGHT);
        lblEarnings.setText("EARNINGS");
        lblEarnings.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblEarnings.setMaximumSize(new Dimension(60, 16));
        lblEarnings.setMinimumSize(new Dimension(60, 16));
        lblEarnings.setPreferredSize(new Dimension(70, 16));
        add(lblEarnings);

        lblUnitSell.setHorizontalAlignment(SwingConstants.RIGHT);
        lblUnitSell.setText("UNIT PRICE");
        lblUnitSell.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblUnitSell.setMaximumSize(new Dimension(60, 16));
        lblUnitSell.setMinimumSize(new Dimension(60, 16));
        lblUnitSell.setPreferredSize(new Dimension(80, 16));
        add(lblUnitSell);

        lblUnitEarn.setHorizontalAlignment(SwingConstants.RIGHT);
        lblUnitEarn.setText("UNIT EARN");
        lblUnitEarn.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblUnitEarn.setMaximumSize(new Dimension(60, 16));
        lblUnitEarn.setMinimumSize(new Dimension(60, 16));
        lblUnitEarn.setPreferredSize(new Dimension(80, 16));
        add(lblUnitEarn);
    }

    /**
     * Declared here but first created in initComponents, which both constructors call before
     * touching any label.
     */
    private JLabel lblCatalog;
    private JLabel lblEarnings;
    private JLabel lblLineType;
    private JLabel lblManufacturer;
    private JLabel lblQuantity;
    private JLabel lblSellPrice;
    private JLabel lblType;
    private JLabel lblUnitEarn;
    private JLabel lblUnitSell;
}
