/*
 * Builds and queues one bid alert email for a single project node of a metric snapshot. send
 * renders a JSP template with the project, its first quote's project model, a contact model and
 * two page links. createConversation then addresses the rendered HTML to the given users. The
 * template comes from the class's own resources unless a web workgroup preference is set, in which
 * case that workgroup's document is used. main is a command-line run that walks a stored snapshot
 * and sends one alert per project.
 */
package ingen.oasis.quotes.awi.tile.opportunity.metric;

import ingen.oasis.conversations.Conversation;
import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.awi.BootSequence;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.documents.Document;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.web.URLMaker;
import ingen.oasis.projects.awi.editor.model.Contact_model;
import ingen.oasis.projects.awi.editor.model.Project_model;
import ingen.oasis.quotes.awi.tile.opportunity.controldata.OpportunityParameters;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_USERS;
import istad.print.Styles;

import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;
import norian.web.jssp.JSSP;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class BidAlert
{
	UserContext context;
	METRIC metric;
	IXMLNode nProject;
	
	public BidAlert(UserContext context, METRIC metric, IXMLNode nProject)
	{
		this.context=context;
		this.metric=metric;
		this.nProject=nProject;
	}

	/**
	 * alUsers holds user IDs, and each one becomes a participant of the email.
	 */
	public void send(ArrayList<String> alUsers) throws Exception
	{
		JSSP jssp;
		// A blank or absent WEB_WORKGROUP_ID falls back to the BidAlert.jsp packaged beside this
		// class.
		if(NString.isBlank(context.getGlobalPreferences(null).get("WEB_WORKGROUP_ID", "")))
		{
			jssp = new JSSP(BidAlert.class, "BidAlert.jsp");
		}
		else
		{
			String strDocument = Document.getDocumentString(context, context.getGlobalPreferences(null).get("WEB_WORKGROUP_ID", ""), this, "BidAlert.jsp");
			jssp = new JSSP(strDocument);
		}
		jssp.setVariable("nProject", nProject);
		jssp.setVariable("styles", Styles.getInstance());
		IXMLNode nQuote = nProject.getNodeAtPath("Quotes.Quote");
		// pm stays null when the project has no Quotes.Quote child. The template then gets no pm
		// variable, and createConversation opens an unlinked conversation.
		Project_model pm = null;
		if(nQuote!=null)
		{
			pm = new Project_model(context, nQuote.getAttributeValue("uri"));
			jssp.setVariable("pm", pm);
		}
		jssp.setVariable("strUserID", "none");
		jssp.setVariable("cm", new Contact_model(context));
		URICreator uric=new URICreator(metric);
		// Both links are page URLs built from a page name and a URI joined by a colon.
		jssp.setVariable("urlOpportunityDetail", URLMaker.getInstance().getPageURL(context,"OpportunityDetail:" + uric.getURI()));
		jssp.setVariable("urlProject", URLMaker.getInstance().getPageURL(context,"ProjectSalesView:" + nProject.getAttributeValue("uri")));
		jssp.process();
		createConversation(alUsers, pm, jssp.getHTML());
	}
	
	/**
	 * Attaches the conversation to the quote's phase when one is known; otherwise it starts a
	 * standalone email conversation. Sending is deferred rather than immediate, and the subject is
	 * the project name followed by - BID ALERT.
	 */
	void createConversation(ArrayList<String> alUsers, Project_model projectModel, String strHTML) throws Exception
	{
		Conversation conversation=null;
		if(projectModel!=null && projectModel.getPhase()!=null)
		{
			conversation=new Conversation(context, ConversationType.EMAIL, projectModel.getPhase());
		}
		else
		{
			conversation=new Conversation(context);
			conversation.newConversation(ConversationType.EMAIL);
		}
		conversation.setTryToSendImmediately(false);
		for(String strUserID : alUsers)
		{
			CHSC_USERS user = CHSC_USERS.getUser(context, strUserID);
			conversation.addParticipant(user);
		}
		conversation.setSubject(nProject.getAttributeValue("name") + " - BID ALERT");
		conversation.send(strHTML);
	}

	/**
	 * Boots the system, reads the current snapshot of one fixed metric, and sends an alert for
	 * every node three levels below the root, nested as stage, status and project. Exits with 0 on
	 * success, or with 16 after logging an exception, so the run stops at the first failure.
	 */
	public static void main(String [] args)
	{
		try
		{
			SystemIntalizer.beforeDatabaseConnect();
			SystemIntalizer.getPreferencesPath();

			UserContext context = UserLogin.getContext();
			SystemIntalizer.prepareCaches(context.getAnyConnection());
			BootSequence.bootGUI(context);

			METRIC metric = METRIC.getMetric(context.getAnyConnection(), "DATA_EXTRACT", 5);
			METRIC_SNAPSHOT snap = metric.getCurrentSnapshot(context);
			String strXML = snap.getRawData(context);
			IXMLNode nRoot=DocReader.getInstance().parse(strXML,true);
			ArrayList<IXMLNode> alStages=nRoot.getChildren();
			if (alStages!=null)
			{
				for (IXMLNode stage:alStages)
				{
					ArrayList<IXMLNode> alStatus=stage.getChildren();
					if (alStatus!=null)
					{
						for (IXMLNode status:alStatus)
						{
							ArrayList<IXMLNode> alProjects=status.getChildren();
							if (alProjects!=null)
							{
								for (IXMLNode project:alProjects)
								{
									BidAlert b = new BidAlert(context, metric, project);
									// Parameters are reloaded for each project, and the tile's
									// viewer list serves as the recipient list.
									b.send(new OpportunityParameters(context, metric).getTileViewUserIDList());
								}
							}
						}
					}
				}
			}
			System.exit(0);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			System.exit(16);
		}
	}
}
