/*
 * Backs the opportunity tile editor form: it resolves a URI to a tile's settings, serves and
 * accepts form values by key, and handles the Save, Back and Delete Tile buttons. setContext must
 * come before setURI. setURI loads the METRIC behind the URI into an OpportunityParameters object,
 * or creates fresh parameters when the URI resolves to something else. getValue and setValue both
 * read and write through that object. Keys map either to fixed settings or, through an event-,
 * action- or minSell- prefix, to per-quote-status settings. Action codes are shown as longer
 * labels and mapped back on input, and button presses save or delete the parameters inside a
 * transaction.
 */
package ingen.oasis.quotes.awi.tile.opportunity.editor;

import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.quotes.awi.tile.opportunity.controldata.OpportunityParameters;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.sql.DBObject;

import norian.math.BDMath;
import norian.util.Debug;
import norian.util.NString;

public class ControlEditorData implements IControlData, ActionListener
{
	UserContext context;
	String strURI;
	/**
	 * Stays null when the URI does not resolve to a METRIC; getBatchJobName then returns an empty
	 * string.
	 */
	METRIC metric;
	/**
	 * Set by setURI; getValue and setValue dereference it, so neither may run before a URI is set.
	 */
	OpportunityParameters param;
	
	public ControlEditorData()
	{
		
	}
	
	public void setContext(UserContext context)
	{
		this.context=context;
	}

	@Override
	public UserContext getContext()
	{
		return context;
	}

	@Override
	public void setURI(String uri) throws Exception
	{
		// The URI is stored before the lookup, so getURI returns it even if the lookup below
		// throws.
		strURI=uri;
		URIToObject uto=new URIToObject(strURI);
		// Uses context, so setContext must already have been called.
		DBObject dbo=uto.getFirstTransactionDBO(context);
		if (dbo instanceof METRIC)
		{
			metric=(METRIC)dbo;
			param=new OpportunityParameters(context, metric);
		}
		else
		{
			param = new OpportunityParameters(context);
		}
	}

	@Override
	public String getURI()
	{
		return strURI;
	}

	/**
	 * Returns the form value for a key, or null for displayLocation and for any key that no case
	 * or prefix handles; nRow is not used. Exact keys are matched before prefixes, so
	 * minSell-BidBoard reads the bid board minimum rather than the setting of a quote status named
	 * BidBoard.
	 */
	public Object getValue(String key, int nRow)
	{
		Object value=null;
		switch (key)
		{
		case "displayName":
			value=param.getDisplayName();
			break;
		case "displayLocation":
			break;
		case "userIds":
			value=param.getTileViewUserIDListString();
			break;
		case "bidDateMonthWindow":
			value=param.getBidDateMonthWindow();
			break;
		case "selectSalesAccount":
			value=param.getSalesAcountListString();
			break;
		case "actionAddBidBoard":
			value=convertActionToText(param.getAddBidBoardAction());
			break;
		case "actionAddImportantProject":
			value=convertActionToText(param.getAddImportantProjectAction());
			break;
		case "batchjobname":
			{
				value=getBatchJobName();
			}
			break;
		case "minSell-BidBoard":
			{
				value=param.getAddBidBoardMinSell();
			}
			break;
		case "minSell-ImportantProject":
			{
				value=param.getAddImportantProjectMinSell();
			}
			break;
		case "ignoreCustomerRoles":
			{
				value=param.getIgnoreCustomerRoles();
			}
			break;
		case "CSRs":
			{
				value=param.getTileCSRListAsString();
			}
			break;
		case "Verticals":
			{
				value=param.getTileVerticalListAsString();
			}
			break;
		case "Ranks":
			{
				value=param.getTileRankListAsString();
			}
			break;
		case "Quoters":
			{
				value=param.getTileQuoterListAsString();
			}
			break;
		// Prefixed keys carry a quote status ID after the dash; for example, action-7 reads the
		// action for status 7 and returns its label.
		default:
		{
			if (key.startsWith("event-"))
			{
				value=param.getSelectedQuoteStatusIDEvent(getStatusIDString(key));
			}
			else if (key.startsWith("action-"))
			{
				value=convertActionToText(param.getSelectedQuoteStatusIDAction(getStatusIDString(key)));
			}
			else if (key.startsWith("minSell-"))
			{
				value=param.getSelectedQuoteStatusIDMinSell(getStatusIDString(key));
			}
			break;
		}
		}
		return value;
	}
	
	/**
	 * Inverse of convertActionToText: maps a display label back to a stored action code. Null or
	 * an unrecognised label becomes Show; for example, Batch Email and Show gives Email, but any
	 * other text gives Show.
	 */
	String convertTextToAction(String text)
	{
		String strR="Show";
		if (text!=null)
		{
			switch (text)
			{
			case "Show Only":
				strR="Show";
				break;
			case "Batch Email and Show":
				strR="Email";
				break;
			case "Single Bid Alert Email and Show":
				strR="Bid Alert";
				break;
			case "TEXT and Show":
				strR="TEXT";
				break;
			default:
				break;
			}
		}
		return strR;
	}
	
	/**
	 * Maps a stored action code to the label the form shows. Null or any other code, Ignore
	 * included, becomes Show Only, so such a code is saved back as Show after a round trip through
	 * the form.
	 */
	String convertActionToText(String action)
	{
		String strR="Show Only";
		if (action!=null)
		{
			switch(action)
			{
			case "Show":
				strR="Show Only";
				break;
			case "Email":
				strR="Batch Email and Show";
				break;
			case "Bid Alert":
				strR="Single Bid Alert Email and Show";
				break;
			case "TEXT":
				strR="TEXT and Show";
				break;
			default:
					break;
			}
		}
		return strR;
	}
	
	/**
	 * Takes the text after the single dash in a key; for example, event-12 gives 12. A key with no
	 * dash, or with more than one dash such as event-1-2, gives ?.
	 */
	String getStatusIDString(String key)
	{
		String strR="?";
		String [] aData=NString.splitBy(key, '-');
		if (aData.length==2)
		{
			strR=aData[1];
		}
		return strR;
	}
	
	/**
	 * Writes a form value into param, casting each value to String; numeric fields are parsed from
	 * that text. As in getValue, exact keys win over prefixes, and displayLocation and unknown
	 * keys are ignored.
	 */
	public void setValue(String key, int nRow, Object value)
	{
		switch (key)
		{
		case "displayName":
			param.setDisplayName((String)value);
			break;
		case "displayLocation":
			break;
		case "bidDateMonthWindow":
			param.setBidDateMonthWindow(norian.math.Integer.parse((String)value));
			break;
		case "userIds":
			param.setTileViewUserIDList(getContext(),(String)value);
			break;
		case "selectSalesAccount":
			param.setSalesAccountList((String)value);
			break;
		case "actionAddBidBoard":
			param.setAddBidBoardAction(convertTextToAction((String)value));
			break;
		case "actionAddImportantProject":
			param.setAddImportantProjectAction(convertTextToAction((String)value));
			break;
		case "minSell-BidBoard":
			param.setAddBidBoardMinSell(BDMath.convert((String)value));
			break;
		case "minSell-ImportantProject":
			param.setAddImportantProjectMinSell(BDMath.convert((String)value));
			break;
		case "ignoreCustomerRoles":
			param.setIgnoreCustomerRoles((String)value);
			break;
		case "CSRs":
			param.setTileCSRList((String)value);
			break;
		case "Verticals":
			param.setTileVerticalList((String)value);
			break;
		case "Ranks":
			param.setTileRankList((String)value);
			break;
		case "Quoters":
			param.setTileQuoterList((String)value);
			break;
		default:
		{
			if (key.startsWith("event-"))
			{
				param.setSelectedQuoteStatusIDEvent(getStatusIDString(key),(String)value);
			}
			else if (key.startsWith("action-"))
			{
				param.setSelectedQuoteStatusIDAction(getStatusIDString(key),convertTextToAction((String)value));
			}
			else if (key.startsWith("minSell-"))
			{
				param.setSelectedQuoteStatusIDMinSell(getStatusIDString(key),BDMath.convert((String)value));
			}
			break;
		}
		}
	}

	/**
	 * Loads every quote status record over any available connection of the context.
	 */
	public CHSC_QUOTE_STATUS [] getQuoteStatusArray() throws Exception
	{
		return CHSC_QUOTE_STATUS.getAll(context.getAnyConnection());
	}

	/**
	 * Handles the editor buttons inside one transaction that is opened from context and closed
	 * when the block ends. Save and Save And Close behave the same way, and commands not listed
	 * here do nothing. Any exception is reported through context.notify, and the next page is then
	 * not changed.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e!=null)
		{
			try (UserContext contextT=context.startTransaction())
			{
				switch (e.getActionCommand())
				{
				case "Save":
				case "Save And Close":
					// Values are collected from the control registry before param is saved.
					e.getEnvironment().getControlRegistry().getValues();
					param.save(contextT);
					e.getEnvironment().setNextPage("MetricListPanel");
					break;
				case "Back":
					e.getEnvironment().setNextPage("MetricListPanel");
					break;
				case "Delete Tile":
					param.delete(contextT);
					e.getEnvironment().setNextPage("MetricListPanel");
					break;
				}
			}
			catch (Exception ex)
			{
				context.notify(e, "Error updating tile", ex);
			}
		}
	}

	/**
	 * Looks up the batch job tied to this tile's metric in its own transaction. Returns an empty
	 * string when there is no context, no metric, no matching job, or an error; an error is logged
	 * rather than thrown.
	 */
	private Object getBatchJobName() 
	{
		if(getContext()!=null && metric!=null)
		{
			try(UserContext contextT = getContext().startTransaction())
			{
				BATCH_JOB batchJob = BATCH_JOB.getBatchByMetricIdAndDbId(contextT.getAnyConnection(), metric.getDBID(), metric.getMetricID());
				if(batchJob!=null)
				{
					return batchJob.getJobName();
				}
				else return "";
			}catch(Exception ex)
			{
				Debug.getInstance().log(ex);
				return "";
			}
		}
		return "";
	}
}
