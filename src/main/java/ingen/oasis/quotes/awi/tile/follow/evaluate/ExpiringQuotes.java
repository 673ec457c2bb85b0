/*
 * Sets a notification on each quote that has expired or will expire before nDaysBefore days from
 * the database time. The notice goes to every unknown-status customer on that quote. Notifications
 * from any earlier evaluation are cleared first. Quotes without an expiration date or without a
 * customer quote get no notice.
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

public class ExpiringQuotes implements IEvaluate
{
	/**
	 * Length of the look-ahead window in days. The window ends at the database time plus this
	 * value.
	 */
	int							nDaysBefore;
	
	public ExpiringQuotes(int nDaysBefore)
	{
		this.nDaysBefore	= nDaysBefore;
	}
	
	@Override
	public void evaluate(UserContext context, DataSet set)
	throws Exception
	{
		Date                dateLastExpiration;
		Date                now						= context.getDBTime();
		Date                dateReference			= DateUtil.addDays(now, nDaysBefore);

		Debug.getInstance().log("Looking for expiring quotes - evaluating: "+set.getQuoteCount());

		set.clearNotifications();

		for (int nQuote = 0; nQuote < set.getQuoteCount(); nQuote++)
		{
			Quote qd				= set.getQuote(nQuote);
			
			dateLastExpiration =	qd.getExpirationDate();
			
			if (dateLastExpiration == null || DateUtil.isSameDay(dateLastExpiration, qd.getExpirationDate()))
			{
				//	Quotes without an expiration date are skipped.
				
				if (qd.getExpirationDate() != null && dateReference.after(qd.getExpirationDate()))
				{
					// The sign of nDays picks the text: negative reads "expired", positive reads
					// "will expire in N days", and zero reads "expiring today".
					int							nDays								= (int) DateUtil.daysBetweenDates(qd.getExpirationDate(), now);
					
					String					strDetail;
					
					if (nDays < 0)
					{
						strDetail			= "Quote has expired.";
					}
					else
					if (nDays > 0)
					{
						strDetail			= "Quote will expire in "+nDays+" days.";
					}
					else
					{
						strDetail			= "Quote expiring today";
					}
					
		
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
}
