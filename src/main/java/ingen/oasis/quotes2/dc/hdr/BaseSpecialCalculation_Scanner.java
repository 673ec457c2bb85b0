package ingen.oasis.quotes2.dc.hdr;

import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;
import ingen.oasis.quotes2.data.QuoteScanner;

import istad.math.BDMath;

import java.math.BigDecimal;

/**
 * Accumulates line totals for one BaseSpecialCalculation row while the quote is scanned.
 */
public class BaseSpecialCalculation_Scanner extends QuoteScanner
{
	// data

	/** our special calculation row **/
	BaseSpecialCalculation bsc;

	/** column used for the line totals **/
	int nColumn = 0;

	/** totals **/
	BigDecimal bdTotalPrice;
	/**
	 * All totals start as null until clear() sets them to zero.
	 */
	BigDecimal bdTotalCommission;
	BigDecimal bdTotalOverageSplit;
	BigDecimal bdTotalMarkup;
	BigDecimal bdTotalLandedCost;

	// methods

	/** create a new engine for a quote **/
	public BaseSpecialCalculation_Scanner (QUOTE quote,
			BaseSpecialCalculation bsc)
	{
		// init super
		super (quote);

		// store specialbase
		this.bsc = bsc;
	}

	/** This line is good -- add it's stuff to our totals **/
	public void add (QUOTELINE line, BigDecimal nQuantity, BigDecimal bdMarkup)
	{
		// break out if this is not a line to track in total
		if (!bsc.okToAdd (line))
			return;

		// add totals
		bdTotalPrice = BDMath.add (bdTotalPrice, line.getTotalPrice (
				nColumn,
				nQuantity,
				bdMarkup));
		// Every line is totalled in column 0, whatever the row's nQuoteColumn is.
		bdTotalCommission = BDMath.add (bdTotalCommission, line
				.getTotalCommission (
						nColumn,
						nQuantity,
						bdMarkup));
		bdTotalOverageSplit = BDMath.add (bdTotalOverageSplit, line
				.getTotalOverageSplit (
						nColumn,
						nQuantity,
						bdMarkup));
		bdTotalMarkup = BDMath.add (bdTotalMarkup, line.getTotalMarkup (
				nColumn,
				nQuantity,
				bdMarkup));
		// Landed cost depends only on quantity. The markup and the column play no part in it.
		bdTotalLandedCost = BDMath.add (bdTotalLandedCost, line.getTotalCost (
				nQuantity));
	}

	/** Flush counters **/
	public void clear ()
	{
		// Resetting to ZERO keeps the getters non-null after a scan, even when no line qualifies.
		bdTotalPrice = BigDecimal.ZERO;
		bdTotalCommission = BigDecimal.ZERO;
		bdTotalOverageSplit = BigDecimal.ZERO;
		bdTotalMarkup = BigDecimal.ZERO;
		bdTotalLandedCost = BigDecimal.ZERO;
	}

	/** get the totals **/
	public BigDecimal getTotalPrice ()
	{
		return bdTotalPrice;
	}

	/** get the totals **/
	public BigDecimal getTotalCommission ()
	{
		return bdTotalCommission;
	}

	/** get the totals **/
	public BigDecimal getTotalOverageSplit ()
	{
		return bdTotalOverageSplit;
	}

	/** get the totals **/
	public BigDecimal getTotalMarkup ()
	{
		return bdTotalMarkup;
	}

	/** get the totals **/
	public BigDecimal getTotalLandedCost ()
	{
		return bdTotalLandedCost;
	}
}
