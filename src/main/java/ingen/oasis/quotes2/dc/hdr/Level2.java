package ingen.oasis.quotes2.dc.hdr;

public class Level2 extends Base
{
	/**
	 * Create header row
	 * 
	 * @param data
	 *            Common data for all rows
	 **/
	public Level2 (HDRData data)
	{
		// Level 2 has no preference key, so it is always updated.
		super (
				data, "  Level2:  ", null, 2);
	}
}
