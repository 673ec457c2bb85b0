/*
 * Keeps an opportunity tile's settings as an XML tree (nRoot) plus a TileViewParameters for its
 * view, and persists both into a METRIC record. One constructor builds defaults from the user
 * context. The other loads from a saved metric and falls back to defaults when the stored view
 * node or calculation string is empty. Both end by merging default entries for quote statuses.
 * List sections of nRoot (viewers, selected sales accounts and quote statuses, CSRs, verticals,
 * ranks, quoters) are created on first access, deduplicated by key and exchanged as
 * semicolon-joined strings. save writes everything into the metric, replaces the metric's banners
 * with one per viewer and registers a batch job.
 */
package ingen.oasis.quotes.awi.tile.opportunity.controldata;

import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.MetricUI;
import ingen.oasis.core.reportTile.parameters.TileViewParameters;
import ingen.oasis.interapp.tile.batchjob.BatchJobCycles;
import ingen.oasis.interapp.tile.batchjob.MetricBatchJobEditor;
import ingen.oasis.quotes.awi.tile.opportunity.OpportunityTile;
import ingen.oasis.quotes.awi.tile.opportunity.metric.OpportunityMetric;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.print.Styles;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.math.BDMath;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class OpportunityParameters
{
	/**
	 * Stays null for a tile built from the user context alone until save creates a new METRIC.
	 */
	METRIC metric;
	/**
	 * Calculation parameter tree; save serializes it into the metric's calculation parameters, and
	 * the METRIC constructor parses it back from that string.
	 */
	IXMLNode nRoot;
	TileViewParameters tvp;

	/**
	 * initTileViewParameters must run first, because initCalculationParameters calls
	 * setDisplayName, which also writes into tvp.
	 */
	public OpportunityParameters ( UserContext uc ) throws SQLException
	{
		super (  );

		initTileViewParameters ( uc );

		initCalculationParameters ( uc );
	}

	final void initTileViewParameters ( UserContext uc )
	{
		// Initial display name is "Opportunity Tile", with the database time formatted through
		// Styles.
		tvp = new TileViewParameters ( new OpportunityTile (  ),				"Opportunity Tile",		Styles.getInstance (  ).DFormat ( uc.getDBTime (  ) ) );
	}
	
	/**
	 * Replaces nRoot with an empty node, then seeds defaults: a six-month window, the display
	 * name, the current user as sole viewer, the user's account as the selected sales account and
	 * default quote-status entries.
	 */
	final void initCalculationParameters ( UserContext uc ) throws SQLException
	{
		this.nRoot = new XMLNode (  );

		setBidDateMonthWindow ( 6 );

		setDisplayName ( "Opportunity Tile" );

		addTileViewUserID ( uc.getUserID (  ) );

		// With no user object, no sales account is preselected.
		if ( uc.getUser (  ) != null )
		{
			addSelectedSalesAccount ( uc.getUser(  ).getAccountID(  ) );
		}

		mergeCurrentQuoteStatusIDs ( uc );
	}

	public void setAddBidBoardAction ( String strAction )
	{
		nRoot.setAttribute ( "AddBidBoardAction",			strAction );
	}

	public String getAddBidBoardAction (  )
	{
		return ( nRoot.getAttributeValue ( "AddBidBoardAction" ) );
	}

	public void setAddBidBoardMinSell ( BigDecimal bdMinSell )
	{
		// Stored as decimal text and read back through BDMath.convert.
		nRoot.setAttribute ( "AddBidBoardMinSell",			"" + bdMinSell );
	}

	public BigDecimal getAddBidBoardMinSell (  )
	{
		return ( BDMath.convert ( nRoot.getAttributeValue ( "AddBidBoardMinSell" ) ) );
	}

	public void setAddImportantProjectAction ( String strAction )
	{
		nRoot.setAttribute ( "AddImportantProjectAction",			strAction );
	}

	public String getAddImportantProjectAction (  )
	{
		return ( nRoot.getAttributeValue ( "AddImportantProjectAction" ) );
	}

	public void setAddImportantProjectMinSell ( BigDecimal bdMinSell )
	{
		nRoot.setAttribute ( "AddImportantProjectMinSell",			"" + bdMinSell );
	}

	public BigDecimal getAddImportantProjectMinSell (  )
	{
		return ( BDMath.convert ( nRoot.getAttributeValue ( "AddImportantProjectMinSell" ) ) );
	}


	public String getIgnoreCustomerRoles (  )
	{
		// The value is trimmed on read only; setIgnoreCustomerRoles stores the string exactly as
		// given.
		return ( NString.trim ( nRoot.getAttributeValue ( "IgnoreCustomerRoles" ) ) );
	}

	public void setIgnoreCustomerRoles ( String strNames )
	{
		nRoot.setAttribute ( "IgnoreCustomerRoles",			strNames );
	}

	/**
	 * Restores a saved tile. tvp is settled before nRoot, because the default branch for nRoot
	 * writes the display name into tvp.
	 */
	public OpportunityParameters (
		UserContext uc,
		METRIC metric
	) throws Exception
	{
		super (  );

		this.metric = metric;

		IXMLNode ntvp = metric.getTileViewParametersNode (  );

		// A missing view node, or one without children, is treated as never configured.
		if ( ntvp == null || ntvp.getChildren (  ) == null )
		{
			initTileViewParameters ( uc );
		}

		else
		{
			tvp = new TileViewParameters ( ntvp, Styles.getInstance (  ).DFormat ( uc.getDBTime (  ) ) );
		}

		String strCalculationParameters = metric.getCalculationParameters (  );

		// A blank calculation string means the defaults are rebuilt. Otherwise the saved tree is
		// parsed as is.
		if ( NString.blank ( strCalculationParameters ) )
		{
			initCalculationParameters ( uc );
		}

		else
		{
			nRoot = DocReader.getInstance (  ).parse ( strCalculationParameters, false );
		}

		// Runs for both branches. For a parsed tree it adds defaults for statuses created after
		// the last save. After initCalculationParameters it finds every status already set and
		// changes nothing.
		mergeCurrentQuoteStatusIDs ( uc );
	}

	final void mergeCurrentQuoteStatusIDs (
		UserContext uc
	) throws SQLException
	{
		// Reads every quote status through any connection; ids are keyed in the tree as decimal
		// text, e.g. status 7 becomes id "7".
		CHSC_QUOTE_STATUS[] aqs = CHSC_QUOTE_STATUS.getAll ( uc.getAnyConnection (  ) );

		for ( CHSC_QUOTE_STATUS s:aqs )
		{
			String strID = "" + s.getQuoteStatusID (  );

			// A status already carrying an action or an event is left alone, so saved choices
			// survive; only statuses new since the last save get a default.
			String strAction = getSelectedQuoteStatusIDAction ( strID );

			if ( strAction == null && getSelectedQuoteStatusIDEvent ( strID ) == null )
			{
				// Closed, loss-counted and "Abandoned" statuses default to "Ignore"; every other
				// new status gets only an event and no action.
				if ( s.isClosed (  ) || s.isCalculateAsLoss (  ) || s.getName ().equals ( "Abandoned" ) )
				{
					setSelectedQuoteStatusIDAction ( strID, "Ignore" );
				}

				else
				{
					setSelectedQuoteStatusIDEvent ( strID, "Add My Customer" );
				}
			}
		}
	}

	public TileViewParameters getTileViewParameters (  )
	{
		return ( tvp );
	}

	/**
	 * Keeps the stored attribute and the view's display name in step; tvp must already exist.
	 */
	public void setDisplayName ( String strName )
	{
		nRoot.setAttribute ( "display", strName );

		tvp.setDisplayName ( strName );
	}

	public String getDisplayName (  )
	{
		return ( nRoot.getAttributeValue ( "display" ) );
	}

	public int getBidDateMonthWindow (  )
	{
		// The window is kept as text in "monthWindow" and parsed on each read; fresh tiles default
		// to 6.
		return ( norian.math.Integer.parse ( nRoot.getAttributeValue ( "monthWindow" ) ) );
	}

	public void setBidDateMonthWindow ( int iMonths )
	{
		nRoot.setAttribute ( "monthWindow", "" + iMonths );
	}


	/**
	 * Get-or-create: even read-only callers add an empty TileViewUsers child to nRoot on first
	 * access.
	 */
	IXMLNode getTileViewUsersNode (  )
	{
		IXMLNode nUsers = nRoot.getNodeAtPath ( "TileViewUsers" );

		if ( nUsers == null )
		{
			nUsers = nRoot.addNew (  );

			nUsers.setNodeName ( "TileViewUsers" );
		}

		return ( nUsers );
	}

	/**
	 * A user id already present is not added again, so repeated calls leave one User entry.
	 */
	public void addTileViewUserID ( String strUserID )
	{
		IXMLNode nUsers = getTileViewUsersNode (  );

		IXMLNode nUser = nUsers.getFirstChildWithAttribute ( "id", strUserID );

		if ( nUser == null )
		{
			nUser = nUsers.addNew (  );

			nUser.setNodeName ( "User" );

			nUser.setAttribute ( "id", strUserID );
		}
	}

	public void clearTileUserIDs (  )
	{
		getTileViewUsersNode (  ).removeAllChildren (  );
	}

	/**
	 * Ids come back in child order; the list is empty, never null, when there are no children.
	 */
	public ArrayList<String> getTileViewUserIDList (  )
	{
		ArrayList<String> al = new ArrayList<String> (  );

		IXMLNode nUsers = getTileViewUsersNode (  );

		if ( nUsers.getChildren (  ) != null )
		{
			for ( IXMLNode n:nUsers.getChildren (  ) )
			{
				al.add ( n.getAttributeValue ( "id" ) );
			}
		}

		return ( al );
	}

	/**
	 * Joins ids with ";", e.g. ["a","b","c"] gives "a;b;c". An empty list returns null, not an
	 * empty string.
	 */
	public String getTileViewUserIDListString (  )
	{
		String strResult = null;

		for ( String strID:getTileViewUserIDList (  ) )
		{
			if ( strResult == null )
			{
				strResult = strID;
			}

			else
			{
				strResult += ( ";" + strID );
			}
		}

		return ( strResult );
	}

	/**
	 * Replaces the whole viewer list. Blank input resets it to the current user alone instead of
	 * leaving it empty.
	 */
	public void setTileViewUserIDList (
		UserContext uc,
		String strUserIDs
	)
	{
		clearTileUserIDs (  );

		if ( !NString.blank ( strUserIDs ) )
		{
			for ( String s:NString.tokenize ( strUserIDs, ";" ) )
			{
				addTileViewUserID ( s );
			}
		}
		
		else
		{
			addTileViewUserID ( uc.getUserID (  ) );
		}
	}

	// SelectedSalesAccountIDs

	IXMLNode getSelectionNode (  )
	{
		// Shared parent of the SalesAccounts and QuoteStatusIDs sections, created on first access.
		IXMLNode nUsers = nRoot.getNodeAtPath ( "Selection" );

		if ( nUsers == null )
		{
			nUsers = nRoot.addNew (  );

			nUsers.setNodeName ( "Selection" );
		}

		return ( nUsers );
	}

	/**
	 * Creates Selection and then SalesAccounts as needed, so the result is non-null.
	 */
	IXMLNode getSelectedSalesAccountsNode (  )
	{
		IXMLNode nSelection = getSelectionNode (  );

		IXMLNode nSalesAccounts = nSelection.getNodeAtPath ( "SalesAccounts" );

		if ( nSalesAccounts == null )
		{
			nSalesAccounts = nSelection.addNew (  );

			nSalesAccounts.setNodeName ( "SalesAccounts" );
		}

		return ( nSalesAccounts );
	}

	public void addSelectedSalesAccount ( String strAccountID )
	{
		IXMLNode nAccounts = getSelectedSalesAccountsNode (  );

		IXMLNode nAccount = nAccounts.getFirstChildWithAttribute ( "id", strAccountID );

		if ( nAccount == null )
		{
			nAccount = nAccounts.addNew (  );

			nAccount.setNodeName ( "SalesAccount" );

			nAccount.setAttribute ( "id", strAccountID );
		}
	}

	/**
	 * Empties the SalesAccounts node but keeps it, unlike the CSR, vertical, rank and quoter
	 * clears, which remove their whole node.
	 */
	public void clearSelectedSalesAccounts (  )
	{
		if ( getSelectedSalesAccountsNode (  ) != null )
		{
			getSelectedSalesAccountsNode (  ).removeAllChildren (  );
		}
	}

	public ArrayList<String> getSalesAccountList (  )
	{
		ArrayList<String> al = new ArrayList<String> (  );

		IXMLNode nAccounts = getSelectedSalesAccountsNode (  );

		if ( nAccounts.getChildren (  ) != null )
		{
			for ( IXMLNode n:nAccounts.getChildren (  ) )
			{
				al.add ( n.getAttributeValue ( "id" ) );
			}
		}

		return ( al );
	}

	public String getSalesAcountListString (  )
	{
		// Same ";" joining as the viewer list; null when no accounts are selected.
		String strResult = null;

		for ( String strID:getSalesAccountList (  ) )
		{
			if ( strResult == null )
			{
				strResult = strID;
			}

			else
			{
				strResult += ( ";" + strID );
			}
		}

		return ( strResult );
	}

	/**
	 * Only a null argument leaves the selection empty; no fallback account is added here.
	 */
	public void setSalesAccountList ( String strAccounts )
	{
		clearSelectedSalesAccounts (  );

		if ( strAccounts != null )
		{
			for ( String s:NString.tokenize ( strAccounts, ";" ) )
			{
				addSelectedSalesAccount ( s );
			}
		}
	}

	// SelectedQuoteStatusIDs

	IXMLNode getSelectedQuoteStatusIDsNode (  )
	{
		// Both the Selection parent and this section are created on demand, so lookups on a fresh
		// tree add empty nodes.
		IXMLNode nSelection = getSelectionNode (  );

		IXMLNode nQuoteStatusIDs = nSelection.getNodeAtPath ( "QuoteStatusIDs" );

		if ( nQuoteStatusIDs == null )
		{
			nQuoteStatusIDs = nSelection.addNew (  );

			nQuoteStatusIDs.setNodeName ( "QuoteStatusIDs" );
		}

		return ( nQuoteStatusIDs );
	}

	/**
	 * Get-or-create by id, so every setter below creates a QuoteStatusID entry on first use. The
	 * event and action getters look up without creating.
	 */
	IXMLNode getQuoteStatusIDNode ( String strQuoteStatusID )
	{
		IXMLNode nQuoteStatusIDs = getSelectedQuoteStatusIDsNode (  );

		IXMLNode nQuoteStatusID = nQuoteStatusIDs.getFirstChildWithAttribute ( "id", strQuoteStatusID );

		if ( nQuoteStatusID == null )
		{
			nQuoteStatusID = nQuoteStatusIDs.addNew (  );

			nQuoteStatusID.setNodeName ( "QuoteStatusID" );

			nQuoteStatusID.setAttribute ( "id", strQuoteStatusID );
		}

		return ( nQuoteStatusID );
	}

	/**
	 * Overwrites both attributes on the entry for this id, creating the entry if needed.
	 */
	public void addSelectedQuoteStatusID (
		String strQuoteStatusID,
		String strEvent,
		String strAction
	)
	{
		IXMLNode nQuoteStatusID = getQuoteStatusIDNode ( strQuoteStatusID );

		nQuoteStatusID.setAttribute ( "event", strEvent );

		nQuoteStatusID.setAttribute ( "action", strAction );
	}

	public void setSelectedQuoteStatusIDEvent (
		String strQuoteStatusID,
		String strEvent
	)
	{
		IXMLNode nQuoteStatusID = getQuoteStatusIDNode ( strQuoteStatusID );

		nQuoteStatusID.setAttribute ( "event", strEvent );
	}

	public void setSelectedQuoteStatusIDAction (
		String strQuoteStatusID,
		String strAction
	)
	{
		IXMLNode nQuoteStatusID = getQuoteStatusIDNode ( strQuoteStatusID );

		nQuoteStatusID.setAttribute ( "action", strAction );
	}

	/**
	 * A null minimum is stored as "0", so a later read converts "0" rather than a missing value.
	 */
	public void setSelectedQuoteStatusIDMinSell (
		String strQuoteStatusID,
		BigDecimal bdMinSell
	)
	{
		IXMLNode nQuoteStatusID = getQuoteStatusIDNode ( strQuoteStatusID );

		if ( bdMinSell == null )
		{
			nQuoteStatusID.setAttribute ( "minSell", "0" );
		}

		else
		{
			nQuoteStatusID.setAttribute ( "minSell", bdMinSell.toString (  ) );
		}
	}

	/**
	 * Removes every quote-status entry. The next mergeCurrentQuoteStatusIDs call will add the
	 * defaults back.
	 */
	public void clearQuoteStatusIDs (  )
	{
		getSelectedQuoteStatusIDsNode (  ).removeAllChildren (  );
	}

	public ArrayList<String> getSelectedQuoteStatusIDList (  )
	{
		ArrayList<String> al = new ArrayList<String> (  );

		IXMLNode nQuoteStatusIDs = getSelectedQuoteStatusIDsNode (  );

		if ( nQuoteStatusIDs.getChildren (  ) != null )
		{
			for ( IXMLNode n:nQuoteStatusIDs.getChildren (  ) )
			{
				al.add ( n.getAttributeValue ( "id" ) );
			}
		}

		return ( al );
	}

	/**
	 * Null when no entry exists for the id; otherwise whatever the event attribute holds.
	 */
	public String getSelectedQuoteStatusIDEvent ( String strQuoteStatusID )
	{
		String strResult = null;

		IXMLNode nQuoteStatusIDs = getSelectedQuoteStatusIDsNode (  );

		IXMLNode nQuoteStatusID = nQuoteStatusIDs.getFirstChildWithAttribute ( "id", strQuoteStatusID );

		if ( nQuoteStatusID != null )
		{
			strResult = nQuoteStatusID.getAttributeValue ( "event" );
		}

		return ( strResult );
	}

	public String getSelectedQuoteStatusIDAction ( String strQuoteStatusID )
	{
		String strResult = null;

		IXMLNode nQuoteStatusIDs = getSelectedQuoteStatusIDsNode (  );

		IXMLNode nQuoteStatusID = nQuoteStatusIDs.getFirstChildWithAttribute ( "id", strQuoteStatusID );

		if ( nQuoteStatusID != null )
		{
			strResult = nQuoteStatusID.getAttributeValue ( "action" );
		}

		return ( strResult );
	}

	/**
	 * Ids "-100" and "-101" are not read from the status entries but from the root attributes
	 * AddBidBoardMinSell and AddImportantProjectMinSell. The id must be non-null because equals is
	 * called on it.
	 */
	public BigDecimal getSelectedQuoteStatusIDMinSell ( String strQuoteStatusID )
	{
		BigDecimal bd = null;

		if ( strQuoteStatusID.equals ( "-100" ) )
		{
			bd = getAddBidBoardMinSell (  );
		}

		else if ( strQuoteStatusID.equals ( "-101" ) )
		{
			bd = getAddImportantProjectMinSell (  );
		}

		else
		{
			IXMLNode nQuoteStatusIDs = getSelectedQuoteStatusIDsNode (  );

			IXMLNode nQuoteStatusID = nQuoteStatusIDs.getFirstChildWithAttribute ( "id", strQuoteStatusID );
	
			// An unknown id yields null rather than zero.
			if ( nQuoteStatusID != null )
			{
				bd = BDMath.convert ( nQuoteStatusID.getAttributeValue ( "minSell" ) );
			}
		}

		return ( bd );
	}

	// done w/ quote status

	public void save ( UserContext uc ) throws Exception
	{
		// Only a newly created metric gets these snapshot settings (keep 5, every 30 minutes); an
		// existing metric keeps its own.
		if ( metric == null )
		{
			metric = new METRIC ( uc );
			
			metric.setKeepSnapshotCount ( 5 );

			metric.setMinutesBetweenSnapshots ( 30 );
		}


		metric.setDisplayName ( getDisplayName (  ) );

		// This key links banners to the metric. Deleting by it first and re-adding afterwards
		// leaves exactly one banner per current viewer rather than stacking duplicates.
		String strBannerParameters = "metric:" + metric.getDBID (  ) + ":" + metric.getMetricID (  );

		// start by deleting any previous banners

		BANNER.deleteByBannerParameters ( uc.getAnyConnection ( ), strBannerParameters );

		metric.setUpdateTime ( Styles.getInstance (  ).DFormat ( uc.getDBTime (  ) ) );

		// setValues is called before getXmlString, so the saved XML reflects the view's current
		// values.
		tvp.setValues (  );

		metric.setTileViewParameters ( tvp.getXmlString (  ) );

		metric.setClassName ( OpportunityMetric.class.getName (  ) );

		// The whole nRoot tree, including any empty sections created by lookups, becomes the
		// calculation parameters.
		metric.setCalculationParameters ( DocWriter.getInstance (  ).getString ( nRoot ) );

		// The metric is saved before the banners, which reference it through the key built above.
		metric.save ( uc.getAnyConnection (  ) );

		// add banners

		for ( String strUserID:getTileViewUserIDList (  ) )
		{
			// Each viewer gets a 2-by-3 Home Page banner at sequence 0, rendered by MetricUI.
			BANNER b = new BANNER ( uc );
	
			b.setSequenceID ( 0 );
	
			b.setApplication ( "Home Page" );
	
			b.setUserID ( strUserID );
	
			b.setUnitWidth ( 2 );
	
			b.setUnitHeight ( 3 );
	
			b.setClassName ( MetricUI.class.getName (  ) );
	
			b.setParameters ( strBannerParameters );
	
			b.save ( uc.getAnyConnection (  ) );
		}

		// Registers the metric with a thirty-minute batch cycle after all records are written.
		MetricBatchJobEditor.create ( uc, metric, BatchJobCycles.THIRTY_MINUTES );
	} // save


	public void delete ( UserContext uc ) throws Exception
	{
		metric.delete ( uc.getAnyConnection (  ) );
	} // delete

	/**
	 * Get-or-create, like the other section helpers; read calls can therefore add an empty CSRs
	 * node.
	 */
	IXMLNode getTileCSRNode (  )
	{
		IXMLNode nCSRs = nRoot.getNodeAtPath ( "CSRs" );

		if ( nCSRs == null )
		{
			nCSRs = nRoot.addNew (  );

			nCSRs.setNodeName ( "CSRs" );
		}

		return ( nCSRs );
	}

	public void addTileCSRUserID ( String strUserID )
	{
		// Entries are keyed by id; an id already present is skipped.
		IXMLNode nCSRs = getTileCSRNode (  );

		IXMLNode nCSR = nCSRs.getFirstChildWithAttribute ( "id", strUserID );

		if ( nCSR == null )
		{
			nCSR = nCSRs.addNew (  );

			nCSR.setNodeName ( "CSR" );

			nCSR.setAttribute ( "id", strUserID );
		}
	}

	public void clearTileCSRs (  )
	{
		// Removes the CSRs node itself; the next access recreates it empty.
		IXMLNode nCSRs = nRoot.getNodeAtPath ( "CSRs" );

		if ( nCSRs != null )
		{
			nRoot.remove ( nCSRs );
		}
	}

	public ArrayList<String> getTileCSRList (  )
	{
		ArrayList<String> al = new ArrayList<String> (  );

		IXMLNode nCSRs = getTileCSRNode (  );

		if ( nCSRs.getChildren (  ) != null )
		{
			for ( IXMLNode n:nCSRs.getChildren (  ) )
			{
				al.add ( n.getAttributeValue ( "id" ) );
			}
		}

		return ( al );
	}

	public String getTileCSRListAsString (  )
	{
		// ";"-joined CSR ids, or null when there are none.
		String strResult = null;

		for ( String strID:getTileCSRList (  ) )
		{
			if ( strResult == null )
			{
				strResult = strID;
			}

			else
			{
				strResult += ( ";" + strID );
			}
		}

		return ( strResult );
	}

	/**
	 * Blank input leaves no CSRs at all; there is no fallback to the current user, unlike
	 * setTileViewUserIDList.
	 */
	public void setTileCSRList ( String strCSRs )
	{
		clearTileCSRs (  );

		if ( !NString.blank ( strCSRs ) )
		{
			for ( String s:NString.tokenize ( strCSRs, ";" ) )
			{
				addTileCSRUserID ( s );
			}
		}
	}

	IXMLNode getTileVerticalsNode (  )
	{
		IXMLNode nVerticals = nRoot.getNodeAtPath ( "Verticals" );

		if ( nVerticals == null )
		{
			nVerticals = nRoot.addNew (  );

			nVerticals.setNodeName ( "Verticals" );
		}

		return ( nVerticals );
	}

	/**
	 * Verticals are keyed by the "name" attribute, not "id", and duplicates by name are skipped.
	 */
	public void addTileVerticalID ( String strVertical )
	{
		IXMLNode nVerticals = getTileVerticalsNode (  );

		IXMLNode nVertical = nVerticals.getFirstChildWithAttribute ( "name", strVertical );

		if ( nVertical == null )
		{
			nVertical = nVerticals.addNew (  );

			nVertical.setNodeName ( "Vertical" );

			nVertical.setAttribute ( "name", strVertical );
		}
	}

	public void clearTileVerticals (  )
	{
		IXMLNode nVerticals = nRoot.getNodeAtPath ( "Verticals" );

		if ( nVerticals != null )
		{
			nRoot.remove ( nVerticals );
		}
	}

	public ArrayList<String> getTileVerticalList (  )
	{
		ArrayList<String> al = new ArrayList<String> (  );

		IXMLNode nVerticals = getTileVerticalsNode (  );

		if ( nVerticals.getChildren (  ) != null )
		{
			for ( IXMLNode n:nVerticals.getChildren (  ) )
			{
				// Reads "name" to match how addTileVerticalID stores entries.
				al.add ( n.getAttributeValue ( "name" ) );
			}
		}

		return ( al );
	}

	public String getTileVerticalListAsString (  )
	{
		String strResult = null;

		for ( String strID:getTileVerticalList (  ) )
		{
			if ( strResult == null )
			{
				strResult = strID;
			}

			else
			{
				strResult += ( ";" + strID );
			}
		}

		return ( strResult );
	}

	/**
	 * Clears first, so the stored verticals always equal the tokens of the last call.
	 */
	public void setTileVerticalList ( String strVerticals )
	{
		clearTileVerticals (  );

		if ( !NString.blank ( strVerticals ) )
		{
			for ( String s:NString.tokenize ( strVerticals, ";" ) )
			{
				addTileVerticalID ( s );
			}
		}
	}

	/**
	 * Get-or-create holder for Rank entries keyed by id.
	 */
	IXMLNode getTileRanksNode (  )
	{
		IXMLNode nRanks = nRoot.getNodeAtPath ( "Ranks" );

		if ( nRanks == null )
		{
			nRanks = nRoot.addNew (  );

			nRanks.setNodeName ( "Ranks" );
		}

		return ( nRanks );
	}

	/**
	 * Get-or-create holder for Quoter entries keyed by id.
	 */
	IXMLNode getTileQuotersNode (  )
	{
		IXMLNode nQuoters = nRoot.getNodeAtPath ( "Quoters" );

		if ( nQuoters == null )
		{
			nQuoters = nRoot.addNew (  );

			nQuoters.setNodeName ( "Quoters" );
		}

		return ( nQuoters );
	}

	public void addTileRankID ( String strRankID )
	{
		IXMLNode nRanks = getTileRanksNode (  );

		IXMLNode nRank = nRanks.getFirstChildWithAttribute ( "id", strRankID );

		if ( nRank == null )
		{
			nRank = nRanks.addNew (  );

			nRank.setNodeName ( "Rank" );

			nRank.setAttribute ( "id", strRankID );
		}
	}

	/**
	 * The quoter key is stored as given under "id"; an existing key is not added twice.
	 */
	public void addTileQuoterID (
		String strQuoterKey
	)
	{
		IXMLNode nQuoters = getTileQuotersNode (  );

		IXMLNode nQuoter = nQuoters.getFirstChildWithAttribute ( "id", strQuoterKey );

		if ( nQuoter == null )
		{
			nQuoter = nQuoters.addNew (  );

			nQuoter.setNodeName ( "Quoter" );

			nQuoter.setAttribute ( "id", strQuoterKey );
		}
	}

	/**
	 * Removes the whole Ranks node; getTileRanksNode recreates it when next needed.
	 */
	public void clearTileRanks (  )
	{
		IXMLNode nRanks = nRoot.getNodeAtPath ( "Ranks" );

		if ( nRanks != null )
		{
			nRoot.remove ( nRanks );
		}
	}

	public void clearTileQuoters (  )
	{
		IXMLNode nQuoters = nRoot.getNodeAtPath ( "Quoters" );

		if ( nQuoters != null )
		{
			nRoot.remove ( nQuoters );
		}
	}

	public ArrayList<String> getTileRankList (  )
	{
		ArrayList<String> al = new ArrayList<String> (  );

		IXMLNode nRanks = getTileRanksNode (  );

		if ( nRanks.getChildren (  ) != null )
		{
			for ( IXMLNode n:nRanks.getChildren (  ) )
			{
				al.add ( n.getAttributeValue ( "id" ) );
			}
		}

		return ( al );
	}

	public ArrayList<String> getTileQuoterList (  )
	{
		ArrayList<String> al = new ArrayList<String> (  );

		IXMLNode nQuoters = getTileQuotersNode (  );

		if ( nQuoters.getChildren (  ) != null )
		{
			for ( IXMLNode n:nQuoters.getChildren (  ) )
			{
				al.add ( n.getAttributeValue ( "id" ) );
			}
		}

		return ( al );
	}

	public String getTileRankListAsString (  )
	{
		// ";"-joined rank ids, or null for an empty list.
		String strResult = null;

		for ( String strID:getTileRankList (  ) )
		{
			if ( strResult == null )
			{
				strResult = strID;
			}

			else
			{
				strResult += ( ";" + strID );
			}
		}

		return ( strResult );
	}

	public String getTileQuoterListAsString (  )
	{
		// ";"-joined quoter keys, or null for an empty list.
		String strResult = null;

		for ( String strID:getTileQuoterList (  ) )
		{
			if ( strResult == null )
			{
				strResult = strID;
			}

			else
			{
				strResult += ( ";" + strID );
			}
		}

		return ( strResult );
	}

	/**
	 * Replaces the rank list; blank input leaves it empty.
	 */
	public void setTileRankList ( String strRanks )
	{
		clearTileRanks (  );

		if ( !NString.blank ( strRanks ) )
		{
			for ( String s:NString.tokenize ( strRanks, ";" ) )
			{
				addTileRankID ( s );
			}
		}
	}

	public void setTileQuoterList ( String strQuoters )
	{
		// Replaces the quoter list; blank input leaves it empty.
		clearTileQuoters (  );

		if ( !NString.blank ( strQuoters ) )
		{
			for ( String s:NString.tokenize ( strQuoters, ";" ) )
			{
				addTileQuoterID ( s );
			}
		}
	}
}
