package ingen.oasis.quotes2.dc.hdr;

public class OBase extends Base
{
	/**
	 * Create header row
	 * 
	 * @param data
	 *            Common data for all rows
	 **/
	public OBase (HDRData data)
	{
		// The OBase row reads quote column -4 and can be switched off by preference.
		super (
				data, "  OBase:  ",
				"istad.chs.quotes.QuoteStaticHeader.OBase",
				-4);
	}
}
