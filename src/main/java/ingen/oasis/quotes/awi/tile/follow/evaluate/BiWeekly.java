/*
 * Flags quotes in odd-numbered weeks since the bid: 7 to 13 days gives week 1, and 14 to 20 days
 * gives none.
 */
package ingen.oasis.quotes.awi.tile.follow.evaluate;

public class BiWeekly extends FromBidDate
{
	@Override
	protected String getDetail(int nDays)
	{
		String					strDetail;

		int							nWeek					= nDays / 7;

		if (nWeek % 2 == 1)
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
