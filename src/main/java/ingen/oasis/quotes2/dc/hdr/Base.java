package ingen.oasis.quotes2.dc.hdr;

import ingen.oasis.interapp.quotes.QuoteColumn_Constants;

import istad.chs.supervisor.NetEarnings;
import istad.math.BDMath;
import istad.util.Preferences;

import java.math.BigDecimal;
import java.sql.SQLException;

/**
 * A header row whose figures come from the transaction set's totals for one quote column.
 * Subclasses choose the label, the preference key and the column.
 */
public class Base extends Row implements QuoteColumn_Constants
{
	/** Set by constructor (used by the getTotal... methods) **/
	int nQuoteColumn;

	/** String for preferences (used via isActive() and update()) **/
	String strPreference;

	/**
	 * Create a new Base row for HDRDATA
	 **/
	public Base (HDRData data)
	{
		// The Base row uses column -3. Base, OBase and Book pass -3, -4 and -5 here. Level rows
		// pass 1 to 3.
		this (	data, "  Base:  ",
				"istad.chs.quotes.QuoteStaticHeader.Base",
				-3);
	}

	/**
	 * Create a new Base row for HDRDATA (may be used any of the L1-L4, B, OB,
	 * etc.)
	 * 
	 * @param data
	 *            Common data for all rows
	 * @param strName
	 *            Name of this row (Default: "  Base:  ")
	 * @param strPreference
	 *            Preference key that switches this row on or off; null if the
	 *            row is always shown
	 * @param nQuoteColumn
	 *            The QuoteColumn_Constants.COL_ column to use (0-3 for "Sell",
	 *            "Level1", etc.)
	 **/
	public Base (HDRData data, String strName, String strPreference,
			int nQuoteColumn)
	{
		super (data);
		// Every getTotal... call on the totals reads this column. The nOpts arguments are ignored.
		this.nQuoteColumn = nQuoteColumn;
		this.strPreference = strPreference;
		lblName.setText (strName);
	}

	/**
	 * Determine whether this row is "active" for the quote. An active row is one
	 * which has available values. Active is not the same as visible.
	 **/
	public boolean isActive ()
	{
		// for Base, use a preference
		if (strPreference != null
				&& !Preferences.get (strPreference, true))
			return false;

		// pass to general query
		return super.isActive ();
	}

	/**
	 * Update the content of this row.
	 **/
	public void update () throws Exception
	{
		// for Base, use a preference
		if (strPreference == null
				|| Preferences.get (strPreference, true))
			updateForce ();
	}

	/** get total commission for this row (does not include "actives" check) **/
	public BigDecimal getTotalCommission (int nOpts) throws SQLException
	{
		// The transaction set is read on each call and not cached, so a row always reflects the
		// latest recalculation.
		return data.getTransactionSet ().getTotals ().getTotalCommission (
				nQuoteColumn);
	}

	/** get total overage split for this row (does not include "actives" check) **/
	public BigDecimal getTotalOverageSplit (int nOpts) throws SQLException
	{
		return data.getTransactionSet ().getTotals ().getTotalOverageSplit (
				nQuoteColumn);
	}

	/**
	 * get total markup for this row (does not include "actives" check). This is
	 * using the XXX_MARKUP value. NOT the Reselling method.
	 **/
	public BigDecimal getTotalMarkup (int nOpts) throws SQLException
	{
		return data.getTransactionSet ().getTotals ()
				.getTotalMarkup (nQuoteColumn);
	}

	/** get total reselling (markup+overhead) for this row (does not include "actives" check) **/
	public BigDecimal getTotalResellPrice (int nOpts) throws SQLException
	{
		// get the sell price
		BigDecimal bdCost = data.getTransactionSet ().getTotals ()
				.getTotalSellPrice (-6);
		// Resell price is the column -6 sell price plus this row's markup. For example, 1000 + 150
		// gives 1150.
		BigDecimal bdMarkup = data.getTransactionSet ().getTotals ()
				.getTotalMarkup (nQuoteColumn);
		return BDMath.add (bdCost, bdMarkup);
	}

	/** get total cost for this row (does not include "actives" check) */
	public BigDecimal getTotalCost (int nOpts) throws SQLException
	{
		// Cost is always the column -6 sell price, whatever this row's column is.
		return data.getTransactionSet ().getTotals ().getTotalSellPrice (
				-6);
	}

	/** get the total price for this row (does not include "actives" check) **/
	public BigDecimal getTotalPrice (int nOpts) throws SQLException
	{
		return data.getTransactionSet ().getTotals ().getTotalSellPrice (
				nQuoteColumn);
	}

	/**
	 * Update the content of this row (does not take preferences into account)
	 **/
	public void updateForce () throws Exception
	{
		// get price and determine it this row is active
		BigDecimal bdPrice = getTotalPrice (nQuoteColumn);
		// A null or zero price makes the row inactive. All the optional labels then stay hidden,
		// and the earlier text is left in place.
		setActive (bdPrice != null && bdPrice.doubleValue () != 0);

		// everything invisible -- we'll activate as necessary
		lblCommission.setVisible (false);
		// These labels are hidden before the active check, so an inactive row never shows stale
		// values in them.
		lblOverage.setVisible (false);
		lblMarkup.setVisible (false);
		lblCost.setVisible (false);

		// quit if not active
		if (!isActive ())
			return;

		// get totals and earnings to display
		BigDecimal bdCommission = getTotalCommission (nQuoteColumn);
		// These getters are overridable, so BaseSpecialCalculation supplies its scanned totals
		// here instead of the column totals.
		BigDecimal bdOverage = getTotalOverageSplit (nQuoteColumn);
		BigDecimal bdMarkup = getTotalMarkup (nQuoteColumn);
		BigDecimal bdCost = getTotalCost (nQuoteColumn);

		// if we have a markup and a resell company, use the net profit
		// (markup minus overhead)
		if (data.getTransactionSet ().getResellCompany () != null
				&& bdMarkup != null && bdMarkup.doubleValue () > 0)
		{
			// Only a positive markup with a resell company is converted to net profit. The tooltip
			// keeps the gross figure and the overhead.
			NetEarnings ne = data.getTransactionSet ().getResellCompany ()
					.getNetFromProfitSell (bdMarkup, getTotalResellPrice (
							nQuoteColumn));
			lblMarkup.setToolTipText ("GM: " + styles.CFormat (bdMarkup)
					+ ", OH: " + styles.CFormat (ne.getOverhead ()));
			// From here on, markup means net profit. Earnings and the markup label both use this
			// net value.
			bdMarkup = ne.getNetProfit ();
		} else
			lblMarkup.setToolTipText (null);

		// Earnings are commission + overage + markup. The rate is earnings / price to 4 places,
		// for example 150 / 1000 = 0.1500.
		BigDecimal bdEarn = BDMath.add (bdCommission, bdOverage, bdMarkup);
		BigDecimal bdRate = BDMath.divide (bdEarn, bdPrice, 4);

		// update values
		lblPrice.setText ("  " + styles.CFormat (bdPrice));
		lblCost.setText ("  " + styles.CFormat (bdCost));
		lblCommission.setText ("  " + styles.CFormat (bdCommission));
		lblOverage.setText ("  " + styles.CFormat (bdOverage));
		// The resell percentage is markup / (cost + markup). It is appended only when the cost is
		// non-zero.
		lblMarkup.setText ("  " + styles.CFormat (bdMarkup)
				+ getResellPercentage (bdCost, bdMarkup));
		lblEarnings.setText ("  " + styles.CFormat (bdEarn));
		lblRate.setText ("  " + styles.P2Format (bdRate));

		// switch on commission label if there is a commission
		if (bdCommission != null && bdCommission.doubleValue () != 0)
			lblCommission.setVisible (true);

		// switch on overage label if there is an overage
		if (bdOverage != null && bdOverage.doubleValue () != 0)
			lblOverage.setVisible (true);

		// switch on markup label if there is an markup
		if (bdMarkup != null && bdMarkup.doubleValue () != 0)
			lblMarkup.setVisible (true);

		// switch on cost label if preference and valid cost
		if (bdCost != null && bdCost.doubleValue () != 0
				&& Preferences.get ("istad.chs.quotes.QuoteStaticHeader.ShowCost", false))
			lblCost.setVisible (true);
	}

}
