package ingen.oasis.quotes2.dc.hdr;

import ingen.oasis.quotes2.data.QUOTELINE;

/**
 * totals on LAMP lines
 **/
public class Lamps extends BaseSpecialCalculation
{
	// methods

	/**
	 * Create header row
	 * 
	 * @param data
	 *            Common data for all rows
	 **/
	public Lamps (HDRData data)
	{
		// Lamps reads quote column 0 and can be switched off by preference.
		super (
				data, "  Lamps:  ",
				"istad.chs.quotes.QuoteStaticHeader.Lamps",
				0);
	}

	/** should we use the line for these calculation? **/
	public boolean okToAdd (QUOTELINE line)
	{
		// Only lamp lines are totalled, and only as far as the current show-lamps setting allows.
		return line.isLamp (data.getTransactionSet ().isShowLamps ());
	}
}
