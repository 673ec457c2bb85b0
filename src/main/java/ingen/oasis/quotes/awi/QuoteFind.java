/*
 * Wraps FindQuery for the CHSC_QUOTE table, aliased quote, so search screens can turn a find
 * control into a where clause, count or load the matching quotes, and read or store the control's
 * search preferences. Each method builds a fresh FindQuery from the control's registry, so no
 * query state carries over between calls. getCount, doSearch and setPreferences use the
 * UserContext passed to them rather than the stored ICDContext.
 */
package ingen.oasis.quotes.awi;

import ingen.oasis.core.awi.FindQuery;
import ingen.oasis.core.awi.IControl;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.sql.SQL;

import java.util.ArrayList;

import norian.cd.ICDContext;

//===============================================================================
// Class		: QuoteFind
// Description	: proxy for QuoteFindPanel
//===============================================================================
public class QuoteFind {
	ICDContext context;

	public QuoteFind(ICDContext context) {
		this.context = context;
	}

	/**
	 * Returns an empty string, not null, when the control yields no criteria.
	 */
	public String getWhereClauseFromQuery( IControl ctrl ) throws Exception {
		FindQuery q = new FindQuery( context, ctrl.getControlRegistry(), "CHSC_QUOTE", "quote" );
		q.buildWhere( ctrl );
		if( q.hasWhere() ) {
			return q.getWhere();
		}
		return "";
	}

	public boolean hasSearch( IControl ctrl ) throws Exception {
		FindQuery q = new FindQuery( context, ctrl.getControlRegistry(), "CHSC_QUOTE", "quote" );
		q.buildWhere( ctrl );
		return q.hasWhere();
	}

	/**
	 * Runs FindQuery's count query on any connection of the passed context and returns the number
	 * of matching rows.
	 */
	public int getCount( IControl ctrl, UserContext context ) throws Exception {
		FindQuery q = new FindQuery( context.getDBContext(), ctrl.getControlRegistry(), "CHSC_QUOTE", "quote" );
		q.buildWhere( ctrl );
		int n = SQL.getInt( context.getAnyConnection(), q.getCountQuery() );
		return n;
	}

	public CHSC_QUOTE[] doSearch( IControl ctrl, UserContext context ) throws Exception {
		FindQuery q = new FindQuery( context.getDBContext(), ctrl.getControlRegistry(), "CHSC_QUOTE", "quote" );
		// Only the two key columns are selected; the factory then loads whole quote objects from
		// those IDs.
		q.setSelectList( "quote.DBID, quote.QuoteID");
		if( !q.buildWhere( ctrl ) ) {
			throw new Exception( "Missing Find object or other search criteria" );					// nothing selected
		}
		CHSC_QUOTE[] quotes = CHSC_QUOTE_Factory.getInstance().loadObjectsFromIDs( context, q.getSelectQuery() );
		// Keepers filter each loaded quote after the SQL query runs. Quotes failing isKeeper are
		// dropped and the array is rebuilt at the surviving size: for example, 10 loaded with 3
		// rejected gives an array of 7.
		if( q.hasKeepers() ) {
			ArrayList<CHSC_QUOTE> alQuotes = new ArrayList<CHSC_QUOTE>();
			for( CHSC_QUOTE i : quotes ) {
				if( q.isKeeper( context, i ) ) {
					alQuotes.add( i );
				}
			}
			CHSC_QUOTE[] quotes2 = new CHSC_QUOTE[alQuotes.size()];
			for( int nIndex=0; nIndex<quotes2.length; nIndex++ ) {
				quotes2[nIndex] = alQuotes.get(nIndex);
			}
			quotes = quotes2;
		}
		return quotes;
	}

	public String getVisual( IControl ctrl, UserContext contextI ) throws Exception {
		String str = null;
		// The transaction exists only while the visual text is built; try-with-resources closes it
		// before returning.
		try( UserContext context = contextI.startTransaction() ) {
			FindQuery q = new FindQuery( context.getDBContext(), ctrl.getControlRegistry(), "CHSC_QUOTE", "quote" );
			str = q.getVisual( ctrl );
		}
		return str;
	}

	public String getPreferences( IControl ctrl, UserContext contextI ) throws Exception {
		String str = null;
		try( UserContext contextT = contextI.startTransaction() ) {
			FindQuery q = new FindQuery( contextT.getDBContext(), ctrl.getControlRegistry(), "CHSC_QUOTE", "quote" );
			str = q.getPreferences( ctrl );
		}
		return str;
	}

	public void setPreferences( IControl ctrl, UserContext context, String prefs ) throws Exception {
		FindQuery q = new FindQuery( context.getDBContext(), ctrl.getControlRegistry(), "CHSC_QUOTE", "quote" );
		q.setPreferences( ctrl, prefs );
	}

}
