/*
 * Represents one quote header together with its lazily loaded list of quote lines, and answers
 * questions about those lines, such as whether they contain lots, options, resell material or
 * lines still lacking a manufacturer. The line list stays null until getLines or getRowCount loads
 * it through the line factory; most queries call getRowCount first only to force that load.
 * Constructors build a blank quote, a quote for a distributor, or a copy of another quote, and the
 * copy also writes contacts, splits, distributors and supplier pairs straight to the database.
 * Insert and update write the header, renumber and re-insert every line, send a sync notice and
 * rerun the totalizer. Locking and touch issue direct UPDATE statements and commit.
 */
package ingen.oasis.quotes2.data;

import ingen.oasis.interapp.quotes.QuoteLineOption_Constants;
import ingen.oasis.interapp.quotes.QuoteType_Constants;
import ingen.oasis.interapp.supervisor.SyncTrigger;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.chs.dba.CHSC_DELETE_LOG;
import istad.chs.dba.HeaderRecord;
import istad.chs.dba.LineRecord;
import istad.chs.quotes.CHSC_QUOTECONTACT;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;
import istad.chs.quotes.CHSC_QUOTESPLIT;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.chs.quotes.CHSC_QUOTE_C;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.swing.jtable.ColorableEditorWarning;
import istad.util.Debug;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

import norian.sql.SQL;
import norian.sql.query.Sequence;
import norian.util.NString;

/**
 * Quote header record whose parent type is 1; it also serves as the attachment factory for its
 * quote.
 */
public class QUOTE extends CHSC_QUOTE_C implements HeaderRecord, IAttachmentFactory, QuoteType_Constants, QuoteLineOption_Constants {

	public static final int			PARENT_TYPE		= 1;	// 1 quote

	/**
	 * Null means the lines have not been loaded yet; getLines fills it on first use.
	 */
	ArrayList<QUOTELINE>					vLines			= null;
	/**
	 * Highest line number seen so far; addLine pre-increments it, so with -1 the first new line
	 * gets number 0.
	 */
	int								nLastLineNumber	= -1;

	public static final int			DATA_VERSION_270 = 2;	// 2.70 quotes

	// current data version for quotes
	public static final int			DATA_VERSION = 3;

	public static final int			DATA_VERSION_40 = 4;	// data version for 4.0 quotes

	/**
	 * Flag kept for callers through setRecalculating and isRecalculating; nothing in this class
	 * reads it.
	 */
	boolean							bRecalculating 	= false;

	/**
	 * When false, update keeps the stored UpdateUser and UpdateDate instead of stamping the
	 * current user and database time.
	 */
	private boolean					bUpdateUserAndDateOnSave = true;

	@Override
	public String toString ()
	{
		return getFullQuoteNumber() + " - " + getProject();
	}

	//-------------------------------------------------------------------------------------------------------------------------

	public void setRecalculating( boolean b )
	{
		bRecalculating = b;
	}

	public boolean isRecalculating()
	{
		return bRecalculating;
	}

	@Override
	public String get( String key ) {
		// Two synthetic keys are matched ignoring case, while the KEY_ prefix below is
		// case-sensitive.
		if( key.compareToIgnoreCase("FullQuoteNumber") == 0 )
		{
			return getFullQuoteNumber();
		}

		if( key.compareToIgnoreCase("ShipCityStateZip") == 0 )
		{
			return getShipCity() + " " + getShipState() + " " + getShipZip();
		}

		// Any other key starting with KEY_ is looked up as an attachment tag named by the rest of
		// the key, so KEY_PO reads tag PO. A missing tag or a SQL failure yields null rather than
		// an exception.
		if( key.startsWith("KEY_"))
		{
			try
			{
				CHSC_QUOTE_ATTACHMENTS att = CHSC_QUOTE_ATTACHMENTS.getTagAttachment(getContext(), getDBID(), getQuoteID(), key.substring(4, key.length()));

				if( att == null ) return null;

				return att.getTagValue();
			}
			catch( SQLException ex )
			{
				Debug.log(ex);
				return null;
			}
		}

		return super.get(key);

	}

	public int getMyType()
	{
		return PARENT_TYPE;
	}

	public int getMyID()
	{
		return getQuoteID();
	}

	public LineRecord getLineRecord( int nIndex )
	{
		return getLine(nIndex);
	}

	//----------------------------------------- Flags and Accessors  ----------------------------------------------------------------------


	public boolean isSpecRegistration()
	{
		return getSpecRegistration() != null && getSpecRegistration().equals("Y");
	}

	public boolean isNationalAccount()
	{
		return getNationalAccount() != null && getNationalAccount().equals("Y");
	}

	/**
	 * An unknown status code counts as inactive, because a null status lookup returns true.
	 */
	public boolean isInactiveState()
	{
		CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(getStatus() );
		return status == null || status.isInactiveState();
	}

	public boolean isClosedState()
	{
		CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(getStatus() );
		// As in isInactiveState, a status code that has no status entry is treated as closed.
		return status == null || status.isClosed();
	}

	public boolean isProjectBid()
	{
		// Quote type must be non-null here; B, P and D are compared case-sensitively.
		return getQuoteType().equals("B");
	}

	public boolean isProjectQuote()
	{
		return getQuoteType().equals("P");
	}

	public boolean isDailyQuote()
	{
		return getQuoteType().equals("D");
	}

	public boolean hasLamps()
	{
		QUOTELINE	line;
		boolean		bHasLamps = false;

		// Called only to force the lines to load, so vLines is non-null for the loop.
		getRowCount();

		for( int nIndex=0 ; nIndex < vLines.size() ; nIndex++ )
		{
			line = vLines.get(nIndex);

			if( line.isLamp(true) )
			{
				bHasLamps = true;
				break;
			}
		}

		return bHasLamps;
	}

	public boolean hasInternalNotes()
	{
		QUOTELINE	line;
		boolean		bHasNotes;

		// Header notes are checked first; line internal notes are scanned only when the header has
		// none.
		bHasNotes = !StringExtras.isBlankNULL( getInternalNotes() );

		if( !bHasNotes )
		{
			getRowCount();

			for( int nIndex=0 ; nIndex < vLines.size() ; nIndex++ )
			{
				line = vLines.get(nIndex);

				if( !StringExtras.isBlankNULL( line.getLineINote()) )
				{
					bHasNotes = true;
					break;
				}
			}
		}

		return bHasNotes;
	}

	public boolean hasNegativeOverage()
	{
		QUOTELINE	line;
		BigDecimal	bd;
		boolean		bHasNegative = false;

		getRowCount();

		for( int nIndex=0 ; nIndex < vLines.size() ; nIndex++ )
		{
			line = vLines.get(nIndex);
			// Blank lines are ignored, and a null distributor price does not count as negative.
			if( !line.isBlank() && line.isOverage() )
			{
				bd = line.getDistributorPrice();
				if( bd != null && bd.doubleValue() < 0 )
				{
					bHasNegative = true;
					break;
				}
			}
		}

		return bHasNegative;

	}

	public boolean hasRepLine( boolean bForOrderEntry )
	{
		QUOTELINE	line;
		boolean		bHasRep = false;

		getRowCount();

		if( bForOrderEntry )
		{
			// Hidden option lines are skipped only when the quote has any option lines at all.
			boolean bHasWin		= hasOptions();
			boolean bInHide 	= false;

			for( int nIndex=0 ; nIndex < vLines.size() ; nIndex++ )
			{
				line = vLines.get(nIndex);

				// Each option line opens a block that stays hidden until a won option line
				// appears. Non-option lines do not change the state, so they inherit whatever the
				// last option line set.
				if( line.isOptionAny() ) // if it's an opiton line, track whether or not we're in the options to show block
				{
					bInHide = true;

					if( line.isOptionWon() )
					{
						bInHide = false;
					}
					else if( line.isOptionHidden() )
					{
						bInHide = true;
					}
				}

				if( bHasWin && bInHide ) // hidden option lines are skipped
				{

				}
				else
				{
					if( line.isRepLot() )
					{
						bHasRep = true;
						break;
					}
				}
			}
		}
		else
		{
			for( int nIndex=0 ; nIndex < vLines.size() ; nIndex++ )
			{
				line = vLines.get(nIndex);

				if( line.isRepLot() )
				{
					bHasRep = true;
					break;
				}
			}
		}

		return bHasRep;
	}

	public boolean hasUnassigned( UserContext context ) throws SQLException
	{
		return getFirstUnassigned( context ) != null;
	}

	public boolean hasPureProfit()
	{
	    QUOTELINE	line;

		getRowCount();

		for( int nIndex=0 ; nIndex < vLines.size() ; nIndex++ )
		{
			line = vLines.get(nIndex);
			// Blank lines are not excluded here, unlike hasOverage; an overage line with no
			// manufacturer is enough.
			if( line.isOverage() && StringExtras.isBlankNULL(line.getManufacturerID()))
			{
	        	return true;
			}
		}

		return false;
	}

	/**
	 * Returns the line that blocks the quote from counting as fully assigned, or null. A material,
	 * kit component, lamp, accessory, freight or misc line with no manufacturer stops the scan at
	 * once. An overage, tax or lot line also stops it when it has no manufacturer or no matching
	 * material with the same resell flag.
	 */
	public QUOTELINE getFirstUnassigned( UserContext context  ) throws SQLException
	{
		QUOTELINE	line;
		QUOTELINE	lineFound 		= null;
		boolean		found 			= false;
		boolean		bResellOverage 	= false;
		boolean		bResellMaterial = false;

		getRowCount();

		for( int nIndex=0 ; nIndex < vLines.size() ; nIndex++ )
		{
			line = vLines.get(nIndex);

		    if( line.isBlank() )   // blank lines shouldn't count as unassigned if we are saving anyway
	            continue;

	        // Resold overage, tax and freight lines are only remembered and skipped here; they are
	        // judged after the loop against whether any resold material exists.
	        if( line.isOverage() || line.isTax() || line.isFreight() )
	        {
	            if( line.isSell() )
	            {
	                bResellOverage = true;
	                lineFound = line;
	                continue;
	            }
	        }

			// Non-resold freight reaches this branch and is treated like material, so it needs a
			// manufacturer.
			if( line.isPart() || line.isKitComponentOrLamp(true) || line.isAcc() || line.isFreight() || line.isMisc() )
			{
				if( StringExtras.isBlankNULL(line.getManufacturerID()) )
				{
					// the line has no manufacturer
					found = true;
					lineFound = line;
					break;
				}
				else if( line.isSell() )
				{
					bResellMaterial = true;
					lineFound = line;
				}
			}
			else if( line.isOverage() || line.isTax() || line.isLot() )
	        {
				if( StringExtras.isBlankNULL(line.getManufacturerID()) || !haveMaterialFor( context, true, line.getManufacturerID(), line.isSell() ) )
				{
					found = true;
					lineFound = line;
					break;
				}
			}
		}

		boolean bAllowProfitBilling = false;

		// With profit billing fixed to false, resold overage without any resold material marks the
		// quote unassigned. The returned line is then the last resold overage, tax or freight line
		// seen.
		if( bResellOverage && !bResellMaterial && !bAllowProfitBilling )
		{
		    found = true;
		}

		return found ? lineFound : null ;
	}

	/**
	 * True when a non-blank part, accessory or kit component (lamps included per bLamp) with the
	 * same resell flag has the given manufacturer, either directly or through the parent
	 * manufacturer of that line.
	 */
	public boolean haveMaterialFor( UserContext context, boolean bLamp, String strManufacturerID, boolean bResell ) throws SQLException
	{
		QUOTELINE	line;
		CHSC_MANUFACTURERS	mfg;
		boolean		bReturn = false;

		getRowCount();

		for( int nIndex=0 ; nIndex < vLines.size() ; nIndex++ )
		{
			line = vLines.get(nIndex);

			if( line.isBlank() )
				continue;

			if( bResell != line.isSell() )
				continue;

			if( !line.isPart() && !line.isKitComponentOrLamp(bLamp) && !line.isAcc() )
				continue;

            if(StringExtras.isEqualNULL( strManufacturerID, line.getManufacturerID() ) )
			{
				// direct match found
				bReturn = true;
				break;
			}
		}

		// match through the parent manufacturer of each line
		for( int nIndex=0 ; nIndex < vLines.size() ; nIndex++ )
		{
			line = vLines.get(nIndex);

			if( line.isBlank() )
				continue;

			if( bResell != line.isSell() )
				continue;

			if( !line.isPart() && !line.isKitComponentOrLamp(bLamp) && !line.isAcc() )
				continue;
			if( StringExtras.isBlankNULL(line.getManufacturerID()) )
				continue;

			mfg = CHSC_MANUFACTURERS_Factory.getInstance().getParentManufacturer( context, line.getManufacturerID() );
			if( mfg != null && StringExtras.isEqualNULL( strManufacturerID, mfg.getManufacturerID() ) )
			{
				bReturn = true;
				break;
			}
		}

		return bReturn;
	}

	/**
	 * Matches the manufacturer against each material line's lot link rather than its manufacturer
	 * ID; a blank ID returns false without loading lines.
	 */
	public boolean haveMaterialForLotLink( String strManufacturerID, boolean bLamp )
	{
		QUOTELINE	line;
		boolean		bReturn = false;

		if( StringExtras.isBlankNULL(strManufacturerID) )
		{
			return false;
		}

		getRowCount();

		for( int nIndex=0 ; nIndex < vLines.size() ; nIndex++ )
		{
			line = vLines.get(nIndex);

			if( line.isBlank() )
				continue;

			if( !line.isPart() && !line.isKitComponentOrLamp(bLamp) && !line.isAcc() )
				continue;

			if( StringExtras.isEqualNULL( strManufacturerID, line.getLotLink() ) )
			{
				// direct match found
				bReturn = true;
				break;
			}
		}

		return bReturn;
	}

	/**
	 * Looks for a non-blank lot line with this manufacturer and the same resell flag; a blank ID
	 * returns false.
	 */
	public boolean haveLotFor( String strManufacturerID, boolean bResell )
	{
		QUOTELINE	line;
		boolean		bReturn = false;

		if( StringExtras.isBlankNULL(strManufacturerID) )
			return false;

		getRowCount();

		for( int nIndex=0 ; nIndex < vLines.size() ; nIndex++ )
		{
			line = vLines.get(nIndex);

			if( line.isBlank() )
				continue;

			if( bResell != line.isSell() )
				continue;

			if( !line.isLot() )
				continue;

			if( StringExtras.isEqualNULL(strManufacturerID, line.getManufacturerID() ) )
			{
				// direct match found
				bReturn = true;
				break;
			}
		}

		return bReturn;
	}

	/**
	 * Rep lot lines are checked without regard to blank status or resell flag.
	 */
	public boolean haveLotForRep( String strManufacturerID )
	{
		QUOTELINE	line;
		boolean		bReturn = false;

		if( StringExtras.isBlankNULL(strManufacturerID) )
		{
			return false;
		}

		getRowCount();

		for( int nIndex=0 ; nIndex < vLines.size() ; nIndex++ )
		{
			line = vLines.get(nIndex);

			if( !line.isRepLot() )
				continue;

			if( StringExtras.isEqualNULL(strManufacturerID, line.getManufacturerID() ) )
			{
				// direct match found
				bReturn = true;
				break;
			}
		}

		return bReturn;
	}

	public boolean hasOverage()
	{
		QUOTELINE	line;
		boolean		bOverage = false;

		getRowCount();

		for( int nIndex=0 ; nIndex < vLines.size() ; nIndex++ )
		{
			line = vLines.get(nIndex);
			if( !line.isBlank() && line.isOverage() )
			{
				bOverage = true;
				break;
			}
		}

		return bOverage;
	}

	public boolean hasLOTLines()
	{
		QUOTELINE	line;
		boolean		bLot = false;

		getRowCount();

		for( int nIndex=0 ; nIndex < vLines.size() ; nIndex++ )
		{
			line = vLines.get(nIndex);
			if( !line.isBlank() && line.isLot() )
			{
				bLot = true;
				break;
			}
		}

		return bLot;
	}

	public boolean hasOptions()
	{
		QUOTELINE	line;
		boolean		bHasOptions = false;

		getRowCount();

		// Loop bound calls getRowCount on each pass; it returns the cached size once vLines is
		// loaded.
		for( int nIndex=0 ; nIndex < getRowCount() ; nIndex++ )
		{
			line = vLines.get(nIndex);

			if( line.isOptionAny() )
			{
				bHasOptions = true;
				break;
			}
		}

		return bHasOptions;
	}

	/**
	 * Narrower than hasOptions: only lines flagged abandoned, lost, pending or won count.
	 */
	public boolean hasQuoteStatusOption()
	{
		QUOTELINE	line;
		boolean		bHasOptions = false;

		getRowCount();

		for( int nIndex=0 ; nIndex < vLines.size() ; nIndex++ )
		{
			line = vLines.get(nIndex);

			if( line.isOptionAbandoned() || line.isOptionLost() || line.isOptionPending() || line.isOptionWon() )
			{
				bHasOptions = true;
				break;
			}
		}

		return bHasOptions;
	}

	public boolean hasOptionsWon()
	{
		QUOTELINE	line;
		boolean		bHasOptions = false;

		getRowCount();

		for( int nIndex=0 ; nIndex < vLines.size() ; nIndex++ )
		{
			line = vLines.get(nIndex);

			if( line.isOptionWon() )
			{
				bHasOptions = true;
				break;
			}
		}

		return bHasOptions;
	}

    /**
     * Dirty when the header is dirty or any non-blank line is dirty; a dirty blank line alone does
     * not make the quote dirty. Unloaded lines are not loaded here.
     */
    @Override
	public boolean isDirty()
	{
		QUOTELINE	line;
		boolean		bReturn = false;

		if( super.isDirty() )
		{
			bReturn = true;
		}
		else if( vLines != null )
		{
			for( int nIndex=0 ; nIndex < vLines.size() ; nIndex++ )
			{
				line = vLines.get(nIndex);

				if( line.isDirty() && !line.isBlank() )
				{
					bReturn = true;
					break;
				}
			}
		}



		return bReturn;
	}

    @Override
	public void setDirty( boolean dirty )
	{
		super.setDirty(dirty);
	}

	/**
	 * Stamps the current user and database time into memory and into the stored row at once, then
	 * commits, without writing any other field or the lines.
	 */
	public void touch( UserContext context ) throws SQLException
	{
		Connection conn = context.getAnyConnection();

		setUpdateUser( context.getUserID() );
		setUpdateDate( getDBTime(conn) );

		String strQuery = "UPDATE CHSC_QUOTE SET " +
				""	+	"UpdateUser = " + quote( getUpdateUser() ) +
				", "	+	"UpdateDate = " + quote( conn, getUpdateDate() ) +
				" WHERE " +
				"DBID = " + quote( getDBID() ) +
				" AND QUOTEID = " + getQuoteID();

		try(Statement stmt = conn.createStatement()) {
			stmt.execute( strQuery );
		}

		conn.commit();

	}
	//----------------------------------------- Constructors ----------------------------------------------------------------------

	protected QUOTE(UserContext context, ResultSet res) throws SQLException
	{
		super(context);
		set(res);
	}

	/**
	 * Builds a new quote with fresh IDs and defaults through init.
	 */
	protected QUOTE(UserContext context) throws SQLException
	{
		super(context);
		init( context );
	}

	/**
	 * Copies another quote into a new one, linking the source as parent. When dist is given, bill
	 * and ship addresses come from that distributor and the source's alternate address and
	 * shipping details are not copied. Contacts, rep splits and, when bKeepCustomers is true,
	 * quote distributors and supplier pairs are saved to the database during construction, keyed
	 * to this quote's new IDs.
	 */
	protected QUOTE( UserContext context, QUOTE quote, CHSC_DISTRIBUTORS dist, boolean bKeepCustomers ) throws SQLException
	{
		super(context);
		init( context );

		QUOTELINE quoteLine, quoteLineOld;
		int nIndex;

		setParentType( QUOTE.PARENT_TYPE );  // quote will have the quote as a parent
		setParentDBID( quote.getDBID() );
		setParentID( quote.getQuoteID() );

		setQuoteType( quote.getQuoteType() );
		setProject( quote.getProject() );
		setInternalNotes( quote.getInternalNotes() );
		setRemarks( quote.getRemarks() );
		setQuoteNotes( quote.getQuoteNotes() );

		setCreateTerritoryID( quote.getCreateTerritoryID() );

		if( dist != null )
		{
			setBillName( dist.getDistributorName() );
			setBillLine1( dist.getBillLine1() );
			setBillLine2( dist.getBillLine2() );
			setBillCity( dist.getBillCity() );
			setBillState( dist.getBillState() );
			setBillZip( dist.getBillZip() );

			setShipName( dist.getDistributorName() );
			setShipLine1( dist.getShipLine1() );
			setShipLine2( dist.getShipLine2() );
			setShipCity( dist.getShipCity() );
			setShipState( dist.getShipState() );
			setShipZip( dist.getShipZip() );
		}
		else
		{
			setBillName( quote.getBillName() );
			setBillLine1( quote.getBillLine1() );
			setBillLine2( quote.getBillLine2() );
			setBillCity( quote.getBillCity() );
			setBillState( quote.getBillState() );
			setBillZip( quote.getBillZip() );
			setBillCounty( quote.getBillCounty() );
			setBillCountry( quote.getBillCountry() );

			setShipName( quote.getShipName() );
			setShipLine1( quote.getShipLine1() );
			setShipLine2( quote.getShipLine2() );
			setShipCity( quote.getShipCity() );
			setShipState( quote.getShipState() );
			setShipZip( quote.getShipZip() );
			setShipCounty( quote.getShipCounty() );
			setShipCountry( quote.getShipCountry() );
			setShipCO( quote.getShipCO() );
			setShipCallAhead( quote.getShipCallAhead() );
			setShipMark( quote.getShipMark() );
			setShippingInstructions( quote.getShippingInstructions() );

			setAltWhenToUse( quote.getAltWhenToUse() );
			setAltName( quote.getAltName() );
			setAltLine1( quote.getAltLine1() );
			setAltLine2( quote.getAltLine2() );
			setAltCity( quote.getAltCity() );
			setAltState( quote.getAltState() );
			setAltZip( quote.getAltZip() );
			setAltCounty( quote.getAltCounty() );
			setAltCountry( quote.getAltCountry() );
			setAltCO( quote.getAltCO() );
		}

		boolean bSame;

		// For a daily quote the distributor must be supplied, and lines keep their parts list and
		// price level only when it is the same distributor as the source.
		if( quote.getQuoteType().equals( "D" ) )
		{
			// if this is a distributor quote then there is the special case that this is for the distributor name from another quote
			// in this case it will only consider the same distributor the same
			setDistributorID( dist.getDistributorID() );

			bSame = dist.getDistributorID().equals( quote.getDistributorID() );
		}
		else
			bSame = true;

		//-------
	    for( nIndex=0 ; nIndex < quote.getRowCount() ; nIndex++ )
	    {
	    	// Each copied line goes through addLine so it receives a new line number before its
	    	// fields are overwritten from the source line.
	    	quoteLine = addLine(-1);
	    	quoteLineOld = quote.getLine( nIndex );

	    	quoteLine.setAll( quoteLineOld );

	    	// if not the same distributor, clear quote lot and price information from the new quote.
	    	if( !bSame )
	    	{
	    		quoteLine.setPartsListID("");
	    		// Minus one clears the price level so pricing is not carried over from the other
	    		// distributor.
	    		quoteLine.setPriceLevel(-1);
	    	}
	    }

	    //-------- Contacts __________________________________________________________________________________________________________

	    CHSC_QUOTECONTACT[] qcs = CHSC_QUOTECONTACT.getQuoteContacts( context.getAnyConnection(), quote.getDBID(), quote.getQuoteID() );

	    CHSC_QUOTECONTACT qc;

	    for( CHSC_QUOTECONTACT qc1 : qcs )
	    {
        	qc = new CHSC_QUOTECONTACT(QUOTE.this);

        	qc.setSequence( qc1.getSequence() );
        	qc.setRole( qc1.getRole() );
        	qc.setDistributorID(qc1.getDistributorID() );
        	qc.setContactDBID( qc1.getContactDBID() );
        	qc.setContactID( qc1.getContactID() );
        	qc.setFreeFormDescription( qc1.getFreeFormDescription() );
        	qc.setInfluence( qc1.getInfluence() );
        	qc.setResposibleUserID( qc1.getResposibleUserID() );

        	qc.save( context.getAnyConnection() ); // when saved, they added the contacts for just this quote.
	    }

	    //-------- Reps __________________________________________________________________________________________________________


    	 CHSC_QUOTESPLIT[] splits = CHSC_QUOTESPLIT.getAllForQuote( context, quote.getDBID(), quote.getQuoteID());


 	  	 for( CHSC_QUOTESPLIT split1 : splits )
	     {
 			 // A failing split is logged and skipped so the remaining splits are still copied.
 			 try
 			 {
 		         // add a related data
 		         CHSC_QUOTESPLIT split = new CHSC_QUOTESPLIT( context, getDBID(), getQuoteID() );

 		         split.setAccountID(split1.getAccountID());
 		         split.setPercentOfCommission(split1.getPercentOfCommission());

 		         split.save( context.getAnyConnection() );

 			 }
 			 catch( SQLException ex )
 			 {
 				 norian.util.Debug.getInstance().log(ex);
 			 }
      	 }

 	  	//-------- Distributors and Supplyers __________________________________________________________________________________________________________

 	  	 if( bKeepCustomers )
 	  	 {
			CHSC_QUOTEDISTRIBUTOR[] dists = CHSC_QUOTEDISTRIBUTOR.getQuoteDistributors( context, quote );
			for( CHSC_QUOTEDISTRIBUTOR dist1 : dists )
			{
				// clean the status.
				dist1.setStatus("");

				// the constructor forces a new key.
				CHSC_QUOTEDISTRIBUTOR qdT = new CHSC_QUOTEDISTRIBUTOR(QUOTE.this,  dist1);
				qdT.save( context.getAnyConnection() );

				qdT.copyContacts( context.getAnyConnection(), getDBID(), getQuoteID(), dist1 );
			}

			CHSC_QUOTEDISTRIBUTORSUPPLYER[] supp = CHSC_QUOTEDISTRIBUTORSUPPLYER.getQuoteDistributors( context.getAnyConnection(), quote.getDBID(), quote.getQuoteID() );

			CHSC_DISTRIBUTORS	dist1;
			CHSC_DISTRIBUTORS	dist2;
			CHSC_QUOTEDISTRIBUTORSUPPLYER qs;
			for( CHSC_QUOTEDISTRIBUTORSUPPLYER supp1 : supp )
			{
				dist1 = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor( context, supp1.getDistributorID1() );
				dist2 = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor( context, supp1.getDistributorID2() );

				// A supplier pair is copied only when both of its distributors can still be found.
				if( dist1 != null && dist2 != null )
				{
					// the constructor forces a new key.
					qs = new CHSC_QUOTEDISTRIBUTORSUPPLYER(getDBID(), getQuoteID(), dist1, dist2 );
					qs.save( context.getAnyConnection() );
				}
			}
 	  	 }

	}

	/**
	 * Builds a new daily quote for a distributor, filling bill and ship names and addresses from
	 * that distributor.
	 */
	protected QUOTE(UserContext context, CHSC_DISTRIBUTORS dist) throws SQLException
	{
		super(context);
		init( context );

		strQuoteType = "D";

		setDistributorID( dist.getDistributorID() );

		setBillName( dist.getDistributorName() );
		setBillLine1( dist.getBillLine1() );
		setBillLine2( dist.getBillLine2() );
		setBillCity( dist.getBillCity() );
		setBillState( dist.getBillState() );
		setBillZip( dist.getBillZip() );

		setShipName( dist.getDistributorName() );
		setShipLine1( dist.getShipLine1() );
		setShipLine2( dist.getShipLine2() );
		setShipCity( dist.getShipCity() );
		setShipState( dist.getShipState() );
		setShipZip( dist.getShipZip() );

	}

	ColorableEditorWarning cew 	= new ColorableEditorWarning();

	/**
	 * Sets defaults for a brand-new quote. The quote ID comes from the CHSC_QUOTE sequence and is
	 * reused as both the quote number and the key ID. The creating user owns the lock, and the
	 * record is marked new and dirty so the next save inserts it.
	 */
	final void init( UserContext context ) throws SQLException
	{
		Connection conn 		= context.getAnyConnection();
		Sequence seq 			= new Sequence( conn, "CHSC_QUOTE", "CHSC_SQL_SEQUENCE" );
		bHaveLock 				= true;
		nDataVersion 			= DATA_VERSION;

		Date today 				= getDBTime(conn);
		NumberFormat numberFormat = NumberFormat.getInstance();
		// Without grouping the number is plain digits, so ID 12345 becomes "12345", not "12,345".
		numberFormat.setGroupingUsed( false );

		DecimalFormat yearFormat = new DecimalFormat( "00" );  // two digit year

		nQuoteID 					= seq.getNextValue( true );
		strProject 					= "";
		strAutoSplitCalc 			= "Y";
		strLotPriceOrder 			= getGlobal( "QUOTE_PO_LOT_DEFAULT", "Y" );

		// Date.getYear counts years from 1900, so subtracting 100 and formatting with two digits
		// turns 125 into "25".
		strQuoteYear 				= yearFormat.format( today.getYear() - 100 );
		strQuoteType 				= "P";
		dateUpdateDate 				= today;
		strQuoteNumber 				= numberFormat.format( nQuoteID );
		strUpdateUser 				= context.getUserID();
		strQuoteLocked 				= "N";
		strCreateTerritoryID 		= context.getAssignedTerritoryID();
		strDBID 					= context.getDBID();
		dateCreateDate 				= today;
		strCreateUser 				= context.getUserID();
		strKeyDBID 					= strDBID;
		nKeyQuoteID 				= nQuoteID;
		setQuoterUserID( strCreateUser );
		dateRADate  				= null;

		Calendar calToday = Calendar.getInstance();
		calToday.setTime( today );
		// Expiration is the database date plus the QUOTE_EXPIRES_IN_DAYS global, 30 days when that
		// global is not set.
		calToday.add( Calendar.DAY_OF_YEAR, getGlobal( "QUOTE_EXPIRES_IN_DAYS", 30 ) );
		dateExpirationDate 			= calToday.getTime();
		// The buy/sell company is set only when the creating territory has a default company;
		// otherwise it keeps the inherited value.
		CHSC_BUYSELL_COMPANY co 	= CHSC_BUYSELL_COMPANY.getDefaultCompany( context, strCreateTerritoryID );
		if( co != null )
		{
			strBSID = co.getBSID();
		}

		dateDoNotShipBefore 		= null;
		dateRequiredOnSite 			= null;

		vLines = new ArrayList<QUOTELINE>();

		bNew = true;
		bDirty = true;
	}


	//--------------------------------- Quote Functions --------------------------------------------------------------------------------

	public void setDataVersion40() {
		nDataVersion = DATA_VERSION_40;
	}

	public boolean isDataVersion40() {
		return nDataVersion == DATA_VERSION_40;
	}

	public String getFullQuoteNumber()
	{
		// Joins territory, two-digit year and number, so territory T1, year 25 and number 1042
		// give "T125-1042".
		return getCreateTerritoryID() + getQuoteYear() + "-" + getQuoteNumber();
	}

	// IncludeBid
	public String getCleanJobName(boolean bIncludeBid)
	{
		// With the bid included, project Office and bid Phase 2 give "Office - Phase 2". The
		// marker text is removed without its leading space, so "Office - Initial Bid" becomes
		// "Office ".
		String strJob = getProject();
		if( bIncludeBid )
		{
			strJob += " - " + getBidName();
		}
		strJob = StringExtras.replace( strJob, "- Initial Phase", "" );
		strJob = StringExtras.replace( strJob, "- Initial Bid", "" );

		return strJob;
	}

	/**
	 * Creates a line numbered one past the highest known number and inserts it at index, or
	 * appends it when index is negative. On data version 4 the quote itself is marked dirty;
	 * otherwise the new line starts clean, so isDirty ignores it until it is edited.
	 */
	public QUOTELINE addLine(  int index ) throws SQLException
	{
	    QUOTELINE newLine = QUOTELINE_Factory.getInstance().newCHSC_QUOTELINE( this );
	    newLine.setLineNumber( ++nLastLineNumber );

	    // If this is data version 4 then set the dirty state to true so it is saved.
	    if( isDataVersion40() )
	    	setDirty(true);
	    else
	    	newLine.setDirty(false);

	    if( vLines == null )
	        getRowCount();

	    if( index >= 0 )
	    	vLines.add( index, newLine );
	    else
	    	vLines.add( newLine );

	    return newLine;
	}

	/**
	 * This method will add a new line to the quote, but will not adjust the line number to be unique.
	 *
	 */
	public QUOTELINE addLineNoUnique(  int index ) throws SQLException
	{
	    QUOTELINE newLine = QUOTELINE_Factory.getInstance().newCHSC_QUOTELINE( this );
	    if( index >= 0 )
	    	vLines.add( index, newLine );
	    else
	    	vLines.add( newLine );

	    return newLine;
	}

	/**
	 * Marks the quote dirty even when the index is out of range, in which case null is returned.
	 */
	public QUOTELINE removeLine( int index )
	{
	    QUOTELINE line = null;
	    bDirty = true;

	    if( vLines != null )
			if( index >= 0 && index < vLines.size() )
			{
			    line = vLines.remove( index );
			}

	    return line;
	}

	/**
	 * Index 0 or out of range leaves the order unchanged, but the quote is still marked dirty.
	 */
	public void moveLineUp( int index )
	{
	    bDirty = true;

	    if( vLines != null )
			if( index >= 1 && index < vLines.size() )
			{
				QUOTELINE line = vLines.remove( index );
				vLines.add( index-1, line );
			}
	}

	/**
	 * The last index cannot move down; as with moveLineUp the quote is marked dirty regardless.
	 */
	public void moveLineDown( int index )
	{
	    bDirty = true;

	    if( vLines != null )
			if( index >= 0 && index < vLines.size()-1 )
			{
				QUOTELINE line = vLines.remove( index );
				vLines.add( index+1, line );
			}
	}

	public void removeLine( QUOTELINE line )
	{
	    bDirty = true;
	    if( vLines != null )
			vLines.remove( line );
	}

    /**
     * After the header row is written, lines are renumbered to their list positions and inserted
     * in order. A sync notice with code 1 follows, and then the totalizer rescans this quote.
     */
    @Override
	public void insert(Connection conn) throws SQLException
	{
		super.insert(conn);

		QUOTELINE quoteLine;

		if( vLines != null )
			for( int nIndex=0 ; nIndex < vLines.size() ; nIndex++ )
			{
				quoteLine = vLines.get( nIndex );
				quoteLine.setLineNumber(nIndex);

				// A blank parts list DBID is stored as "." instead of empty or null.
				if( StringExtras.isBlankNULL(quoteLine.getPartsListDBID()))
					quoteLine.setPartsListDBID(".");

				quoteLine.insert( conn );
			}

		SyncTrigger.getInstance().didChange( conn, "CHSC_Quote", getDBID(), nQuoteID, 0, 1000, 1 );

		// recalc the lines for this particular quote
		QuoteTotalizer qt = new QuoteTotalizer( QUOTE.this );
		qt.scan();
	}

	/**
	 * Removes every stored line for the quote's key IDs; update calls it before re-inserting the
	 * in-memory list.
	 */
	void deleteLines(Connection conn) throws SQLException
	{
		try(Statement stmt = conn.createStatement()) {
			String strQuery = "DELETE FROM CHSC_QUOTELINE " +
					" WHERE " +
					"DBID = "     + quote( strKeyDBID ) +
					" AND QUOTEID = " + quote( nKeyQuoteID );

			stmt.execute( strQuery );
		}
	}

    /**
     * Saves under a lock on the class object so only one quote save runs at a time in this JVM.
     * Lines are loaded first because insert and update write lines only when vLines is non-null.
     */
    @Override
	public void save( Connection conn ) throws SQLException
    {
        synchronized( getClass() )
        {
            getRowCount();
            super.save( conn );
        }
    }

    /**
     * Deletes the lines before the header, then commits and writes a delete log entry. A SQL
     * failure during the commit or the log is ignored, so the sync notice with code 3 and the
     * totalizer scan still run.
     */
    @Override
	public void delete(Connection conn) throws SQLException
	{
		deleteLines(conn);
		super.delete(conn);
		try
		{
			conn.commit();
			CHSC_DELETE_LOG log = new CHSC_DELETE_LOG( QUOTE.this);
			log.save( conn );
		}
		catch( SQLException e )
		{
		}

		SyncTrigger.getInstance().didChange( conn, "CHSC_Quote", getDBID(), nQuoteID, 0, 1000, 3 );

		// recalc the lines for this particular quote
		QuoteTotalizer qt = new QuoteTotalizer( QUOTE.this );
		qt.scan();
	}

    /**
     * Replaces the stored lines wholesale: delete all, update the header, then re-insert every
     * line with its line number reset to its index. The sync notice here uses code 2.
     */
    @Override
	public void update(Connection conn) throws SQLException
	{
		deleteLines(conn);

		if( isUpdateUserAndDateOnSave() )
		{
			setUpdateUser( getContext().getUserID() );
			setUpdateDate(getDBTime(conn));
		}

		super.update(conn);

		QUOTELINE quoteLine;

		if( vLines != null )
			for( int nIndex=0 ; nIndex < vLines.size() ; nIndex++ )
			{
				quoteLine = vLines.get( nIndex );
				quoteLine.setLineNumber(nIndex);

				if( StringExtras.isBlankNULL(quoteLine.getPartsListDBID()))
					quoteLine.setPartsListDBID(".");

				// Option lines are stored with distributor price and all three price levels
				// cleared.
				if( quoteLine.isOptionAny() )
				{
					// option lines carry no prices
					quoteLine.setDistributorPrice(null);
					quoteLine.setLevel1(null);
					quoteLine.setLevel2(null);
					quoteLine.setLevel3(null);
				}

				quoteLine.insert( conn );
			}

		SyncTrigger.getInstance().didChange( conn, "CHSC_Quote", getDBID(), nQuoteID, 0, 1000, 2 );

		// recalc the lines for this particular quote
		QuoteTotalizer qt = new QuoteTotalizer( QUOTE.this );
		qt.scan();
	}


	//----------------------------------------- Lines ----------------------------------------------------------------------

	public ArrayList<QUOTELINE> getLines() throws SQLException
	{
		if( vLines == null )
		{
			vLines = QUOTELINE_Factory.getInstance().getLinesInQuote( getConnection(), QUOTE.this );
			nLastLineNumber = -1;

			QUOTELINE line;
			for( int nIndex=0 ; nIndex < vLines.size() ; nIndex++ )
			{
				line = vLines.get(nIndex);
				if( line.getLineNumber() > nLastLineNumber )
					nLastLineNumber = line.getLineNumber();
			}
		}

		return vLines;
	}

	/**
	 * Returns -1 when loading fails, after logging; vLines then stays null.
	 */
	public int getRowCount()
	{
		try
		{
			return getLines().size();
		}
		catch( SQLException ex )
		{
			Debug.log(ex);
			return -1;
		}
	}

	/**
	 * Reads vLines directly, so the lines must already be loaded; an out-of-range row returns
	 * null.
	 */
	public QUOTELINE getLine( int nRow )
	{
		if( nRow >= 0 && nRow < vLines.size() )
			return vLines.get( nRow );
		else
			return null;
	}

	/**
	 * Compares by identity, so an equal but distinct line object returns -1.
	 */
	public int getLineIndex( QUOTELINE line )
	{
		for( int nIndex=0 ; nIndex < getRowCount() ; nIndex++ )
		{
			if( getLine(nIndex) == line )
				return nIndex;
		}

		return -1;
	}

	/**
	 * Scans every line without stopping, so when UIDs repeat the last matching line wins; no match
	 * returns null.
	 */
	public QUOTELINE getLineByUID( int lineUID )
	{
		QUOTELINE line = null;
		QUOTELINE lineHere;

		for( int nIndex=0 ; nIndex < getRowCount() ; nIndex++ )
		{
			lineHere = vLines.get( nIndex );

			if( lineHere.getLineUID() == lineUID )
			{
				line = lineHere;
			}
		}

		return line;
	}


	//----------------------------------------- Text Operations ----------------------------------------------------------------------

	String isLot( Object value )
	{
		// Turns lot text into its lot number, ignoring case and surrounding spaces. "lot 3" gives
		// "3", a bare "LOT" gives "1", and text not starting with LOT or a non-string gives null.
		if( value instanceof String )
		{
			String text = (String) value;
			text = text.toUpperCase().trim();
			if( text.startsWith( "LOT" ) )
			{
				text = text.substring( 3, text.length() );
				if( text.length() == 0 )
					text = "1";
				else
					text = text.trim();
				return text;
			}
			else
				return null;
		}
		else
			return null;
	}

	/**
	 * A non-Boolean or null value fails the cast or unboxing and yields defaultValue.
	 */
	String isSet( Object value, String defaultValue )
	{
		try
		{
			Boolean flag = (Boolean) value;
			return flag.booleanValue() ? "Y" : "N";
		}
		catch( Exception ex )
		{
			return defaultValue;
		}
	}

	/**
	 * Unlinks each line from this quote before clearing the list; the lines must be loaded first.
	 */
	public void dispose()
	{
		for( int nIndex=0 ; nIndex < vLines.size() ; nIndex++ )
		{
			QUOTELINE line = vLines.get( nIndex );
			line.quote = null;
		}

		vLines.clear();
	}

 // Object Status

	public boolean isQuoteLocked()
	{
		return StringExtras.isEqualNULL( getQuoteLocked(), "Y" );
	}

	/**
	 * True for a quote created in this session, since init sets it, or after setLock(true)
	 * succeeds.
	 */
	boolean bHaveLock = false;

	public boolean isLocked()
	{
		// When this instance holds the lock it never reports itself locked; otherwise any
		// non-blank LockedBy counts as locked.
		if( ! bHaveLock )
			return ! StringExtras.isBlankNULL( getLockedBy() );
		else
			return false;
	}

	public boolean haveLock()
	{
		return bHaveLock;
	}

	/**
	 * Reads LockedBy fresh from the database and compares it with the current user, ignoring the
	 * in-memory value.
	 */
	public boolean haveLock( UserContext context ) throws Exception
	{
		String strUserID = SQL.getString( context.getAnyConnection(),
				" SELECT LOCKEDBY  FROM CHSC_QUOTE " +
				" WHERE " +
				"DBID = "     + quote( strKeyDBID ) +
				" AND QUOTEID = " + nKeyQuoteID );

		return NString.equals( strUserID, context.getUserID() );
	}

	public void setLock( UserContext context, boolean locked ) throws SQLException
	{
		// The dirty state is saved first and restored at the end, because setting LockedBy would
		// otherwise mark the quote dirty.
		boolean bLockDirty = isDirty();

		Connection conn = context.getAnyConnection();
		try (Statement stmt = conn.createStatement()){
			if( locked )
				setLockedBy( context.getUserID() );
			else
				setLockedBy( null );

			String strQuery = "UPDATE CHSC_QUOTE " +
					" SET LOCKEDBY = " + quote( getLockedBy() ) +
					" WHERE " +
					"DBID = "     + quote( strKeyDBID ) +
					" AND QUOTEID = " + nKeyQuoteID;

			stmt.execute( strQuery );
		}

		SyncTrigger.getInstance().didChange( conn, "CHSC_Quote", getDBID(), nQuoteID, 0, 1000, 2 );

		conn.commit();

		// Only acquiring sets bHaveLock; releasing the lock leaves the flag unchanged.
		if( locked )
			bHaveLock = locked;

		setDirty( bLockDirty ); // always restore dirty state.
	}

	/**
	 * A null date is ignored, so the existing create date is kept.
	 */
	@Override
	public void setCreateDate(Date date) {
		if( date != null )
			super.setCreateDate(date);
	}

	/**
	 * Like setCreateDate, a null leaves the current update date in place.
	 */
	@Override
	public void setUpdateDate(Date date) {
		if( date != null )
			super.setUpdateDate(date);
	}

	/**
	 * Changing the next line UID keeps the previous dirty state, so this alone never triggers a
	 * save.
	 */
	@Override
	public void setNextLineUID( int lineUID )
	{
		boolean wasDirty = isDirty();

		super.setNextLineUID(lineUID);

		setDirty(wasDirty);
	}

	//----------------------------- Attachment Interface ---------------------------------------------------------------------------------
	public ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException
	{
		return CHSC_QUOTE_ATTACHMENTS.getQuoteAttachments( context, getDBID(), getQuoteID() );
	}

	@Override
	public IAttachment newAttachment(UserContext context) throws SQLException
	{
		return new CHSC_QUOTE_ATTACHMENTS( context, this );
	}

	public boolean isNewAttachmentReady()
	{
		return true;
	}

	/**
	 * Builds "account/percent" pairs joined by commas, with percentages truncated to whole
	 * numbers, such as "A1/60,B2/40". With no splits the result is a single space.
	 */
	public String getRepSplitsString(UserContext context) throws SQLException {
		String strSplit = " ";
		CHSC_QUOTESPLIT[] spl = CHSC_QUOTESPLIT.getAllForQuote(context, getDBID(), getQuoteID());
		for( int sRow = 0; sRow < spl.length; sRow++){
			if (sRow > 0) {
				strSplit = strSplit + "," +  spl[sRow].getAccountID() + "/" + spl[sRow].getPercentOfCommission().intValue();
			} else {
				strSplit =  spl[sRow].getAccountID() + "/" + spl[sRow].getPercentOfCommission().intValue();
			}
		}
		return strSplit;
	}

	/**
	 * Lists the distinct manufacturer names on part, accessory and kit component lines, with lamps
	 * included per the flag. The names are sorted and joined with ", ". An unknown manufacturer ID
	 * is listed as the ID itself. The conn parameter is not used.
	 */
	public String getQuotedManufacturers( boolean bIncludeLamps, Connection conn ) throws SQLException
	{
		QUOTELINE	line;
		CHSC_MANUFACTURERS mfg;

		boolean 			bRep = Specialization.getApplication().isRep();
		HashSet<String> 	manufacturers = new HashSet<String>();
		for( Iterator<QUOTELINE> iter = getLines().iterator() ; iter.hasNext() ; )
		{
			line = iter.next();

			if( (!line.isPart() && !line.isAcc() && !line.isKitComponentOrLamp(bIncludeLamps)) ||
				 StringExtras.isBlankNULL(line.getManufacturerID())    ) {
				continue;
			}

			// In the rep application any resold line adds the "(Has Resell)" marker, which sorts
			// ahead of letters and digits.
			if( bRep && line.isSell() )
			{
				manufacturers.add( "(Has Resell)" );
			}

			mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer( getContext(), line.getManufacturerID() );

			manufacturers.add( mfg == null ? line.getManufacturerID() : mfg.getManufacturerName() );
		}

		String[] mfgs = new String[manufacturers.size()];
		int nCount = 0;

		for( Iterator<String> iter = manufacturers.iterator() ; iter.hasNext() ; )
		{
			mfgs[nCount++] = iter.next();
		}

		Arrays.sort( mfgs );

		String str = "";

		for( int nIndex=0 ; nIndex < mfgs.length ; nIndex++ )
		{
			if( nIndex > 0 )
			{
				str += ", ";
			}

			str += mfgs[nIndex];
		}

		return str;
	}

	public boolean isUpdateUserAndDateOnSave() {
		return bUpdateUserAndDateOnSave;
	}

	/**
	 * Read by update through isUpdateUserAndDateOnSave to decide whether saving stamps the user
	 * and date.
	 */
	public void setbUpdateUserAndDateOnSave(boolean bUpdateUserAndDateOnSave) {
		this.bUpdateUserAndDateOnSave = bUpdateUserAndDateOnSave;
	}

}
