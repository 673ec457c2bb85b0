/*
 * Header control contract: an IControl that is also loaded from a user context and a quote
 * transaction set.
 */
package ingen.oasis.quotes2.dc;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;

import java.sql.SQLException;

public interface IHeader extends IControl
   {
   void setValues (UserContext context, IQuoteTransactionSet set) throws SQLException;
   }
