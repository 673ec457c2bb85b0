/*
 * Finds existing quotes that match an incoming document. locate reads the quote IDs, project name
 * and location from any of five document types and hands them to locateByQuote. That method tries
 * looser searches in turn and stops at the first that returns anything: exact quote key, quote
 * string, normalized project name, and finally aproxMatch. aproxMatch scans quotes in the same
 * city and state and keeps those whose project name passes the word test in isOkMatch. The result
 * can be null or empty when nothing matches.
 */
package ingen.oasis.quotes2.o2o.routines;

import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.INewOrder;
import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.IQuoteBreakout;
import ingen.oasis.o2o.IRFQ;
import ingen.oasis.o2o.ISpecificationRegistration;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;

public class Locate {
    static Locate one;
    
    public static void setFactory(Locate oFactory) {
        one = oFactory;
    }
    
    public static Locate getInstance() {
        if(one == null) {
            one = new Locate();
        }
        
        return one;
    }
    
    /**
     * Before searching, the project name loses the " - Initial Phase" suffix, and its " & ", " - "
     * and " -" separators become "%", with doubled "%" collapsed. For example "Main St - Phase 2 &
     * Annex - Initial Phase" becomes "Main St%Phase 2%Annex". That normalized name is the one
     * every later step uses.
     */
    protected CHSC_QUOTE[] locateByQuote(UserContext context, String strQuoteDBID, BigDecimal bdQuoteID, String strQuote, String strProjectName, String strLocationCity, String strLocationState) throws SQLException {
        if(strProjectName != null) {
            strProjectName = StringExtras.replace(strProjectName, " - Initial Phase", "");
            strProjectName = StringExtras.replace(strProjectName, " & ", "%");
            strProjectName = StringExtras.replace(strProjectName, " - ", "%");
            strProjectName = StringExtras.replace(strProjectName, " -", "%");
            strProjectName = StringExtras.replace(strProjectName, "%%", "%");
            strProjectName = strProjectName.trim();
        }
        
        CHSC_QUOTE[] quotes = null;
        
        // The exact lookup needs both parts of the quote key, and the ID is narrowed to an int.
        if(strQuoteDBID != null && bdQuoteID != null) {
            quotes = CHSC_QUOTE_Factory.getInstance().getMatchingQuotes(context, 1, strQuoteDBID, bdQuoteID.intValue());
        }
        
        // Each fallback runs only while the earlier searches found nothing, so the first step with
        // any result decides the answer.
        if((quotes == null || quotes.length == 0) && !StringExtras.isBlankNULL(strQuote)) {
            quotes = CHSC_QUOTE_Factory.getInstance().getQuotes(context, strQuote, (String) null);
        }
        
        if((quotes == null || quotes.length == 0) && !StringExtras.isBlankNULL(strProjectName)) {
            quotes = CHSC_QUOTE_Factory.getInstance().getQuotes(context, (String) null, strProjectName);
        }

        // The fuzzy pass runs only when a project name is given, since isOkMatch compares against it.
        if((quotes == null || quotes.length == 0) && strProjectName != null) {
            quotes = aproxMatch(context, strProjectName, strLocationCity, strLocationState);
        }

        return (quotes);
    }

    /**
     * Needs both a city and a state, and otherwise returns an empty array without querying. The
     * query matches location and state exactly, and each row whose project name is not null and
     * passes isOkMatch is loaded as a full quote.
     */
    CHSC_QUOTE[] aproxMatch(UserContext context, String strProjectName, String strLocationCity, String strLocationState) throws SQLException {
        ArrayList<CHSC_QUOTE> al = new ArrayList<CHSC_QUOTE>();
        
        if(!StringExtras.isBlankNULL(strLocationCity) && !StringExtras.isBlankNULL(strLocationState)) {
            String strQuery = " SELECT DBID, QuoteID, Project "
                    + " FROM CHSC_QUOTE "
                    + " WHERE Location = " + DBObject.quote(strLocationCity)
                    + " AND LocationState = " + DBObject.quote(strLocationState);

            ResultSet rset = context.getAnyConnection().createStatement().executeQuery(strQuery);
            while(rset.next()) {
                String strDBID = rset.getString(1);
                int nQuoteID = rset.getInt(2);
                String strTestProjectName = rset.getString(3);
                if(strTestProjectName != null && isOkMatch(strProjectName, strTestProjectName)) {
                    CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, strDBID, nQuoteID);
                    al.add(quote);
                }
            }
        }
        
        // Copies the matches into an array, which is empty when none qualified.
        CHSC_QUOTE[] quotes = new CHSC_QUOTE[al.size()];
        for(int nIndex = 0; nIndex < quotes.length; nIndex++) {
            quotes[nIndex] = al.get(nIndex);
        }
        
        return (quotes);
    }

    // Word-based match: a single word must be found, longer names need at least half their words
    boolean isOkMatch(String str1, String str2) {
        // Both names are upper-cased and split on spaces and hyphens. Each word of the first name
        // that appears among the second's words counts once per occurrence.
        boolean bMatch = false;
        String astr1[] = StringExtras.tokenize(str1.toUpperCase(), " -");
        String astr2[] = StringExtras.tokenize(str2.toUpperCase(), " -");
        
        HashSet<String> hs2 = new HashSet<String>();
        for(String str : astr2) {
            hs2.add(str);
        }
        
        int nMatch = 0;
        for(String str : astr1) {
            if(hs2.contains(str)) {
                nMatch++;
            }
        }
        
        // The threshold uses integer division, so three words need one shared word and four need
        // two. For example "Main Street Library" against "Library Annex" shares one word of three
        // and matches, and an empty first name always matches.
        switch(astr1.length) {
            case 0:bMatch = true;
            break;
            case 1:bMatch = nMatch > 0;
            break;
            default: bMatch = nMatch >= (astr1.length / 2);
        };

        return (bMatch);
    }

    /**
     * Checks the document's type in a fixed order and passes that type's quote IDs, project name,
     * city and state, but no quote string. Any other document type yields null.
     */
    public CHSC_QUOTE[] locate(UserContext context, IDocument doc) throws SQLException {
        CHSC_QUOTE[] quotes = null;
        
        if(doc instanceof IQuote) {
            IQuote q = (IQuote) doc;
            quotes = locateByQuote(context, q.getYourQuoteDBID(), q.getYourQuoteID(), null, q.getProjectName(), q.getLocationCity(), q.getLocationState());
        } else if(doc instanceof IRFQ) {
            IRFQ q = (IRFQ) doc;
            quotes = locateByQuote(context, q.getYourQuoteDBID(), q.getYourQuoteID(), null, q.getProjectName(), q.getLocationCity(), q.getLocationState());
        } else if(doc instanceof ISpecificationRegistration) {
            ISpecificationRegistration q = (ISpecificationRegistration) doc;
            quotes = locateByQuote(context, q.getYourQuoteDBID(), q.getYourQuoteID(), null, q.getProjectName(), q.getLocationCity(), q.getLocationState());
        } else if(doc instanceof IQuoteBreakout) {
            IQuoteBreakout q = (IQuoteBreakout) doc;
            quotes = locateByQuote(context, q.getYourQuoteDBID(), q.getYourQuoteID(), null, q.getProjectName(), q.getLocationCity(), q.getLocationState());
        } else if(doc instanceof INewOrder) {
            INewOrder q = (INewOrder) doc;
            quotes = locateByQuote(context, q.getYourQuoteDBID(), q.getYourQuoteID(), null, q.getProjectName(), q.getLocationCity(), q.getLocationState());
        } 
        
        return (quotes);
    }

    

}
