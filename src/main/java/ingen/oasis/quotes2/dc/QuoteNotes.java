package ingen.oasis.quotes2.dc;

import ingen.oasis.swing.dc.TextAreaField;

/**
 * The quote's notes to the customer (column QuoteNotes), printed on the quote.
 */
public class QuoteNotes extends TextAreaField {

	public QuoteNotes() {
		// Shown as "Notes"; reads and writes the QuoteNotes column.
		setup("Notes", "QuoteNotes");
	}
}
