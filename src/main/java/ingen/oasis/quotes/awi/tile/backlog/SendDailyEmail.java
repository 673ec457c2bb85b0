/*
 * Builds an email about a metric and sends it to every user holding a banner on it. The body comes
 * from the SendDailyEmail.jsp template, rendered with the context, the release, the current DB
 * time, the host name, the metric, the data sets and a link to the tile detail page. The message
 * then goes out through a new EMAIL conversation tied to the metric, which is saved afterwards.
 */
package ingen.oasis.quotes.awi.tile.backlog;

import ingen.oasis.conversations.Conversation;
import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.event.EventProcessorFactory;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.interapp.web.URLMaker;

import istad.chs.DBLogin;
import istad.chs.UserContext;

import java.net.InetAddress;
import java.util.List;

import norian.util.Debug;
import norian.util.Styles;
import norian.web.jssp.JSSP;

public class SendDailyEmail
{
	METRIC metric;
	DataSets dss;
	
	public SendDailyEmail(METRIC metric, DataSets dss)
	{
		this.metric = metric;
		this.dss = dss;
	}
	
	public void sendEmail(UserContext context) throws Exception
	{
		List <BANNER> banners = BANNER.getBannersForMetric(context.getAnyConnection(), metric);
		
		// An empty banner list is only logged; the email is still rendered and sent, with no
		// participants added.
		if (banners.isEmpty())
		{
			Debug.getInstance().log("Found no banners");
		}
		
		JSSP jssp = EventProcessorFactory.getInstance().getJSSP(context, SendDailyEmail.class, "SendDailyEmail.jsp");

		//Put stuff in the jssp
		jssp.setVariable("context", context);
		jssp.setVariable("WNumber", DBLogin.getRelease());
		jssp.setVariable("now", Styles.getInstance().DFormat(context.getDBTime()));
		jssp.setVariable("hostname", InetAddress.getLocalHost().getHostName());
		// Exposes this object to the template under the name s.
		jssp.setVariable("s", this);
		jssp.setVariable("metric", metric);
		jssp.setVariable("dss", dss);
		jssp.setVariable("urlTile", URLMaker.getInstance().getPageURL(context, 
						"ActivityTileDetail:metric:" + metric.getDBID() + ":" + metric.getMetricID()));
		String strMessage = jssp.process();
		
		Conversation conversation = new Conversation(context);
		conversation.addTransaction(metric);
		
		conversation.setTryToSendImmediately(false);
		conversation.newConversation(ConversationType.EMAIL);
		conversation.setAddMe(false);
		
		for (BANNER banner : banners)
		{
			conversation.addParticipantUserID(banner.getUserID());
		}
		
		conversation.setSubject(metric.getDisplayName() + " - update");
		conversation.send(strMessage);
		
		conversation.save();
		
		Debug.getInstance().log("Email sent.");
	}
}
