package ingen.oasis.quotes2.dc.hdr;

public class Level3 extends Base
{
	/**
	 * Create header row
	 * 
	 * @param data
	 *            Common data for all rows
	 **/
	public Level3 (HDRData data)
	{
		// Level 3 has no preference key, so it is always updated.
		super (
				data, "  Level3:  ", null, 3);
	}
}
