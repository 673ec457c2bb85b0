/*
 * Groups the quotes that carry notifications by customer contact and sends each contact their
 * follow-up emails. A quote reaches a contact only through a customer with unknown status. It is
 * also skipped when a conversation about that quote and contact already happened this week. One
 * CustomerContactEmail per contact collects all of its quotes before any email is sent.
 */
package ingen.oasis.quotes.awi.tile.follow.email;

import ingen.oasis.conversations.data.CONVERSATION_PARTICIPANT_Factory;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.quotes.awi.tile.follow.results.Contact;
import ingen.oasis.quotes.awi.tile.follow.results.Customer;
import ingen.oasis.quotes.awi.tile.follow.results.DataSet;
import ingen.oasis.quotes.awi.tile.follow.results.Quote;

import istad.chs.UserContext;

import java.util.HashMap;

import norian.util.Debug;

public class SendCustomerDailyEmail
{
	METRIC							metric;
	DataSet							results;

	public SendCustomerDailyEmail(METRIC metric, DataSet results)
	{
		this.metric				= metric;
		this.results			= results;
	}

	public void sendEmail(UserContext context)
	throws Exception 
	{
		HashMap<String, CustomerContactEmail>					hmCE		= new HashMap<String, CustomerContactEmail>();

		for (Quote q: results.getQuotesWithNotifications(context))
		{
			for (Customer c: q.getAlCustomers())
			{
				if (c.isUnknownStatus())
				{
					for (Contact ct: c.getContacts())
					{
						// The leading 1 is the same transaction type CustomerContactEmail uses
						// when it links quotes, so this weekly check sees the emails that class
						// sent.
						if (!CONVERSATION_PARTICIPANT_Factory.getInstance().haveConversationWithTransactionContactThisWeek(
							context,
							1, 
							q.getDBID(), 
							q.getQuoteID(), 
							ct.getDBID(), 
							ct.getContactID()))
						{
							//	Lets keep track.

							String										strKey			= ct.getDBID()+":"+ct.getContactID();
							// Keyed as "DBID:contactID", so a contact reached through several
							// customers or quotes gets one object and one set of quotes.
							CustomerContactEmail			e						= hmCE.get(strKey);

							if (e == null)
							{
								e													= new CustomerContactEmail(context, metric, 
																														ct.getDBID(), 
																														ct.getContactID());

								hmCE.put(strKey, e);
							}

							e.addQuote(q);
						}
					}
				}
			}
		}

		for (CustomerContactEmail e: hmCE.values())
		{
			e.sendEmail(context);
		}

		Debug.getInstance().log("Email sent.");
	}
}
