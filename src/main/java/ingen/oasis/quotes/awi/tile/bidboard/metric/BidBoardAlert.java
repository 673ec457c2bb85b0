/*
 * Emails a bid board report to a list of users. send fills a JSSP template with the snapshot
 * result node, control data, quote models and a link to the detail page, then renders it to HTML.
 * It passes that HTML to createConversation, which opens an email conversation with each listed
 * user as a participant. The quote list comes from the result's "ids" node: rebuildURIs turns its
 * semicolon-separated entries into quote URIs, and getQuotes stores those URIs in quoteURIs and
 * loads a Project_model for each.
 */
package ingen.oasis.quotes.awi.tile.bidboard.metric;

import ingen.oasis.conversations.Conversation;
import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.web.URLMaker;
import ingen.oasis.projects.awi.editor.model.Contact_model;
import ingen.oasis.projects.awi.editor.model.Project_model;
import ingen.oasis.quotes.awi.tile.bidboard.controldata.BidBoardControlData;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.print.Styles;

import java.util.ArrayList;

import norian.util.Debug;
import norian.web.jssp.JSSP;
import norian.xml.doc.IXMLNode;

public class BidBoardAlert {

    UserContext context;
    METRIC metric;
    ArrayList<String> quoteURIs;
    IXMLNode resultData;

    public BidBoardAlert(UserContext context, METRIC metric, IXMLNode nQuotes) {
        this.context = context;
        this.metric = metric;
        this.resultData = nQuotes;
    }

    public void send(ArrayList<String> alUsers) throws Exception {
        JSSP jssp = new JSSP(BidBoardAlert.class, "BidBoardAlert.jsp");

        BidBoardControlData controlData = new BidBoardControlData(context, metric, metric.getCurrentSnapshot(context));

        jssp.setVariable("nBidBoard", resultData);
        jssp.setVariable("styles", Styles.getInstance());
        jssp.setVariable("metric", metric);
        jssp.setVariable("BidBoardCD", controlData);

        // The pms and quoteURIs variables are set only when the result has an ids node, so the
        // template must cope without them.
        IXMLNode nQuotes = resultData.getNodeAtPath("ids");
        if (nQuotes != null) {
            ArrayList<Project_model> pm = getQuotes(nQuotes);
            jssp.setVariable("pms", pm);
            jssp.setVariable("quoteURIs", quoteURIs);
        }

        jssp.setVariable("cm", new Contact_model(context));
        jssp.setVariable("strUserID", "none");

        URICreator uric = new URICreator(metric);
        jssp.setVariable("urlBidBoardDetail", URLMaker.getInstance().getPageURL(context, "BidBoardDetail:" +
                uric.getURI()));

        jssp.process();

        createConversation(alUsers, jssp.getHTML());
    }

    /**
     * If loading any quote throws, the error is logged and the models gathered so far are
     * returned, which gives a partial or empty list.
     */
    public ArrayList<Project_model> getQuotes(IXMLNode ids) {
        ArrayList<Project_model> m = new ArrayList<Project_model>();

        try {

            this.quoteURIs = rebuildURIs(ids.getNodeValue());

            if (quoteURIs.size() > 0) {
                for (String uri : this.quoteURIs) {
                    Project_model quote = new Project_model(context, uri);
                    if (quote != null) {
                        m.add(quote);
                    }
                }
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return m;
    }

    /**
     * Each semicolon-separated entry must have exactly two colon-separated parts, and they are
     * swapped behind a quote prefix. For example, "12:A;34:B;12:A" gives "quote:A:12" and
     * "quote:B:34", with the repeat dropped. Entries with any other number of colons are skipped.
     */
    public ArrayList<String> rebuildURIs(String uri) {
        ArrayList<String> uriReturn = new ArrayList<>();
        String[] quoteURI = uri.split(";");

        if (quoteURI.length > 0) {
            for (String nURI : quoteURI) {
                String[] temp = nURI.split(":");
                if (temp.length == 2) {
                    String uriTemp = "quote:" + temp[1] + ":" + temp[0];

                    if (!uriReturn.contains(uriTemp))
                        uriReturn.add(uriTemp);
                }
            }
        }
        return uriReturn;
    }

    void createConversation(ArrayList<String> alUsers, String strHTML) throws Exception {
        Conversation conversation = new Conversation(context);
        conversation.addTransaction(metric);
        // The conversation is queued rather than sent right away.
        conversation.setTryToSendImmediately(false);
        conversation.newConversation(ConversationType.EMAIL);

        for (String strUserID : alUsers) {
            CHSC_USERS user = CHSC_USERS.getUser(context, strUserID);
            conversation.addParticipant(user);
        }

        conversation.setSubject(metric.getDisplayName() + " - BID BOARD DETAIL");
        conversation.send(strHTML);
    }

}
