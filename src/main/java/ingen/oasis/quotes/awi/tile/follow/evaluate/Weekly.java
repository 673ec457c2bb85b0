package ingen.oasis.quotes.awi.tile.follow.evaluate;

/**
 * Fires every week after the bid: 7 to 13 days is week 1, 14 to 20 days is week 2.
 */
public class Weekly extends FromBidDate
{
	@Override
	protected String getDetail(int nDays)
	{
		String					strDetail;

		int							nWeek					= nDays / 7;

		if (nWeek > 0)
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
