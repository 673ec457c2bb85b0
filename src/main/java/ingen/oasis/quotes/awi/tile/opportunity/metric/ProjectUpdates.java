/*
 * Collects the project XML nodes chosen for a group email and offers per-index accessors that a
 * JSP template reads to render the message. Project-level values come from attributes on the
 * project node, while quote-level values come from its "Quotes.Quote" node. The string quote
 * accessors return "" when that node is absent, but getProjectURL expects it to be present.
 * sendEmail ties each project's first transaction record to a new email conversation, adds the
 * tile view users as participants, renders "ProjectUpdate.jsp" with this object bound as "pu", and
 * sends the resulting HTML. Projects must all be added before sendEmail, because the template
 * reads them back from the same list.
 */
package ingen.oasis.quotes.awi.tile.opportunity.metric;

import ingen.oasis.conversations.Conversation;
import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.web.URLMaker;
import ingen.oasis.quotes.awi.tile.opportunity.controldata.OpportunityParameters;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.print.Styles;
import istad.sql.DBObject;

import java.util.ArrayList;

import norian.web.jssp.JSSP;
import norian.xml.doc.IXMLNode;

public class ProjectUpdates 
{
	/**
	 * Used only by getProjectURL to build page links; sendEmail works from its own context
	 * parameter instead.
	 */
	UserContext context;
	/**
	 * Keeps projects in insertion order; every nIndex argument is a position in this list, valid
	 * from 0 to getProjectCount() - 1.
	 */
	ArrayList<IXMLNode> alProjects = new ArrayList<IXMLNode>();
	
	public ProjectUpdates(UserContext ctx)
	{
		context = ctx;
	}
	
	public void addProject(IXMLNode nProject)
	{
		alProjects.add(nProject);
		
		return;
	}
	
	public int getProjectCount()
	{
		return(alProjects.size());
	}
	
	public String getProjectName(int nIndex)
	{
		return(alProjects.get(nIndex).getAttributeValue("name"));
	}

	public String getProjectRank(int nIndex)
	{
		return(alProjects.get(nIndex).getAttributeValue("rank"));
	}

	public String getProjectVeritical(int nIndex)
	{
		return(alProjects.get(nIndex).getAttributeValue("vertical"));
	}
	
	public String getPhaseName(int nIndex)
	{
		return(alProjects.get(nIndex).getAttributeValue("phase"));
	}
	
	public String getQuoter(int nIndex)
	{
		IXMLNode nQuote = alProjects.get(nIndex).getNodeAtPath("Quotes.Quote");
		
		return(nQuote==null ? "" : nQuote.getAttributeValue("quoter"));
	}

	public String getBidDate(int nIndex)
	{
		IXMLNode nQuote = alProjects.get(nIndex).getNodeAtPath("Quotes.Quote");
		
		return(nQuote==null ? "" : nQuote.getAttributeValue("bidDate"));
	}
	
	public String getFullProjectName(int nIndex)
	{
		// Joins name and phase with " - ", so name "Main St" and phase "Phase 2" give "Main St -
		// Phase 2".
		return(alProjects.get(nIndex).getAttributeValue("name") + " - " + alProjects.get(nIndex).getAttributeValue("phase"));
	}

	public String getFullQuoteNumber(int nIndex)
	{
		IXMLNode nQuote = alProjects.get(nIndex).getNodeAtPath("Quotes.Quote");
		
		return(nQuote==null ? "" : nQuote.getAttributeValue("FullQuoteNumber"));
	}
	
	public String getLocation(int nIndex)
	{
		IXMLNode nQuote = alProjects.get(nIndex).getNodeAtPath("Quotes.Quote");
		
		return(nQuote==null ? "" : nQuote.getAttributeValue("location"));
	}

	public String getLocationState(int nIndex)
	{
		IXMLNode nQuote = alProjects.get(nIndex).getNodeAtPath("Quotes.Quote");
		
		return(nQuote==null ? "" : nQuote.getAttributeValue("locationState"));
	}


	
	public String getProjectColor(int nIndex)
	{
		return(alProjects.get(nIndex).getAttributeValue("color"));
	}
	
	public String getEvent(int nIndex)
	{
		return(alProjects.get(nIndex).getAttributeValue("event"));
	}

	public IXMLNode getMyCustomers(int nIndex)
	{
		// Can be null when the quote or its customer list is missing; the role and name accessors
		// below read its children without a check, so callers loop up to getMyCustomerCount first.
		return(alProjects.get(nIndex).getNodeAtPath("Quotes.Quote.MyCustomers"));
	}

	public int getMyCustomerCount(int nIndex)
	{
		IXMLNode nCustomers = getMyCustomers(nIndex);
		
		// A missing customers node and a node with no child list both count as zero customers, so
		// a template loop over the count simply skips that project.
		return(nCustomers==null || nCustomers.getChildren()==null ? 0 : nCustomers.getChildren().size());
	}
	
	public String getMyCustomerRole(int nProjectIndex, int nCustomerIndex)
	{
		return(getMyCustomers(nProjectIndex).getChildren().get(nCustomerIndex).getAttributeValue("role"));
	}

	public String getMyCustomerName(int nProjectIndex, int nCustomerIndex)
	{
		return(getMyCustomers(nProjectIndex).getChildren().get(nCustomerIndex).getAttributeValue("name"));
	}
	

	public String getProjectURL(int nIndex) throws Exception
	{
		// Reads the quote's uri, not the project's, and prefixes the page name so URLMaker can
		// turn it into a link to the project sales view.
		String strURI = "ProjectSalesView:" + alProjects.get(nIndex).getNodeAtPath("Quotes.Quote").getAttributeValue("uri");
		
		return(URLMaker.getInstance().getPageURL(context, strURI));
	}
	 
	private String getProjectUri(int nProjectIndex)
	{
		// Reads the project node's own uri, which resolves the transaction record; getProjectURL
		// instead uses the quote's uri.
		String projectUri = alProjects.get(nProjectIndex).getAttributeValue("uri");
		
		return projectUri;
	}

	public boolean hasProjects()
	{
		return(!alProjects.isEmpty());
	}
	
	public void sendEmail(UserContext context, METRIC metric, OpportunityParameters params) throws Exception
	{
		Conversation conversation = new Conversation(context);
		conversation.setTryToSendImmediately(false);

		if(getProjectCount() > 0)
		{
			// Each project whose uri resolves to a record is linked as a transaction; a project
			// with no record is skipped, so the email still goes out.
			for(int idx = 0; idx < getProjectCount(); idx++)
			{
				String phaseUri = getProjectUri(idx);
				URIToObject uto = new URIToObject(phaseUri);
				DBObject dbo = uto.getFirstTransactionDBO(context);
				
				if(dbo != null)
				{
					conversation.addTransaction(dbo);
				}
			}
		}

		conversation.newConversation(ConversationType.EMAIL);
		
		// Every user on the tile view list becomes a participant; TakeAction uses the same list
		// for its text messages and bid alerts.
		for(String strUserID : params.getTileViewUserIDList())
		{
			CHSC_USERS chscUser = CHSC_USERS.getUser(context, strUserID);
			conversation.addParticipant(chscUser);
		}
		
		String strSubject = metric.getDisplayName() + " - Project Updates";
		JSSP jssp = new JSSP(ProjectUpdates.class, "ProjectUpdate.jsp");
		// Binding this object lets the template iterate the projects through the accessors above.
		jssp.setVariable("pu", this);
		jssp.setVariable("strSubject", strSubject);
		jssp.setVariable("styles", Styles.getInstance());
		URICreator uric = new URICreator(metric);
		// Link back to the metric's opportunity detail page, built from the metric's own URI.
		jssp.setVariable("urlOpportunityDetail", URLMaker.getInstance().getPageURL(context, "OpportunityDetail:" + uric.getURI()));
		jssp.process();

		conversation.setSubject(strSubject);
		conversation.send(jssp.getHTML());
	}
}
