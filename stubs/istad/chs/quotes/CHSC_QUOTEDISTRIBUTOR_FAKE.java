// Stand-in for the platform class istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR_FAKE, written from its callers.
package istad.chs.quotes;

import java.sql.SQLException;

/**
 * A customer row that exists only for printing: a copy addressed to a contact typed in by hand
 * (DistributorID "__MANUALKEY__"), never stored.
 */
public class CHSC_QUOTEDISTRIBUTOR_FAKE extends CHSC_QUOTEDISTRIBUTOR {

	/** Declares SQLException as its callers expect. */
	public CHSC_QUOTEDISTRIBUTOR_FAKE(CHSC_QUOTE_C q) throws SQLException {
		super(q);
		setPriceLevel(0);
	}
}
