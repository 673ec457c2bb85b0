// Stand-in for the platform interface ingen.oasis.interapp.quotes.QuoteOption_Constants, written from its callers.
package ingen.oasis.interapp.quotes;

/** Implemented by the quote records; none of its constants is read by the project's code. */
public interface QuoteOption_Constants {
}
