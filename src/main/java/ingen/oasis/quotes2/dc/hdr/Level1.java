package ingen.oasis.quotes2.dc.hdr;

public class Level1 extends Base
{
	/**
	 * Create header row
	 * 
	 * @param data
	 *            Common data for all rows
	 **/
	public Level1 (HDRData data)
	{
		// A null preference means this row can never be switched off.
		super (
				data, "  Level1:  ", null, 1);
	}
}
