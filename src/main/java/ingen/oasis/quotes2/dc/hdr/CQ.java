package ingen.oasis.quotes2.dc.hdr;

import ingen.oasis.quotes2.data.QUOTELINE;

/**
 * A special-calculation row that totals only courtesy-quote lines, in column 0.
 */
public class CQ extends BaseSpecialCalculation
{
	// methods
	
	/** 
	 * Create header row
	 * @param data Common data for all rows
	 **/
	public CQ (HDRData data)
	{
		super (
			data, 
			"  CQ:  ", 
			"istad.chs.quotes.QuoteStaticHeader.CQ", 
			0);
	}

	/** should we use the line for these calculation? **/
	public boolean okToAdd (QUOTELINE line)
	{
		// Replaces the default part, lot and other filter entirely.
		return line.isCourtesyQuote ();
	}
}
