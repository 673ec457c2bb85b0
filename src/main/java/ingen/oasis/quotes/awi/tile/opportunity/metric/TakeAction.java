/*
 * Walks a three-level XML tree under nCurrent (sales stage, status, project) and dispatches on
 * each project's "action" attribute. "Email" projects are gathered into one ProjectUpdates and
 * sent together in a single group email after the walk. "Bid Alert" and "TEXT" projects are each
 * sent at once, one message per project. Each handled project gets a date stamp attribute, and the
 * counts are logged and written back onto nCurrent. The counters are instance fields, so they
 * accumulate across repeated doActions calls on the same object.
 */
package ingen.oasis.quotes.awi.tile.opportunity.metric;

import ingen.oasis.conversations.Conversation;
import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.web.URLMaker;
import ingen.oasis.quotes.awi.tile.opportunity.controldata.OpportunityParameters;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.text.SimpleDateFormat;

import norian.util.Debug;
import norian.xml.doc.IXMLNode;

public class TakeAction
{
	private final UserContext  context;
	private final METRIC metric;
	private final OpportunityParameters params;
	
	/**
	 * SimpleDateFormat keeps internal state and is shared statically, so formatDate locks on it;
	 * stamps hold only year, month and day.
	 */
	static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Rises by at most one per doActions call, since all "Email" projects share one message.
	 */
	int nUpdateCount = 0;
	int nEmailCount = 0;
	int nTextCount = 0;
	
	public TakeAction(UserContext ctx, METRIC metric, OpportunityParameters params)
	{
		this.context = ctx;
		this.metric = metric;
		this.params = params;
		return;
	}
	
	public void doActions(IXMLNode nCurrent) throws Exception
	{
		ProjectUpdates pu = new ProjectUpdates(context);
		
		// A node without children is skipped at each level, so a partial tree is processed as far
		// as it goes.
		if(nCurrent.getChildren() != null)
		{
			for(IXMLNode nSalesStage : nCurrent.getChildren())
			{
				if(nSalesStage.getChildren() != null)
				{
					for(IXMLNode nStatus : nSalesStage.getChildren())
					{
						if(nStatus.getChildren() != null)
						{
							for(IXMLNode nProject : nStatus.getChildren())
							{
								String strAction = nProject.getAttributeValue("action");
								
								// The null check keeps the switch from throwing, since switching
								// on a null String raises NullPointerException.
								if(strAction != null)
								{
									// Matching is exact and case-sensitive; "Show" and any unknown
									// value do nothing.
									switch(strAction)
									{
										case "Email":
											pu.addProject(nProject);
											// The stamp is written when the project is queued,
											// before the group email is actually sent.
											nProject.setAttribute("SendGroupEmail", formatDate(context.getDBTime()));
											break;
										case "Bid Alert":
											sendBidAlert(nProject);
											break;
										case "TEXT":
											sendText(nProject);
											break;
										case "Show":
										default:
											break;
									}
								}
							}
						}
					}
				}
			}
		}
		
		if(pu.hasProjects())
		{
			pu.sendEmail(context, metric, params);
			nUpdateCount++;
		}
		
		Debug.getInstance().log("SendEmailAlertCount: " + nEmailCount);
		Debug.getInstance().log("SendTextAlertCount: " + nTextCount);
		Debug.getInstance().log("SendEmailUpdateCount: " + nUpdateCount);
		// Counts are written as decimal strings, so a run that sends nothing writes "0" to all
		// three.
		nCurrent.setCleanAttribute("SendEmailAlertCount", "" + nEmailCount);
		nCurrent.setCleanAttribute("SendTextAlertCount", "" + nTextCount);
		nCurrent.setCleanAttribute("SendEmailUpdateCount", "" + nUpdateCount);
	}
	
	void sendBidAlert(IXMLNode nProject) throws Exception
	{
		BidAlert b = new BidAlert(context, metric, nProject);
		b.send(params.getTileViewUserIDList());
		nProject.setAttribute("SendBidAlert", formatDate(context.getDBTime()));
		// This counter counts bid alerts, not group emails.
		nEmailCount++;
	}
	
	
	void sendText(IXMLNode nProject) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("Event: " + nProject.getAttributeValue("event") + "\n");
		sb.append("PROJECT: " + nProject.getAttributeValue("name") + " - " + nProject.getAttributeValue("phase") + "\n");
		// Each project handled here needs a "Quotes.Quote" node to build its link.
		String strPage = "ProjectSalesView:" + nProject.getNodeAtPath("Quotes.Quote").getAttributeValue("uri");
		// The message has three lines: event, then project name and phase, then the page link.
		sb.append("DO NOT REPLY! Click here:  " + URLMaker.getInstance().getPageURL(context, strPage));

		Conversation conversation = new Conversation(context);
		String phaseUri = getProjectUri(nProject);
		URIToObject uto = new URIToObject(phaseUri);
		DBObject dbo = uto.getFirstTransactionDBO(context);
		
		if(dbo != null)
		{
			conversation.addTransaction(dbo);
		}
		
		conversation.setTryToSendImmediately(false);
		conversation.newConversation(ConversationType.DIRECT_MESSAGE);

		for(String strUserID : params.getTileViewUserIDList())
		{
			CHSC_USERS chscUser = CHSC_USERS.getUser(context, strUserID);
			conversation.addParticipant(chscUser);
		}
		
		conversation.setSubject(metric.getDisplayName() + " - ALERT!");
		conversation.send(sb.toString());
		// The stamp and count follow send, so a send that throws leaves the project unstamped and
		// ends doActions before the counts are written.
		nProject.setAttribute("SendText", formatDate(context.getDBTime()));
		nTextCount++;
	}
	
	
	/**
	 * The parameter is typed Object because DateFormat.format takes either a Date or a Number.
	 */
	private static String formatDate(Object date)
	{
		synchronized(sdf)
		{
			return sdf.format(date);
		}
	}
	
	private String getProjectUri(IXMLNode nProject)
	{
		String projectUri = nProject.getAttributeValue("uri");
		
		return projectUri;
	}
}
