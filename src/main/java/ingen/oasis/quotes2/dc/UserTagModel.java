/*
 * Reads and writes the user tag attachments stored against a quote for a transaction set. When
 * reading, a phase set is narrowed to its current quote, but when saving, every quote in the phase
 * gets the same tag pairs. Saving replaces tags rather than merging them: saveKeys first deletes
 * the quote's existing tag rows, except keys wrapped in percent signs, and then inserts one
 * attachment per pair.
 */
package ingen.oasis.quotes2.dc;

import ingen.oasis.interapp.IAnyTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects2.PhaseTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.usertags.IUserTagModel;
import ingen.oasis.swing.usertags.UserTagValuePair;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import norian.sql.Quote;
import norian.sql.RawConnect;

public class UserTagModel implements IUserTagModel {

    public UserTagModel() {
    }
    
    @Override
    public IAttachment [] getTransactionUserTagAttachments(UserContext uc, IAnyTransactionSet ts, DBObject dbo) 
        throws SQLException {
        
        // Stays null, and is returned as null, when the set, after any phase narrowing, is not a
        // QuoteTransactionSet.
        IAttachment [] atts = null;
        
        if(ts instanceof PhaseTransactionSet) {
            PhaseTransactionSet pts = (PhaseTransactionSet) ts;
            // Reassigning ts lets the quote branch below handle the phase's current quote.
            ts = pts.getCurrentQuoteTransactionSet();
        }
        
        if(ts instanceof QuoteTransactionSet) {
            QuoteTransactionSet qts = (QuoteTransactionSet) ts;
            atts = CHSC_QUOTE_ATTACHMENTS.getKeys(ts.getContext(), qts.getQuote().getDBID(), qts.getQuote().getQuoteID());
        }
        return(atts);
    }

    @Override
    public CHSC_ATTACHMENT_KEYS [] getUserTagDefinitions(UserContext context) throws SQLException {
        return(CHSC_ATTACHMENT_KEYS.getQuoteKeys(context.getAnyConnection()));
    }

    @Override
    public void saveTransactionUserTagAttachments(UserContext context, IAnyTransactionSet ts, DBObject dbo, ArrayList<UserTagValuePair> al)
        throws SQLException {
        
        if(ts instanceof PhaseTransactionSet) {
            PhaseTransactionSet pts = (PhaseTransactionSet) ts;
            // Each quote of the phase receives the same list; the cast throws ClassCastException
            // for any entry that is not a QuoteTransactionSet.
            for(IQuoteTransactionSet iqts : pts.getQuotes()) {
                QuoteTransactionSet qts = (QuoteTransactionSet) iqts;
                saveKeys(qts.getContext(),qts.getQuote(), al );
            }
        }
        
        if(ts instanceof QuoteTransactionSet) {
            QuoteTransactionSet qts = (QuoteTransactionSet) ts;
            saveKeys(qts.getContext(),qts.getQuote(), al );
        }
    }
    
    void saveKeys(UserContext context, QUOTE quote, ArrayList<UserTagValuePair> al) 
        throws SQLException {
        
        Connection conn = context.getAnyConnection();
        Quote q = Quote.getInstance(conn);
        q.startLiguisticCompare(conn);
        // Only rows whose TagKey sorts above a single space are deleted. The DBID is quoted
        // through Quote, while QuoteID is appended as is.
        String strQuery = " DELETE FROM CHSC_QUOTE_ATTACHMENTS "
        + " WHERE DBID = " + q.quote(quote.getDBID())
		+ " AND QuoteID = " + quote.getQuoteID()
		+ " AND TagKey > ' '";
        // Both branches exclude keys that start and end with a literal percent sign, such as
        // "%X%": Oracle escapes it with a backslash, other databases use the [%] bracket form.
        // Such rows survive the delete.
        if (RawConnect.getInstance().isType("Oracle", conn)) {
            strQuery += " AND TagKey NOT LIKE '\\%%\\%' ESCAPE '\\' ";
        }
        else {
            strQuery += " AND TagKey NOT " + q.getLIKE() + "'[%]%[%]'";
        }
        try (Statement stmt = conn.createStatement()){
            stmt.execute(strQuery);
        }
			
        q.endLiguisticCompare(conn);
        
        // An empty list leaves the quote with only the rows the delete kept.
        for(UserTagValuePair p : al) {
            CHSC_QUOTE_ATTACHMENTS att = (CHSC_QUOTE_ATTACHMENTS) quote.newAttachment(context);
            att.setTagKey(p.getKey());
            att.setTagValue(p.getValue());
            att.insert(context.getAnyConnection());
        }
    }

}
