package ingen.oasis.quotes2.dc.hdr;

import ingen.oasis.core.MainFontAdjust;

import istad.print.Styles;

import java.awt.Font;
import java.awt.SystemColor;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * This is a static header row
 **/
public abstract class Row
{
	// constants

	/** our styles **/
	protected static Styles styles = Styles.getInstance ();

	// common stuff

	/** common data stuff **/
	protected HDRData data;

	/** is this row active? **/
	protected boolean bActive = false;

	// our components

	/** name label **/
	protected JLabel lblName = new JLabel ();

	/** Cost label **/
	protected JLabel lblCost = new JLabel ();

	/** price label **/
	protected JLabel lblPrice = new JLabel ();

	/** commission label **/
	protected JLabel lblCommission = new JLabel ();

	/** Overage label **/
	protected JLabel lblOverage = new JLabel ();

	/** markup label **/
	protected JLabel lblMarkup = new JLabel ();

	/** total label **/
	protected JLabel lblEarnings = new JLabel ();

	/** rate label **/
	protected JLabel lblRate = new JLabel ();

	// methods

	/** set a row's active status **/
	public void setActive (boolean b)
	{
		// Subclasses must set this in update, since isActive reports only this flag.
		bActive = b;
	}

	/**
	 * determine whether this row is active. Active rows have values in their
	 * fields. Make sure this is updated in your update () method
	 **/
	public boolean isActive ()
	{
		return bActive;
	}

	/**
	 * get the resell percentage between cost and margin [margin/(cost+margin)]
	 **/
	public String getResellPercentage (BigDecimal bdCost, BigDecimal bdMargin)
	{
		// An empty string is returned when the cost is null or zero, or the margin is null. This
		// avoids dividing by zero cost.
		String text = "";

		// if we have cost, show reselling %
		if (bdCost != null && bdMargin != null && bdCost.doubleValue () != 0)
			text = "  ["
					+ styles.PFormat (bdMargin, bdCost.add (bdMargin))
					+ "]";

		return text;

	}

	/**
	 * Create header row
	 * 
	 * @param data
	 *            Common data for all rows
	 **/
	public Row (HDRData data)
	{
		this.data = data;

		// set name font
		lblName.setForeground (SystemColor.windowText);
		// The name font is 12-point bold plus the application's font adjustment, for example 12 +
		// 2 = 14.
		lblName.setFont (new java.awt.Font (
				"Dialog",
				Font.BOLD,
				12 + MainFontAdjust.getMainFontAdjust ()));

		// set alignments
		lblCost.setHorizontalAlignment (SwingConstants.RIGHT);
		// Figures are right-aligned so that the columns line up across rows.
		lblPrice.setHorizontalAlignment (SwingConstants.RIGHT);
		lblCommission.setHorizontalAlignment (SwingConstants.RIGHT);
		lblOverage.setHorizontalAlignment (SwingConstants.RIGHT);
		lblMarkup.setHorizontalAlignment (SwingConstants.RIGHT);
		lblEarnings.setHorizontalAlignment (SwingConstants.RIGHT);
		lblRate.setHorizontalAlignment (SwingConstants.RIGHT);
	}

	/** get the name label **/
	public JLabel getNameLabel ()
	{
		return lblName;
	}

	/** get the Price label **/
	public JLabel getPriceLabel ()
	{
		return lblPrice;
	}

	/** get the cost label **/
	public JLabel getCostLabel ()
	{
		return lblCost;
	}

	/** get the commission label **/
	public JLabel getCommissionLabel ()
	{
		return lblCommission;
	}

	/** get the overage label **/
	public JLabel getOverageLabel ()
	{
		return lblOverage;
	}

	/** get the markup label **/
	public JLabel getMarkupLabel ()
	{
		return lblMarkup;
	}

	/** get the Earnings label **/
	public JLabel getEarningsLabel ()
	{
		return lblEarnings;
	}

	/** get the rate label **/
	public JLabel getRateLabel ()
	{
		return lblRate;
	}

	/** update this row **/
	public abstract void update () throws Exception;

};
