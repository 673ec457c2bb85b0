/*
 * Keeps per-quote state in a JSON object, as entries in a "Quotes" array keyed by DBID and
 * QuoteID. getQuotesArray finds or creates that array once and caches it. getOrCreateQuoteState
 * searches the array in order and appends a new entry on a miss, so changes made to the returned
 * object land directly in the wrapped JSON.
 */
package ingen.oasis.quotes.awi.tile.follow;

import norian.json.JArray;
import norian.json.JObject;

public class TileState {
    JObject jo;
    JArray jaQuotes;

    public TileState(JObject jo) {
        this.jo = jo;
    }

    public TileState() {
        this.jo = new JObject();
    }

    /**
     * A new array is set into jo as well as cached, so it is saved along with the object.
     */
    public JArray getQuotesArray() {
        if( jaQuotes == null) {
            jaQuotes = jo.getArrayAtPath( "Quotes");
            if( jaQuotes == null) {
                jaQuotes = new JArray();
                jo.set( "Quotes", jaQuotes);
            }
        }
        return jaQuotes;
    }
    public JObject getOrCreateQuoteState( String strDBID, int nQuoteID) {
        JObject joQuote = null;
        JArray quotes = getQuotesArray();
        for( int i=0; i < quotes.getSize(); i++) {
            JObject quoteState = quotes.getObject( i);
            // Both DBID and QuoteID must match. Calling equals on strDBID means a null DBID throws
            // NullPointerException.
            if (strDBID.equals(quoteState.getStringForKey("DBID")) &&
                    nQuoteID == quoteState.getIntegerForKey("QuoteID")) {
                joQuote = quoteState;
                break;
            }
        }
        if( joQuote == null) {
            joQuote = new JObject();
            joQuote.set( "DBID", strDBID);
            joQuote.set( "QuoteID", nQuoteID);

            quotes.add( joQuote);
        }
        return joQuote;
    }
}
