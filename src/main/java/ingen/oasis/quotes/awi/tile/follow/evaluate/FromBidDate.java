/*
 * Base for the bid-date follow-up rules. It clears earlier notifications, then for each quote with
 * a bid date it counts the days between now and the bid and asks the subclass's getDetail for a
 * message. A non-null message becomes a notification for each unknown-status customer on a quote
 * that has a customer quote. A null message means no notice.
 */
package ingen.oasis.quotes.awi.tile.follow.evaluate;

import ingen.oasis.quotes.awi.tile.follow.IEvaluate;
import ingen.oasis.quotes.awi.tile.follow.results.Customer;
import ingen.oasis.quotes.awi.tile.follow.results.DataSet;
import ingen.oasis.quotes.awi.tile.follow.results.Quote;

import istad.chs.UserContext;

import java.util.Date;

import norian.util.DateUtil;
import norian.util.Debug;

abstract public class FromBidDate implements IEvaluate
{
	@Override
	public void evaluate(UserContext context, DataSet set)
	throws Exception
	{
		Date                now						= context.getDBTime();

		Debug.getInstance().log("Looking for from last week - evaluating: "+set.getQuoteCount());

		set.clearNotifications();

		for (int nQuote = 0; nQuote < set.getQuoteCount(); nQuote++)
		{
			Quote qd				= set.getQuote(nQuote);
			
			Date        dateBid		= qd.getBidDate();
			
			if (dateBid != null)
			{
				int						nDays							= (int) DateUtil.daysBetweenDates(now, dateBid);
				
				String				strDetail						= getDetail(nDays);
				
				if (strDetail != null)
				{
					if (qd.hasCustomerQuote())
					{
						if ((qd.getAlCustomers() != null))
						{
							for (Customer c: qd.getAlCustomers())
							{
								if (c.isUnknownStatus())
								{
									qd.setNotification(c, strDetail);
								}
							}
						}
					}
				}
			}
		}

		Debug.getInstance().log("Quotes with notification: "+set.getQuoteCountWithNotification());
	}

	/**
	 * Returns the notice text for a day count, or null to leave the quote without a notification.
	 */
	abstract protected String getDetail(int nDays);
}
