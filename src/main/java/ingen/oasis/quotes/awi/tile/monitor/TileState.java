/*
 * Holds per-quote state as JSON: a root object whose "Quotes" array has one object per quote,
 * keyed by DBID and QuoteID. getQuotesArray finds or creates that array once and caches it.
 * getOrCreateQuoteState searches it linearly and appends a new entry when none matches.
 */
package ingen.oasis.quotes.awi.tile.monitor;

import norian.json.JArray;
import norian.json.JObject;

public class TileState
{
	JObject jo;
	JArray jaQuotes;

	public TileState(JObject jo)
	{	this.jo = jo;
	}

	public TileState()
	{	jo = new JObject();
	}

	public JArray getQuotesArray()
	{	if (jaQuotes == null)
		{	jaQuotes = jo.getArrayAtPath("Quotes");
			if (jaQuotes == null)
			{	jaQuotes = new JArray();
				jo.set("Quotes", jaQuotes);
			}
		}
		return jaQuotes;
	}


	public JObject getOrCreateQuoteState(String strDBID, int nQuoteID)
	{	JObject joQuote = null;
		JArray ja = getQuotesArray();
		for (int n = 0; n < ja.getSize(); n++)
		{	JObject joT = ja.getObject(n);
			// strDBID must be non-null, and an entry matches only when both keys are equal.
			if (strDBID.equals(joT.getStringForKey("DBID")) && nQuoteID == joT.getIntegerForKey("QuoteID"))
			{	joQuote = joT;
				break;
			}
		}

		if (joQuote == null)
		{	joQuote = new JObject();
			joQuote.set("DBID",strDBID);
			joQuote.set("QuoteID",nQuoteID);
			ja.add(joQuote);
		}

		return joQuote;
	}
}
