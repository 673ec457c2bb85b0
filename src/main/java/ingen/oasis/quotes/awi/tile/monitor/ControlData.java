/*
 * Backs the quote monitor tile's editor and view pages. setURI chooses whether the page edits an
 * existing metric, clones one as a template, or starts a blank tile, and it builds the Parameters
 * that every later getter and setter goes through. Page controls read fields by key through
 * getValue and write them through setValue. actionPerformed then saves those parameters, restarts
 * the metric's batch job and returns home. History and the sent-email table are built on first
 * request and then cached.
 */
package ingen.oasis.quotes.awi.tile.monitor;

import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.tile.batchjob.MetricBatchJobEditor;
import ingen.oasis.quotes.awi.tile.monitor.results.History;
import ingen.oasis.quotes.awi.tile.monitor.results.ResultQuote;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.print.Styles;
import istad.sql.SQLTableModel;

import norian.sql.Quote;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

public class ControlData extends ingen.oasis.core.metric.util.ControlData implements ActionListener
{	private Parameters parms;
	String strSelectedIssue;
	History history;
	CHSC_QUOTE quoteSelected;

	/**
	 * These are set only from URI elements. setURI clones a template only when both are present
	 * and the id is zero or more, so -1 means there is no template.
	 */
	private String strNewTileLikeDbId = null;
	private int nNewTileLikeMetricId = -1;


	SQLTableModel modelSentEmails;

	/**
	 * Returns null when no quote was selected. Otherwise it looks up the selected quote by DBID
	 * and quote id in the snapshot history.
	 */
	public ResultQuote getSelectedQuoteResult(UserContext context) throws Exception
	{	ResultQuote rq = null;
		if (quoteSelected != null)
			rq = getHistory(context).getQuote(quoteSelected.getDBID(), quoteSelected.getQuoteID());
		return rq;
	}

	@Override
	public void setURI(String uri) throws Exception
	{	super.setURI(uri);
		// This and the steps below read strURI and context only after super.setURI has run.
		URIToObject uto = new URIToObject(strURI);
		metric = (METRIC) uto.getFirstTransactionDBO(context);
		METRIC metricLike = null;

		if (!NString.isBlank(uto.getURIElementAfter(NEW_TILE_LIKE_DBID)))
			strNewTileLikeDbId = uto.getURIElementAfter(NEW_TILE_LIKE_DBID);
		if (!NString.isBlank(uto.getURIElementAfter(NEW_TILE_LIKE_METRIC_ID)))
			nNewTileLikeMetricId = Integer.parseInt(uto.getURIElementAfter(NEW_TILE_LIKE_METRIC_ID));

		if (getMetric() != null)
		{	parms = new Parameters(context, metric);
			super.metric = metric;
		}
		else if (strNewTileLikeDbId != null && nNewTileLikeMetricId >= 0)
		{	// new tile based on a copy of an existing metric
			// Template branch: the clone, not the source metric, gets the Parameters. Its display
			// name is prefixed, so a source named "Late Quotes" becomes "New Like - Late Quotes".
			metricLike = METRIC.getMetric(context.getAnyConnection(),strNewTileLikeDbId,nNewTileLikeMetricId);
			super.metric = metricLike.getClone(context);

			parms = null;
			parms = new Parameters(context,super.metric);

			parms.setDisplayName("New Like - " + metricLike.getDisplayName());
		}
		else
		{	parms = new Parameters(context);
			getParms().setDisplayName("New Quote Monitor Tile");
		}
		// Index 1 selects the second transaction object in the URI. When it is null,
		// getSelectedQuoteResult returns null.
		strSelectedIssue = getURIToObject().getURIElementAfter("Issue");
		quoteSelected = (CHSC_QUOTE) getURIToObject().getTransactionDBO(context, 1);
	}

	public String getMetricRelativeURL()
	{
		return "metric:" + Internet.normalize(metric.getDBID()) + ":" + metric.getMetricID();
	}

	public String getSelectedIssue()
	{	return strSelectedIssue;
	}

	/**
	 * Fixed keys map onto Parameters. Any other key is answered as a boolean flag if Parameters
	 * lists it, and otherwise by the parent. An exception from any branch is logged and null is
	 * returned.
	 */
	@Override
	public Object getValue(String key, int nRow)
	{	Object o = null;
		try
		{	switch(key)
			{	case "displayName":				o = getParms().getDisplayName(); 					break;
				case "displayLocation":			o = getParms().getTileLocation(context);			break;
				case "userIds":					o = getParms().getUserIDs(context); 				break;
				case "workGroups":
				case "quoters":
				case "minSell":
				case "maxSell":
				case "minLevel1":
				case "maxLevel1":
				case "minLevel2":
				case "maxLevel2":
				case "minLevel3":
				case "maxLevel3":				o = getParms().getStringParameter(key);				break;
				// Formats the current snapshot's update date with the shared Styles instance; the
				// "" prefix turns it into a String.
				case "UpdateDate":				o = "" + Styles.getInstance().DFormatTime(getSnapshot().getUpdateDate());		break;
				case "SentEmails":				o = getSentEmails();								break;
				default:
				{	if (parms.isBooleanParam(key))							// handle common boolean parameters in metric
					{	o = parms.getBooleanParameter(key);
						break;
					}
					o = super.getValue(key, nRow);							// otherwise delegate to the parent
				}	break;
			}
		}
		catch (Exception ex)
		{	Debug.getInstance().log(ex);
		}
		return o;
	}

	/**
	 * Builds the model on the first call and returns the same instance afterwards. Rows join each
	 * conversation to its recipients and, where a matching user exists, that user's names. Only
	 * conversations linked to this metric's DBID and metric id are included.
	 */
	SQLTableModel getSentEmails() throws Exception
	{
		if (modelSentEmails == null)
		{	Quote q = Quote.getInstance(getContext().getAnyConnection());
			String strQuery = "select h.CreateDate, h.Subject, u.FirstName,u.LastName, r.NotificationType, r.SendError\n"
					+ "FROM CONVERSATION_HEADER h\n"
					+ "JOIN CONVERSATION_TRANSACTION t\n"
					+ "  ON h.DBID = t.DBID\n"
					+ "  AND h.ConversationID = t.ConversationID\n"
					+ "JOIN CONVERSATION_MESSAGE_RECIPIENT r\n"
					+ "  ON h.DBID = r.DBID\n"
					+ "  AND h.ConversationID = r.ConversationID\n"
					+ "LEFT OUTER JOIN CHSC_USERS u\n"
					+ "  ON r.UserID = u.UserID\n"
					+ "WHERE t.ParentType = 32\n"
					+ "  AND t.ParentDBID = " + q.quote(metric.getDBID()) + "  AND t.ParentID = " + metric.getMetricID();
			modelSentEmails = new SQLTableModel(getContext().getAnyConnection(), strQuery);
		}
		return modelSentEmails;
	}

	/**
	 * Uses the same keys as getValue. The string keys need a String value, and any other type
	 * raises ClassCastException. For any other key only a Boolean is passed on, and Parameters
	 * ignores keys it does not list.
	 */
	public void setValue(String key, int nRow, Object o)
	{	if (key != null)
		{	switch(key)
			{	case "displayName":				getParms().setDisplayName((String)o); 					break;
				case "displayLocation":			getParms().setTileLocation((String)o); 					break;
				case "userIds":					getParms().setUserIDs((String)o); 						break;
				case "workGroups":
				case "quoters":
				case "minSell":
				case "maxSell":
				case "minLevel1":
				case "maxLevel1":
				case "minLevel2":
				case "maxLevel2":
				case "minLevel3":
				case "maxLevel3":				getParms().setStringParameter(key, (String) o);	break;
				default:														// delegate to the parameter object
				{	if (o instanceof Boolean)									// handle common boolean parameters in metric
						getParms().setBooleanParameter(key, (Boolean) o);
					break;
				}
			}
		}
	}

	/**
	 * On Save, the registry values are gathered before the parameters are saved, and the batch job
	 * is then restarted with the saved metric. Any exception, including the NullPointerException
	 * from a null command, is reported through context.notify, and setNextPage is then skipped.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e != null)
		{	try
			{	switch (e.getActionCommand())
				{	case "Save":
				{	e.getEnvironment().getControlRegistry().getValues();
					getParms().save(context);
					MetricBatchJobEditor.restartBatchJob(context, getParms().getMetric());
					e.getEnvironment().setNextPage("Home");
				} break;
				case "Back":	{	e.getEnvironment().setNextPage("Home");	}	break;
				default:		{						}	break;
			}	}
			catch (Exception ex)
			{	context.notify(e,"Error processing action",ex);
			}
		}
	}

	/**
	 * The context is used only when the History is first built; later calls return the cached
	 * instance.
	 */
	public History getHistory(UserContext context) throws Exception
	{	if (history == null)
			history = new History(context, getSnapshot());
		return history;
	}

	public Parameters getParms()
	{	return parms;
	}

	public String getEditorURI()
	{	URICreator uc = new URICreator();
		uc.add(getMetric());
		return "QuoteMonitorTileEditor:" + uc.getURI();
	}

	/**
	 * Builds an editor URI carrying the two template elements that setURI reads back to clone this
	 * metric. Returns null when there is no metric or it has no DBID.
	 */
	public String getNewTileLikeEditorURI()
	{	String strUrl = null;
		if (getEditorURI() != null && metric != null && metric.getDBID() != null)
		{	strUrl = "QuoteMonitorTileEditor:" + NEW_TILE_LIKE_DBID + "=" + metric.getDBID() + "&" + NEW_TILE_LIKE_METRIC_ID + "=" + metric.getMetricID();
		}
		return strUrl;
	}

	public String getNewTileLikeDbId()
	{	return strNewTileLikeDbId;
	}
}
