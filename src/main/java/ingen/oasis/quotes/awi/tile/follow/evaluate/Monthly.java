/*
 * Flags quotes bid a positive multiple of four weeks ago: 28 to 34 days gives "4 weeks", and 0 to
 * 6 days never does.
 */
package ingen.oasis.quotes.awi.tile.follow.evaluate;

public class Monthly extends FromBidDate
{
	@Override
	protected String getDetail(int nDays)
	{
		String					strDetail;

		int							nWeek					= nDays / 7;

		if (nWeek > 0 && (nWeek % 4 == 0))
		{
			strDetail				= "Quote bid "+nWeek+" weeks ago.";
		}
		else
		{
			strDetail				= null;
		}
		
		return strDetail;
	}
}
