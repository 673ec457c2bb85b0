// Stand-in for the platform class ingen.oasis.interapp.quotes.Specialization, written from its callers.
package ingen.oasis.interapp.quotes;

import istad.chs.UserContext;

/** Site rules for quotes. */
public class Specialization {
	private static final Specialization instance = new Specialization();

	// Quote rights area and the "update" bit (bits: 1 create, 2 read, 4 update, 8 delete ...).
	static final int AREA_QUOTES = 512;
	static final int LEVEL_UPDATE = 4;

	public static Specialization getInstance() {
		return instance;
	}

	/** A quote may be edited by a user holding the update right on quotes. */
	public boolean canEdit(UserContext context, IQuoteTransactionSet qts) {
		return context != null && qts != null && qts.getQuote() != null && context.hasAccess(AREA_QUOTES, LEVEL_UPDATE);
	}
}
