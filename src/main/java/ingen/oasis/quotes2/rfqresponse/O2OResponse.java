/*
 * Wraps a parsed O2O quote document as an IResponse so it can appear in the response table. The
 * getters read the quote's own fields, and view hands the quote to RFQViewer.
 */
package ingen.oasis.quotes2.rfqresponse;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.o2o.IQuote;

import istad.chs.UserContext;

import java.awt.Component;
import java.sql.SQLException;
import java.util.Date;

public class O2OResponse implements IResponse {
    IQuote doc;

    public O2OResponse(IQuote doc) {
        this.doc = doc;
    }
    public String getQuoteNumber() {
        return(doc.getMyQuoteNumber());
    }
    public String getFrom() {
        // The sender block can be absent, so From comes back as null rather than throwing.
        if(doc.getFrom() == null) return(null);
        return(doc.getFrom().getName());
    }
    public String getProjectName() {
        return(doc.getProjectName());
    }
    public Date getReceived() {
        return(doc.getDocumentDate());
    }
    public Date getExpires() {
        return(doc.getExpirationDate());
    }
    public String getNotes() {
        return(doc.getNotes());
    }
    public void view(Component cmp, UserContext context, IQuoteTransactionSet qts) throws SQLException {
        RFQViewer.activate(cmp, context, qts, doc);
    }
}
