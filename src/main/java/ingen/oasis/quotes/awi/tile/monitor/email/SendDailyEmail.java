/*
 * Renders an update email for one metric's results from a JSP template and sends it as an email
 * conversation to the users who hold banners for that metric. The constructor stores the metric
 * and results. sendEmail reads the banners through the context's connection and fills the template
 * variables. It then processes the template into the message body, and builds, sends and saves the
 * conversation.
 */
package ingen.oasis.quotes.awi.tile.monitor.email;

import ingen.oasis.conversations.Conversation;
import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.event.EventProcessorFactory;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.interapp.web.URLMaker;
import ingen.oasis.quotes.awi.tile.monitor.results.Results;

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
    Results results;

    public SendDailyEmail(METRIC metric, Results results)
    {
        this.metric = metric;
        this.results = results;
    }

    public void sendEmail(UserContext context)
            throws Exception
    {
        // The banners supply the recipients: further down, each banner's user ID becomes a
        // participant in the conversation.
        List<BANNER> banners = BANNER.getBannersForMetric(context.getAnyConnection(), metric);
        // An empty list is only logged. The template is still processed, and the conversation is
        // still sent and saved, with no banner participants added.
        if (banners.isEmpty())
        {
            Debug.getInstance().log("Found no banners");
        }
        JSSP jssp = EventProcessorFactory.getInstance().getJSSP(context, SendDailyEmail.class, "SendDailyEmail.jsp");
        jssp.setVariable("context", context);
        jssp.setVariable("WNumber", DBLogin.getRelease());
        jssp.setVariable("now", Styles.getInstance().DFormat(context.getDBTime()));
        jssp.setVariable("hostname", InetAddress.getLocalHost().getHostName());
        // The instance itself is exposed to the template as "s", so the template can call back
        // into it.
        jssp.setVariable("s", this);
        jssp.setVariable("metric", metric);
        jssp.setVariable("results", results);
        // The tile link puts the metric's DB ID and metric ID after the page name, each separated
        // by a colon.
        jssp.setVariable("urlTile", URLMaker.getInstance().getPageURL(context, "QuoteMonitorTileDetail:metric:"+metric.getDBID()+":"+metric.getMetricID()));
        String strMessage = jssp.process();
        Conversation conversation = new Conversation(context);
        // The conversation is linked to the metric and configured before the participants, subject
        // and body are added.
        conversation.addTransaction(metric);
        conversation.setTryToSendImmediately(false);
        conversation.newConversation(ConversationType.EMAIL);
        conversation.setAddMe(false);
        for (BANNER banner : banners)
        {
            conversation.addParticipantUserID(banner.getUserID());
        }
        conversation.setSubject(metric.getDisplayName() + " - update");
        // The rendered template text becomes the message body, and save then persists the
        // conversation.
        conversation.send(strMessage);
        conversation.save();
        Debug.getInstance().log("Email sent.");
    }
}
