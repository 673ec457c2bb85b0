/*
 * Sends one summary email about a metric to every user who holds a banner for it. The banners are
 * read first. The summary page is then rendered from the metric and the whole result set. A single
 * queued email conversation, linked to the metric, is created with each banner's user as a
 * participant and a subject built from the metric's display name.
 */
package ingen.oasis.quotes.awi.tile.follow.email;

import ingen.oasis.conversations.Conversation;
import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.event.EventProcessorFactory;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.interapp.web.URLMaker;
import ingen.oasis.quotes.awi.tile.follow.results.DataSet;

import istad.chs.DBLogin;
import istad.chs.UserContext;

import java.net.InetAddress;
import java.util.List;

import norian.util.Debug;
import norian.util.Styles;
import norian.web.jssp.JSSP;

public class SendDailyEmail
{
	METRIC							metric;
	DataSet							results;

	public SendDailyEmail(METRIC metric, DataSet results)
	{
		this.metric			= metric;
		this.results		= results;
	}

	public void sendEmail(UserContext context)
	throws Exception 
	{
		List<BANNER>				al				= BANNER.getBannersForMetric(context.getAnyConnection(), metric);

		// An empty banner list is only logged. The email is still rendered, created and saved,
		// just with no user participants added.
		if (al.isEmpty())
		{
			Debug.getInstance().log("Found no banners");
		}

		JSSP								jssp			= EventProcessorFactory.getInstance().getJSSP(
																			context, 
																			SendDailyEmail.class, 
																			"SendDailyEmail.jsp");

		jssp.setVariable("context", context);
		jssp.setVariable("WNumber", DBLogin.getRelease());
		jssp.setVariable("now", Styles.getInstance().DFormat(context.getDBTime()));
		jssp.setVariable("hostname", InetAddress.getLocalHost().getHostName());
		// "s" hands this object to the template, so its metric and results are also reachable
		// through it.
		jssp.setVariable("s", this);
		jssp.setVariable("metric", metric);
		jssp.setVariable("results", results);
		// Both links are built from the metric's DBID and ID. For example, DBID 5 and metric ID 12
		// give the page key "QuoteFollowUpTileDetail:metric:5:12".
		jssp.setVariable("urlTile", URLMaker.getInstance().getPageURL(context, "QuoteFollowUpTileDetail:metric:"+metric.getDBID()+":"+metric.getMetricID()));
		jssp.setVariable("urlTileQuote", URLMaker.getInstance().getPageURL(context, "QuoteFollowUpTileDetail_quote:metric:"+metric.getDBID()+":"+metric.getMetricID()));

		String							strMessage				= jssp.process();

		Conversation				conversation			= new Conversation(context);

		conversation.addTransaction(metric);

		conversation.setTryToSendImmediately(false);
		conversation.newConversation(ConversationType.EMAIL);
		conversation.setAddMe(false);
		for (BANNER banner: al)
		{
			// A user with several banners for the metric is passed in once per banner.
			conversation.addParticipantUserID(banner.getUserID());
		}
		conversation.setSubject(metric.getDisplayName()+" - update");

		conversation.send(strMessage);
		
		conversation.save();

		Debug.getInstance().log("Email sent.");
	}
}
