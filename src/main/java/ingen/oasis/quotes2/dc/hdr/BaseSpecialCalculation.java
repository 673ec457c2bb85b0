package ingen.oasis.quotes2.dc.hdr;

import ingen.oasis.quotes2.data.QUOTELINE;

import java.math.BigDecimal;

/**
 * A Base row whose totals come from scanning quote lines, filtered by okToAdd, rather than from
 * the transaction set's column totals.
 */
public class BaseSpecialCalculation extends Base
{
	// data

	/** quote scancontext **/
	BaseSpecialCalculation_Scanner qs;

	// methods

	/**
	 * Create a new BaseSpecialCalculation row for HDRDATA (may be used any of
	 * the CQ, Lamps, etc.)
	 * 
	 * @param data
	 *            Common data for all rows
	 * @param strName
	 *            Name of this row
	 * @param strPreference
	 *            Preference key that switches this row on or off; null if the
	 *            row is always shown
	 * @param nQuoteColumn
	 *            The QuoteColumn_Constants.COL_ column to use (0-3 for "Sell",
	 *            "Level1", etc.)
	 **/
	public BaseSpecialCalculation (HDRData data, String strName,
			String strPreference, int nQuoteColumn)
	{
		// build row
		super (data, strName, strPreference, nQuoteColumn);

		// build scancontext
		qs = new BaseSpecialCalculation_Scanner (data.getQuote (), this);
	}

	/** should we use the line for these calculation? **/
	public boolean okToAdd (QUOTELINE line)
	{
		// The default filter takes parts, lots, overages, kits, accessories and lamps. Whether
		// lamps count depends on the transaction set's show-lamps setting.
		return line.isPart () || line.isLot () || line.isOverage ()
				|| line.isKit () || line.isAcc ()
				|| line.isLamp (data.getTransactionSet ().isShowLamps ());
	}

	/** get total price for this row (we do not have to check against "actives") **/
	public BigDecimal getTotalPrice (int nOpts)
	{
		// This is only valid after qs.scan() in updateForce. Before that the totals may still be
		// null.
		return qs.getTotalPrice ();
	}

	/** get total commission for this row (does not include "actives" check) **/
	public BigDecimal getTotalCommission (int nOpts)
	{
		return qs.getTotalCommission ();
	}

	/** get total overage split for this row (does not include "actives" check) **/
	public BigDecimal getTotalOverageSplit (int nOpts)
	{
		return qs.getTotalOverageSplit ();
	}

	/** get total markup for this row (does not include "actives" check) **/
	public BigDecimal getTotalMarkup (int nOpts)
	{
		return qs.getTotalMarkup ();
	}

	/** get total reselling (markup and overhead) for this row (does not include "actives" check) **/
	public BigDecimal getTotalResellPrice (int nOpts)
	{
		// The resell price here is just the scanned total price. No markup is added, unlike in
		// Base.
		return qs.getTotalPrice ();
	}

	/** get total cost for this row (does not include "actives" check) **/
	public BigDecimal getTotalCost (int nOpts)
	{
		// Cost here is the scanned landed cost, not the column -6 sell price that Base uses.
		return qs.getTotalLandedCost ();
	}

	/**
	 * Update the content of this row (does not take preferences into account)
	 **/
	public void updateForce () throws Exception
	{
		// calculate
		qs.scan ();

		// pass to super
		super.updateForce ();
	}

}
