/*
 * Shows one grouping of quote lines, either one manufacturer or all resell items, as a Swing panel
 * with a radio button, "Quoted" and "On Order" totals, PO number and manufacturer-quote fields and
 * a freight choice. The constructor builds the widgets, joins the radio button to a shared
 * ButtonGroup, labels it from the manufacturer lookup, and loads any saved quote-manufacturer
 * record into the fields. getActions merges actions from the quote's lines and from an
 * OrderNavigator's PO lines into one keyed table, returns them in key order and refreshes the
 * totals labels. save writes the fields back, creating the record on first save under the same key
 * the constructor used to look it up.
 */
package ingen.oasis.quotes2.orders;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.chs.quotes.DistributorTableModelCounts;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.math.BDMath;
import istad.math.Constants;
import istad.print.Styles;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * A grouping for quote lines into a manufacturer.
 *
 */

public class Manufacturer extends JPanel {
	/**
	 * Shared formatter used to render the four currency totals in getActions.
	 */
	static final Styles styles = Styles.getInstance();

	/**
	 * Null marks the all-resell grouping; both the record lookup and save then key on "__Resell--"
	 * instead.
	 */
	String strManufacturerID;
	CHSC_QUOTE quote;
	CHSC_MANUFACTURERS mfg;
	/**
	 * Quote-manufacturer record; stays null when the constructor finds none, until the first save
	 * creates it.
	 */
	CHSC_QUOTEMANUFACTURER qm;
	/**
	 * When true, this grouping holds resell items; its saved record is keyed by "__Resell--" only
	 * when the manufacturer ID is null.
	 */
	boolean bResell;


	/**
	 * Get the po number for this grouping.
	 */

	 public String getPONumber() {
		// Reads the live field, so this returns unsaved edits as typed.
		return tfPONumber.getText();
	}


	/**
	 *	Get the manufacturer, for display.
	 */

	public CHSC_MANUFACTURERS getManufacturer() {
		return mfg;
	}


	/**
	 *	Get the quote - manufacturer record.
	 */

	public CHSC_QUOTEMANUFACTURER getQM() {
		return qm;
	}


	/**
	 *	Save this to database...
	 */

	public void save(UserContext context) throws SQLException {
		// Lazily created with the same key the constructor looked up, so a grouping with no stored
		// record gets one on its first save and later saves reuse it.
		if (qm == null)
			qm = new CHSC_QUOTEMANUFACTURER(
				quote.getDBID(), quote.getQuoteID(), strManufacturerID == null ? "__Resell--" : strManufacturerID);

		qm.setPONumber(tfPONumber.getText());
		qm.setMFGQuote(tfMFGQuote.getText());

		// Combo index maps to freight codes in list order: 0 "Auto Calculate" gives "N", 1
		// "Allowed" gives "Y", 2 "Prepaid & Add" gives "P"; any other index leaves the record's
		// code untouched.
		switch (cmb.getSelectedIndex()) {
			case 0:
				qm.setFreightAllowed("N");
				break;
			case 1:
				qm.setFreightAllowed("Y");
				break;
			case 2:
				qm.setFreightAllowed("P");
				break;
		}

		qm.save(context.getAnyConnection());
	}

	/**
	 * The radio button joins bg, so selecting one grouping deselects every other panel sharing
	 * that group; bg and quote must be non-null.
	 */
	public Manufacturer(UserContext context, ButtonGroup bg
		, CHSC_QUOTE quote, String strManufacturerID, boolean bResell) throws SQLException {
		super();

		// Initialize components...

		initComponents();

		// Widgets already exist at this point, which the steps below need since they set rb's text
		// and fill the fields and combo.
		this.quote = quote;

		this.strManufacturerID = strManufacturerID;
		this.bResell = bResell;

		bg.add(rb);

		// Only a resell grouping with no manufacturer ID skips the lookup; a resell grouping that
		// has an ID is still looked up and named.
		if (bResell && strManufacturerID == null)
			rb.setText("All resell items");
		else {
			mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);

			// mfg stays null here, so getManufacturer returns null for an unknown ID.
			if (mfg == null)
				rb.setText("'" + strManufacturerID + "' not found!");
			else
				rb.setText(mfg.getManufacturerName());
		}

		// Key rule matches save: a null ID reads the "__Resell--" record; when none exists qm
		// stays null and the fields keep their defaults.
		qm = CHSC_QUOTEMANUFACTURER.getQuoteManufacturer(context.getAnyConnection(),
			quote.getDBID(), quote.getQuoteID(), strManufacturerID == null ? "__Resell--" : strManufacturerID);

		if (qm != null) {
			tfPONumber.setText(StringExtras.blankNULL(qm.getPONumber()));
			tfMFGQuote.setText(StringExtras.blankNULL(qm.getMFGQuote()));

			// A null code, or one other than N, Y or P, leaves the combo at its default first
			// entry.
			if (qm.getFreightAllowed() != null) {
				if (qm.getFreightAllowed().equals("N"))
					cmb.setSelectedIndex(0);

				if (qm.getFreightAllowed().equals("Y"))
					cmb.setSelectedIndex(1);

				if (qm.getFreightAllowed().equals("P"))
					cmb.setSelectedIndex(2);
			}
		}
	}

	/**
	 * Get all the actions for this organization group
	 */

	public Action[] getActions(
			UserContext context,
			CHSC_QUOTE quote,
			CHSC_QUOTEDISTRIBUTOR qd,
			DistributorTableModelCounts counts,
			OrderNavigator pon,
			int nSort
		) throws SQLException {
		// Two pairs of running totals: what was quoted and what is on order, summed over every
		// returned action.
		BigDecimal bdQuoteTotalSell = Constants.bd0;
		BigDecimal bdQuoteTotalEarnings = Constants.bd0;

		BigDecimal bdPOTotalSell = Constants.bd0;
		BigDecimal bdPOTotalEarnings = Constants.bd0;

		Hashtable<String, Action> hActions = new Hashtable<String, Action>();

		// Both sources write into one table keyed by sort key; addLines reuses any Action already
		// stored under a line's key, so PO lines join that Action instead of replacing it.
		QuoteScanner_ManufacturerLines.getLines(context, hActions, quote, qd, counts, strManufacturerID, bResell, nSort);
		pon.addLines(context, hActions, strManufacturerID, bResell, nSort);

		// For sort 0, re-key the actions by their line order key so they come out in line order...

		if (nSort == 0) {
			// Rebuilt under getLineOrderKey so the key-ordered output below follows line order.
			Hashtable<String, Action> hActionsT = new Hashtable<String, Action>();

			for (Action a : hActions.values()) {
				String strNewKey = a.getLineOrderKey();

				hActionsT.put(strNewKey, a);
			}

			hActions = hActionsT;
		}

		// Filled in the order of the keys returned by getAndSortKeys, so index 0 is the first key
		// in that order.
		Action[] actions = new Action[hActions.size()];

		String[] astr = istad.util.Hashtable.getAndSortKeys(hActions);

		int nIndex = 0;

		for (String strKey: astr) {
			actions[nIndex] = hActions.get(strKey);

			bdPOTotalSell = BDMath.add(bdPOTotalSell, actions[nIndex].getPOTotalSell());
			bdPOTotalEarnings = BDMath.add(bdPOTotalEarnings, actions[nIndex].getPOTotalEarnings());

			bdQuoteTotalSell = BDMath.add(bdQuoteTotalSell, actions[nIndex].getQuoteTotalSell());
			bdQuoteTotalEarnings = BDMath.add(bdQuoteTotalEarnings, actions[nIndex].getQuoteTotalEarnings());

			nIndex ++;
		}

		// Update panel value totals:

		lblPOTotalPrice.setText("Total Price:  " + styles.CFormat(bdPOTotalSell));
		// The labels switch from "Total Earnings" to the shorter "Total Earn" once real totals are
		// shown.
		lblPOTotalEarnings.setText("Total Earn:  " + styles.CFormat(bdPOTotalEarnings));

		lblQuoteTotalPrice.setText("Total Price:  " + styles.CFormat(bdQuoteTotalSell));
		lblQuoteTotalEarnings.setText("Total Earn:  " + styles.CFormat(bdQuoteTotalEarnings));

		return actions;
	}

	public void setSelected(boolean b) {
		rb.setSelected(b);
	}

	/**
	 * Listeners are attached to the radio button, so they fire when this grouping is chosen.
	 */
	public void addActionListener(ActionListener l) {
		rb.addActionListener(l);
	}

	public boolean isSelected() {
		return rb.isSelected();
	}


	/**
	 * This method is called from within the constructor to initialize the
	 * form.
	 */

	private void initComponents()
	{
		// Builds a two-column layout: left holds the "Quoted" totals above the freight combo,
		// right holds "On Order" with PO#, MFG quote and totals; every total reads $0.00 until
		// getActions runs.
		jPanel1 = new JPanel();
		rb = new JRadioButton();
		jPanel2 = new JPanel();
		jPanel3 = new JPanel();
		jPanel16 = new JPanel();
		jPanel5 = new JPanel();
		jPanel6 = new JPanel();
		jPanel7 = new JPanel();
		lblQuoteTotalPrice = new JLabel();
		jPanel8 = new JPanel();
		lblQuoteTotalEarnings = new JLabel();
		jPanel13 = new JPanel();
		jLabel7 = new JLabel();
		cmb = new JComboBox<>();
		jPanel4 = new JPanel();
		jPanel9 = new JPanel();
		jPanel10 = new JPanel();
		jPanel11 = new JPanel();
		jLabel5 = new JLabel();
		tfPONumber = new JTextField();
		jPanel12 = new JPanel();
		jLabel6 = new JLabel();
		tfMFGQuote = new JTextField();
		jPanel14 = new JPanel();
		lblPOTotalPrice = new JLabel();
		jPanel15 = new JPanel();
		lblPOTotalEarnings = new JLabel();
	
		
		setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		jPanel1.setLayout(new BorderLayout());
		
		
		rb.setFont(new Font("Dialog", 0, 14));
		rb.setText("Manufacturer");
		jPanel1.add(rb, BorderLayout.NORTH);
		
		
		// One row, two equal columns: quoted on the left, on order on the right.
		jPanel2.setLayout(new GridLayout(1, 2));
		
		
		jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		
		jPanel16.setLayout(new BorderLayout());
		
	
		jPanel5.setBorder(BorderFactory.createTitledBorder("Quoted"));
		jPanel5.setLayout(new BorderLayout());
		
		
		jPanel6.setLayout(new GridLayout(2, 0));
		
		
		jPanel7.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		
		lblQuoteTotalPrice.setText("Total Price: $0.00");
		jPanel7.add(lblQuoteTotalPrice);
		
		jPanel6.add(jPanel7);
		
		
		jPanel8.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		
		lblQuoteTotalEarnings.setText("Total Earnings:  $0.00");
		jPanel8.add(lblQuoteTotalEarnings);
		
		
		jPanel6.add(jPanel8);
		
		
		jPanel5.add(jPanel6, BorderLayout.CENTER);
		
		
		jPanel16.add(jPanel5, BorderLayout.CENTER);
	
		
		jPanel13.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		
		
		jLabel7.setText("Freight:  ");
		jPanel13.add(jLabel7);
		
		
		cmb.setFont(new Font("Tahoma", 0, 9));
		// Entry order matters because save and the constructor translate indices 0 to 2 into the
		// codes N, Y and P.
		cmb.setModel(new DefaultComboBoxModel<>(new String[] { "Auto Calculate", "Allowed", "Prepaid & Add" }));
		jPanel13.add(cmb);
		
		
		jPanel16.add(jPanel13, BorderLayout.SOUTH);
	
		
		jPanel3.add(jPanel16);
		
		
		jPanel2.add(jPanel3);
		
		
		jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		
		jPanel9.setBorder(BorderFactory.createTitledBorder("On Order"));
		jPanel9.setLayout(new BorderLayout());
		
		
		// Four rows, filled in order: PO#, MFG quote, total price, total earnings.
		jPanel10.setLayout(new GridLayout(4, 0));
		
		
		jPanel11.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		
		
		jLabel5.setText("PO#  ");
		jPanel11.add(jLabel5);


		tfPONumber.setColumns(12);
		jPanel11.add(tfPONumber);
		
		
		jPanel10.add(jPanel11);
		
		
		jPanel12.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		
		
		jLabel6.setText("MFG Quote:  ");
		jPanel12.add(jLabel6);
		
		tfMFGQuote.setColumns(12);
		jPanel12.add(tfMFGQuote);

		jPanel10.add(jPanel12);
		
		
		jPanel14.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));
		
		
		lblPOTotalPrice.setText("Total Price: $0.00");
		jPanel14.add(lblPOTotalPrice);
		
		
		jPanel10.add(jPanel14);
		
		
		jPanel15.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));
		
		
		lblPOTotalEarnings.setText("Total Earnings: $0.00");
		jPanel15.add(lblPOTotalEarnings);
		
		
		jPanel10.add(jPanel15);
		
		
		jPanel9.add(jPanel10, BorderLayout.CENTER);
		
		
		jPanel4.add(jPanel9);
		
		
		jPanel2.add(jPanel4);
		
		
		jPanel1.add(jPanel2, BorderLayout.CENTER);
		
		
		// All content hangs off jPanel1, with the radio button on top and the two columns beneath.
		add(jPanel1);
		
		// End of compoents initialization
	  }

	private JComboBox<String> cmb;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JPanel jPanel1;
	private JPanel jPanel10;
	private JPanel jPanel11;
	private JPanel jPanel12;
	private JPanel jPanel13;
	private JPanel jPanel14;
	private JPanel jPanel15;
	private JPanel jPanel16;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JPanel jPanel8;
	private JPanel jPanel9;
	private JLabel lblPOTotalEarnings;
	private JLabel lblPOTotalPrice;
	private JLabel lblQuoteTotalEarnings;
	private JLabel lblQuoteTotalPrice;
	/**
	 * Shared with the caller's ButtonGroup; setSelected, isSelected and addActionListener all
	 * delegate to it.
	 */
	private JRadioButton rb;
	private JTextField tfMFGQuote;
	private JTextField tfPONumber;
}
