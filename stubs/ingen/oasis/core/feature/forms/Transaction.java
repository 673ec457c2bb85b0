// Stand-in for the platform class ingen.oasis.core.feature.forms.Transaction, written from its callers.
package ingen.oasis.core.feature.forms;

import istad.chs.quotes.CHSC_QUOTE;

/**
 * The transaction a submittal form is printed for.
 */
public class Transaction {

	CHSC_QUOTE quote;

	public Transaction(CHSC_QUOTE quote) {
		this.quote = quote;
	}

	public CHSC_QUOTE getQuote() {
		return quote;
	}

	public String getNumber() {
		return quote.getFullQuoteNumber();
	}

	public String getProject() {
		return quote.getProject();
	}
}
