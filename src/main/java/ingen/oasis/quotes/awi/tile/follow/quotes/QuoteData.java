/*
 * Holds one quote's identity and tile state, and loads the heavier quote data on demand. The
 * transaction set, the snapshot list and the project bid package are each fetched on first request
 * and kept in fields for later calls. getQuote and getProjectBidPackage build on getQuoteTS, so
 * the UserContext passed on the first call decides which data is cached.
 */
package ingen.oasis.quotes.awi.tile.follow.quotes;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.CHSC_QUOTE_SNAPSHOT;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;
import ingen.oasis.quotes2.data.snapshot.QuoteSnapshot;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.json.JObject;

public class QuoteData
{
	String		strDBID;
	int			nQuoteID;
	/**
	 * The tile-state JSON object supplied by the caller; this class only hands it back.
	 */
	JObject		joState;

	IQuoteTransactionSet qts;
	CHSC_PROJECTBIDPACKAGE pbp;
	List<QuoteSnapshot> alSnapshots;

	public QuoteData(
		String	strDBID,
		int	 	nQuoteID,
		JObject	jo)
		throws SQLException
	{
		this.strDBID = strDBID;
		this.nQuoteID = nQuoteID;
		this.joState = jo;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public int getQuoteID()
	{
		return nQuoteID;
	}

	public IQuoteTransactionSet getQuoteTS(
		UserContext ucontext)
		throws Exception
	{
		// Loaded once, so later calls return the same set even when given a different UserContext.
		if(qts == null)
		{
			QUOTE q = QUOTE_Factory.getInstance().getQuote(ucontext, strDBID, nQuoteID);
			qts = QuoteTransactionSet_Factory.getInstance().getTransactionSet(null, ucontext, q);
		}

		return qts;
	}

	public QUOTE getQuote(
		UserContext ucontext)
		throws Exception
	{
		// The cast relies on the transaction set wrapping a QUOTE, which holds when getQuoteTS
		// built it from one.
		return (QUOTE) this.getQuoteTS(ucontext).getQuote();
	}

	public List<QuoteSnapshot> getSnapshots(
		UserContext ucontext)
		throws Exception
	{
		// Snapshots are wrapped in QuoteSnapshot once; an empty result is cached as well, as an
		// empty list.
		if(alSnapshots == null)
		{
			alSnapshots = new ArrayList<>();

			ArrayList<CHSC_QUOTE_SNAPSHOT> alQS
				= CHSC_QUOTE_SNAPSHOT.getForQuote(ucontext, strDBID, nQuoteID);
			for(CHSC_QUOTE_SNAPSHOT qs : alQS)
				alSnapshots.add(new QuoteSnapshot(qs));
		}

		return alSnapshots;
	}

	/**
	 * True when any snapshot's action is exactly "CustomerCopy"; loads the snapshots first if
	 * needed.
	 */
	public boolean hasCustomerQuote(
		UserContext ucontext)
		throws Exception
	{
		boolean b = false;

		for(QuoteSnapshot s : getSnapshots(ucontext))
		{
			if(s.getAction().equals("CustomerCopy"))
			{
				b = true;
				break;
			}
		}

		return b;
	}

	public JObject getState()
	{
		return joState;
	}

	public CHSC_PROJECTBIDPACKAGE getProjectBidPackage(
		UserContext ucontext)
		throws Exception
	{
		// The bid package is looked up from the quote's parent DBID, ID and sub ID; a null lookup
		// result is not kept, so the next call queries again.
		if(pbp == null)
		{
			QUOTE q = getQuote(ucontext);

			pbp = CHSC_PROJECTBIDPACKAGE.getProjectBid(
					ucontext.getAnyConnection(),
					q.getParentDBID(),
					q.getParentID(),
					q.getParentSubID());
		}

		return pbp;
	}
}
