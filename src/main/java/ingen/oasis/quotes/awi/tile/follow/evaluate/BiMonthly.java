/*
 * Flags quotes bid a positive multiple of eight weeks ago: 56 days gives week 8 and month 2, while
 * 28 days gives month 1 and no notice.
 */
package ingen.oasis.quotes.awi.tile.follow.evaluate;

public class BiMonthly extends FromBidDate
{
	@Override
	protected String getDetail(int nDays)
	{
		String					strDetail;

		int							nWeek					= nDays / 7;
		int							nMonth				= nWeek / 4;

		if (
				(nWeek > 0 && (nWeek % 4 == 0)) && ((nMonth % 2) == 0)
			)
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
