/*
 * Flags quotes bid 7 to 13 days ago and reports the day count, so 10 days gives "Quote bid 10 days
 * ago."
 */
package ingen.oasis.quotes.awi.tile.follow.evaluate;

public class LastWeek extends FromBidDate
{
	@Override
	protected String getDetail(int nDays)
	{
		String					strDetail;

		if (nDays >= 7 && nDays < 14)
		{
			strDetail				= "Quote bid "+nDays+" days ago.";
		}
		else
		{
			strDetail				= null;
		}
		
		return strDetail;
	}
}
