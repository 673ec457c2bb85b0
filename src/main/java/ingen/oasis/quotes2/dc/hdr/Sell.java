package ingen.oasis.quotes2.dc.hdr;

/**
 * This is a static header row
 **/
public class Sell extends Base
{
	// methods

	/**
	 * Create header row
	 * 
	 * @param data
	 *            Common data for all rows
	 **/
	public Sell (HDRData data)
	{
		// Sell has no preference key and reads column 0.
		super (data, "  Sell:  ", null, 0);
	}
}
