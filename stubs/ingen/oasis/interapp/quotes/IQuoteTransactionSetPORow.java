// Stand-in for the platform interface ingen.oasis.interapp.quotes.IQuoteTransactionSetPORow, written from its callers.
package ingen.oasis.interapp.quotes;

import ingen.oasis.interapp.orders.ITransactionSetRow;

/** An order row seen from the quote it was converted from. */
public interface IQuoteTransactionSetPORow extends ITransactionSetRow {
}
