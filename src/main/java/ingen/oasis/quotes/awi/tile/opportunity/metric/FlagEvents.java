/*
 * Decides, for each project in a freshly built opportunity tree, whether something notable
 * happened since the last run and which action should follow, by comparing the project with the
 * stored History. setCurrentRooot must run first, because it sets the after-hours and batch-email
 * flags that isDoItNowAction reads and records run dates on the new root. evaluateEvents then
 * copies earlier flag dates from history and applies the event configured for the status. Last, it
 * applies the tile's bid board and important project actions, writing event and action attributes
 * onto the project node.
 */
package ingen.oasis.quotes.awi.tile.opportunity.metric;

import ingen.oasis.quotes.awi.tile.opportunity.controldata.OpportunityParameters;

import istad.chs.UserContext;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class FlagEvents
{
	/**
	 * Action codes; Show, Email, Bid Alert and TEXT are the same codes the editor maps to labels.
	 */
	public static final String ACTION_IGNORE="Ignore";
	public static final String ACTION_SHOW="Show";
	public static final String ACTION_BATCH_EMAIL="Email";
	public static final String ACTION_BID_ALERT="Bid Alert";
	public static final String ACTION_TEXT="TEXT";
	
	private final History history;
	static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Hour of day after which a run counts as after hours. The check is strictly greater, so only
	 * hours 22 and 23 qualify.
	 */
	static final int AFTER_HOURS=21;
	/**
	 * With these defaults, and until setCurrentRooot changes them, Email actions are never due,
	 * because isDoItNowAction needs after hours and no batch run today.
	 */
	boolean bIsAfterHours=false;
	boolean bBatchEmailRanToday=true;

	public FlagEvents(History history)
	{
		this.history=history;
	}

	public void setCurrentRooot(IXMLNode nCurrentRoot)
	{
		Calendar cal=Calendar.getInstance();
		int nHour;

		nHour=cal.get(Calendar.HOUR_OF_DAY);
		// The last dates are copied forward first, so the new root keeps them when this run
		// changes nothing.
		nCurrentRoot.setAttribute("LastAfterHours",history.getLastAfterHours());
		// Example: a run at 22:15 whose history shows yesterday as the last after-hours date sets
		// bIsAfterHours and records today. A second run at 23:00 finds today's date and leaves the
		// flag false.
		if (nHour>AFTER_HOURS)
		{
			String strThisAfterHours=sdf.format(cal.getTime());
			String strLastAfterHours=history.getLastAfterHours();
			if (!NString.equals(strThisAfterHours, strLastAfterHours))
			{
				bIsAfterHours=true;
				nCurrentRoot.setAttribute("LastAfterHours",strThisAfterHours);
				Debug.getInstance().log("*** AFTER HOURS PROCESSING! ***");
			}
		}
		
		nCurrentRoot.setAttribute("LastBatchEmailRun",history.getLastBatchEmailRun());
		
		String strToday=sdf.format(DateUtil.today());
		String strLastRun=history.getLastBatchEmailRun();
		// Batch email is enabled at most once per date, and only in a run that opened the
		// after-hours window.
		if (bIsAfterHours && !NString.equals(strToday,strLastRun))
		{
			bBatchEmailRanToday=false;
			nCurrentRoot.setAttribute("LastBatchEmailRun",strToday);
			Debug.getInstance().log("*** BATCH EMAIL ENABLED RUN ***");
		}
	}
	
	/**
	 * Copies one attribute only when history has it, so a missing history value never clears the
	 * node's own value.
	 */
	void copyIf(IXMLNode nProjectHistory, IXMLNode nProject, String attributeName)
	{
		if (nProjectHistory.getAttributeValue(attributeName)!=null)
			nProject.setAttribute(attributeName, nProjectHistory.getAttributeValue(attributeName));
	}
	
	/**
	 * Email actions are due only in the once-a-day after-hours batch run; every other action, null
	 * included, is due at once.
	 */
	boolean isDoItNowAction(String strAction)
	{
		boolean bResult=false;

		if (NString.equals(strAction,"Email"))
		{
			bResult=bIsAfterHours && !bBatchEmailRanToday;
		}
		else
		{
			bResult=true;
		}
		
		return bResult;
	}
	
	/**
	 * strEvent is the event configured for the project's quote status and strAction is its action.
	 * The bid board and important project blocks after the switch run whatever strEvent is, and
	 * they overwrite any event and action the switch set.
	 */
	public void evaluateEvents(UserContext context, OpportunityParameters param, String strEvent, String strAction, IXMLNode nProject)
	{
		String strLastStatusHistory, strStatus;
		String strBidBoard, strBidBoardHistory, strImportantProject, strImportantProjectHistory;
		
		IXMLNode nProjectHistory=history.getProjectByPhaseURI(nProject.getAttributeValue("uri"));
		if (nProjectHistory!=null)
		{
			// Earlier flag dates are carried onto the new node, so each run keeps the date on
			// which a flag was first set.
			copyIf(nProjectHistory, nProject, "AddMyCustomer");
			copyIf(nProjectHistory, nProject, "AddBidBoard");
			copyIf(nProjectHistory, nProject, "AddImportantProject");
			copyIf(nProjectHistory, nProject, "SendBidAlert");
			copyIf(nProjectHistory, nProject, "SendGroupEmail");
			copyIf(nProjectHistory, nProject, "SendText");
		}
		switch (strEvent)
		{
		case "Ignore":
			// do nothing.
			break;
		case "Add My Customer":
			// Customer events are checked only in the after-hours run, and a project with no
			// history counts as New.
			if (bIsAfterHours)
			{
				if (nProjectHistory==null)
				{
					// new project with my customer!
					nProject.setAttribute("event", "New");
					nProject.setAttribute("action", strAction);
					nProject.setAttribute("AddMyCustomer", sdf.format(context.getDBTime()));
				}
				else
				{
					// Existing project, is it a new customer?
					evaluateNewCustomers(strAction, nProject, nProjectHistory);
				}
			}
			break;
		case "Bid Board":
			if (isDoItNowAction(strAction))
			{
				strBidBoard=nProject.getAttributeValue("bidBoard");
				if (NString.equals(strBidBoard,"Y"))
				{
					if (nProjectHistory==null)
					{
						// new project is a bid board item
						nProject.setAttribute("event", "Bid");
						nProject.setAttribute("action", strAction);
						nProject.setAttribute("AddBidBoard", sdf.format(context.getDBTime()));
					}
					else
					{
						// is it a new bid board item?
						strBidBoardHistory=nProjectHistory.getAttributeValue("bidBoard");
						// Fires only when the flag differs from history; for example, history N
						// and current Y.
						if (!NString.equals(strBidBoard, strBidBoardHistory))
						{
							// existing project becomes a bid board!
							nProject.setAttribute("event", "Bid");
							nProject.setAttribute("action", strAction);
							nProject.setAttribute("AddBidBoard", sdf.format(context.getDBTime()));
						}
					}
				}
			}
			break;
		case "Important Project":
			if (isDoItNowAction(strAction))
			{
				strImportantProject=nProject.getAttributeValue("importantProject");
				if (NString.equals(strImportantProject,"Y"))
				{
					if (nProjectHistory==null)
					{
						// new project is an important project
						nProject.setAttribute("event", "Bid");
						nProject.setAttribute("action", strAction);
						nProject.setAttribute("AddImportantProject", sdf.format(context.getDBTime()));
					}
					else
					{
						// Existing project, is the important flag new?
						strImportantProjectHistory=nProjectHistory.getAttributeValue("importantProject");
						if (!NString.equals(strImportantProject, strImportantProjectHistory))
						{
							// Yes, new important flag is set
							nProject.setAttribute("event", "Bid");
							nProject.setAttribute("action", strAction);
						}
					}
				}
			}
			break;
		case "Enter Status":
			{
				strLastStatusHistory=null;
				// A project without a Quotes.Quote child has no status.
				IXMLNode nQuote=nProject.getNodeAtPath("Quotes.Quote");
				strStatus=nQuote==null ? null : nQuote.getAttributeValue("status");
				if (nProjectHistory!=null)
				{
					strLastStatusHistory=nProjectHistory.getAttributeValue("last-status");
					// last-status is carried forward even when the status is unchanged, so the
					// next run can compare against it.
					nProject.setAttribute("last-status", strLastStatusHistory);
				}
				// Example: history last-status Open with current status Won gives Change status
				// from Open to Won. A new project with status Open gives Change status to Open,
				// and two nulls compare equal and raise nothing.
				if (!NString.equals(strStatus,strLastStatusHistory) && isDoItNowAction(strAction))
				{
					String strEventMessage="Change status";
					if (!NString.blank(strLastStatusHistory))
						strEventMessage+= " from " + strLastStatusHistory;
					if (!NString.blank(strStatus))
						strEventMessage+= " to " + strStatus;

					// status has changed
					nProject.setAttribute("event", strEventMessage);
					nProject.setAttribute("action", strAction);
					nProject.setAttribute("last-status", strStatus);
				}
			}
			break;
		}

		// This block and the next write the tile-wide actions, but their timing gate still checks
		// strAction, the status action passed in.
		String strAddBidBoardAction = param.getAddBidBoardAction();
		
		if(!NString.equals(strAddBidBoardAction, ACTION_SHOW))
		{
			strBidBoard=nProject.getAttributeValue("bidBoard");
			if (NString.equals(strBidBoard,"Y") && isDoItNowAction(strAction))
			{
				if (nProjectHistory==null)
				{
					// new project is a bid board item
					nProject.setAttribute("event", "Bid");
					nProject.setAttribute("action", strAddBidBoardAction);
					nProject.setAttribute("AddBidBoard", sdf.format(context.getDBTime()));
				}
				else
				{
					// is it a new bid board item?
					strBidBoardHistory=nProjectHistory.getAttributeValue("bidBoard");
					if (!NString.equals(strBidBoard, strBidBoardHistory))
					{
						// existing project becomes a bid board!
						nProject.setAttribute("event", "Bid");
						nProject.setAttribute("action", strAddBidBoardAction);
						nProject.setAttribute("AddBidBoard", sdf.format(context.getDBTime()));
					}
				}
			}
		}
		
		String strAddImportantProjectAction = param.getAddImportantProjectAction();
		if (!NString.equals(strAddImportantProjectAction, ACTION_SHOW))
		{
			strImportantProject=nProject.getAttributeValue("importantProject");
			if (NString.equals(strImportantProject,"Y") && isDoItNowAction(strAction))
			{
				if (nProjectHistory==null)
				{
					// new project is an important project
					nProject.setAttribute("event", "Bid");
					nProject.setAttribute("action", strAddImportantProjectAction);
					nProject.setAttribute("AddImportantProject", sdf.format(context.getDBTime()));
				}
				else
				{
					// Existing project, is the important flag new?
					strImportantProjectHistory=nProjectHistory.getAttributeValue("importantProject");
					if (!NString.equals(strImportantProject, strImportantProjectHistory))
					{
						// Yes, new important flag is set
						nProject.setAttribute("event", "Bid");
						nProject.setAttribute("action", strAddImportantProjectAction);
						nProject.setAttribute("AddImportantProject", sdf.format(context.getDBTime()));
					}
				}
			}
		}
	}
	
	private void evaluateNewCustomers(String strAction, IXMLNode nProject, IXMLNode nProjectHistory)
	{
		// Flags each customer on the first quote that is not marked Loss and whose name history
		// does not record for this project. The project's event then becomes Customer Added, with
		// the status action.
		IXMLNode nMyCustomers = nProject.getNodeAtPath("Quotes.Quote.MyCustomers");
		if (nMyCustomers!=null && nMyCustomers.getChildren()!=null && nMyCustomers.getChildren()!=null)
		{
			for (IXMLNode nCustomer : nMyCustomers.getChildren())
			{
				if (!NString.equals(nCustomer.getAttributeValue("winLoss"), "Loss") && !history.doesProjectHaveCustomer(nProjectHistory, nCustomer.getAttributeValue("name")))
				{
					nCustomer.setAttribute("event", "Added");
					nProject.setAttribute("event", "Customer Added");
					nProject.setAttribute("action", strAction);
				}
			}
		}
	}
}
