/*
 * Collects the quotes one customer contact should be reminded about and sends one follow-up email
 * per collected quote. The contact and its distributor are loaded once in the constructor.
 * addQuote fills a map keyed by database ID and quote ID. sendEmail renders the customer template
 * for each quote and queues it as an email conversation addressed to that contact.
 */
package ingen.oasis.quotes.awi.tile.follow.email;

import ingen.oasis.conversations.Conversation;
import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.core.event.EventProcessorFactory;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.interapp.web.URLMaker;
import ingen.oasis.quotes.awi.tile.follow.results.Quote;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norian.util.NString;
import norian.util.Styles;
import norian.web.jssp.JSSP;

public class CustomerContactEmail
{
	METRIC										metric;
	/**
	 * Keyed as "DBID:quoteID", so adding the same quote twice keeps a single entry, the one added
	 * last.
	 */
	HashMap<String, Quote>		hmQuotes			= new HashMap<String, Quote>();

	CHSC_CONTACTS							cnt;
	CHSC_DISTRIBUTORS					dist;

	public CustomerContactEmail(UserContext context, METRIC metric, String strDBID, int nContactID)
	throws Exception
	{
		this.metric	= metric;

		cnt							= CHSC_CONTACTS_Factory.getInstance().getContact(context, strDBID, nContactID);

		// The distributor lookup needs the contact's distributor ID, so when no contact is found
		// both cnt and dist stay null.
		if (cnt != null)
		{
			dist						= CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, cnt.getDistributorID());
		}
	}

	public void addQuote(Quote q)
	{
		String										strKey		= q.getDBID()+":"+q.getQuoteID();

		hmQuotes.put(strKey, q);
	}
	public List<Quote> getQuotesWithNotifications()
	{
		return new ArrayList<Quote>(hmQuotes.values());
	}

	public void sendEmail(UserContext context)
	throws Exception
	{
		// Sends one email per collected quote, in HashMap order, which is unspecified.
		for (Quote quote: hmQuotes.values())
		{
			sendEmail(context, quote);
		}
	}

	public void sendEmail(UserContext context, Quote quote)
	throws Exception 
	{
		// The template reads the variables set below by name, so renaming one changes what the
		// rendered email can show.
		JSSP jssp									= EventProcessorFactory.getInstance().getJSSP(context, SendCustomerDailyEmail.class, "SendCustomerDailyEmail.jsp");

		jssp.setVariable("context", context);
		jssp.setVariable("WNumber", DBLogin.getRelease());
		jssp.setVariable("now", Styles.getInstance().DFormat(context.getDBTime()));
		jssp.setVariable("hostname", InetAddress.getLocalHost().getHostName());
		jssp.setVariable("s", this);
		jssp.setVariable("metric", metric);
		jssp.setVariable("dist", dist);
		jssp.setVariable("cnt", cnt);
		jssp.setVariable("quote", quote);
		jssp.setVariable("urlTile", URLMaker.getInstance().getPageURL(context, "QuoteFollowUpTileDetail:metric:"+metric.getDBID()+":"+metric.getMetricID()));
		jssp.setVariable("urlTileQuote", URLMaker.getInstance().getPageURL(context, "QuoteFollowUpTileDetail_quote:metric:"+metric.getDBID()+":"+metric.getMetricID()));

		String										strMessage				= jssp.process();

		Conversation							conversation			= new Conversation(context);

		// Each email is linked to the metric and to every quote collected for this contact, not
		// only the quote it is about.
		conversation.addTransaction(metric);
		for (Quote q: hmQuotes.values())
		{
			conversation.addTransaction(1, q.getDBID(), q.getQuoteID());
		}

		// The message is queued rather than sent at once. newConversation comes after the
		// transactions are added and before the participant and subject are set.
		conversation.setTryToSendImmediately(false);
		conversation.newConversation(ConversationType.EMAIL);
		conversation.setAddMe(false);
		conversation.addParticipant(cnt);
		
		String										strPN						= quote.getProjectName(context);
		
		// When the project name is blank, the quote number is used in the subject instead.
		if (NString.isBlank(strPN))
		{
			strPN											= quote.getQuoteNumber(context);
		}
		
		conversation.setSubject("Quote follow up: "+strPN);

		conversation.send(strMessage);
		
		conversation.save();
	}
}
