// Stand-in for the platform class ingen.oasis.interapp.print.PrintEvent, written from its callers.
package ingen.oasis.interapp.print;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

import istad.chs.quotes.CHSC_QUOTE;

/** A print about to happen: its kind (e.g. "QuoteCustomerCopy"), the quote, and what it is for. */
public class PrintEvent {
	private final String strKind;
	private final IQuoteTransactionSet set;
	private final CHSC_QUOTE quote;
	private final Object oFor;

	public PrintEvent(String strKind, IQuoteTransactionSet set, CHSC_QUOTE quote, Object oFor) {
		this.strKind = strKind;
		this.set = set;
		this.quote = quote;
		this.oFor = oFor;
	}

	public String getKind() { return strKind; }
	public IQuoteTransactionSet getTransactionSet() { return set; }
	public CHSC_QUOTE getQuote() { return quote; }
	public Object getFor() { return oFor; }
}
