// Stand-in for the platform interface istad.chs.specialization.WasSelected, written from its callers.
package istad.chs.specialization;

import istad.chs.data._CHSC_QUOTE;
import istad.sql.DBObject;

/** A window or panel that shows records: it tells which are selected and hears when one changed. */
public interface WasSelected {

	/** strAction tells what happened to dbo (e.g. "changed", "deleted"). */
	void altered(DBObject dbo, String strAction);

	DBObject[] getSelected();

	/** Brings the bid (quote) forward where the window shows bids; true when it did. */
	default boolean selectBid(_CHSC_QUOTE q) throws Exception {
		return false;
	}
}
