/*
 * Collects a dbid, an id and a name in one JSON object through setters, and hands callers a new
 * object built from its text.
 */
package ingen.oasis.quotes.awi.model;

import norian.json.JObject;

public class QuoteDatajson {
    private final JObject json = new JObject();
    
    private static final String DBID_KEY = "dbid";
    private static final String QUOTE_ID_KEY = "id";
    private static final String NAME_KEY = "name";
    
    /**
     * A fresh object is parsed from the current JSON text on each call, so a value set afterwards
     * is not in copies already returned.
     */
    public JObject getJson() throws Exception{
       return new JObject(json.getJSON());
    }
    
    public void setDBID(String dbid) {
        json.set(DBID_KEY, dbid);
    }
    public void setQuoteID(int quoteID) {
        json.set(QUOTE_ID_KEY, quoteID);
    }
    
    public void setName(String name) {
        json.set(NAME_KEY, name);
    }
    
}
