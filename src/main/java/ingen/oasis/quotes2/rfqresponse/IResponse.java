/*
 * Common read-only shape of one supplier response, whatever format it arrived in: the six values
 * the listing table shows, plus view to open the full document.
 */
package ingen.oasis.quotes2.rfqresponse;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

import istad.chs.UserContext;

import java.awt.Component;
import java.sql.SQLException;
import java.util.Date;

public interface IResponse {
    public String getQuoteNumber();
    public String getFrom();
    public String getProjectName();
    public Date   getReceived();
    public Date   getExpires();
    public String getNotes();
    public void   view(Component cmp, UserContext context, IQuoteTransactionSet qts) throws SQLException;
}
