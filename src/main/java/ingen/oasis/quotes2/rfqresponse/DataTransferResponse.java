/*
 * Adapts a data-transfer RFQ transaction to IResponse so it can sit in the same response list as
 * O2O quotes. Each getter passes one RFQ field straight through, and view opens the RFQ in
 * RFQViewer.
 */
package ingen.oasis.quotes2.rfqresponse;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.datatransfer.RFQ;

import java.awt.Component;
import java.sql.SQLException;
import java.util.Date;

public class DataTransferResponse implements IResponse {
    /**
     * Set only in the constructor and never checked, so a null RFQ fails on the first getter call.
     */
    RFQ doc;

    public DataTransferResponse(RFQ doc) {
        this.doc = doc;
    }
    public String getQuoteNumber() {
        return(doc.getRFQNumber());
    }
    public String getFrom() {
        return(doc.getManufacturerName());
    }
    public String getProjectName() {
        return(doc.getProject());
    }
    public Date getReceived() {
        return(doc.getReceivedDate());
    }
    public Date getExpires() {
        return(doc.getExpiresDate());
    }
    public String getNotes() {
        return(doc.getRFQNotes());
    }
    public void view(Component cmp, UserContext context, IQuoteTransactionSet qts) throws SQLException {
        RFQViewer.activate(cmp, context, qts, doc);
    }
}
