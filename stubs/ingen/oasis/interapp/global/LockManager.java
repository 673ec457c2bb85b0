// Stand-in for the platform class ingen.oasis.interapp.global.LockManager, written from its callers.
package ingen.oasis.interapp.global;

import istad.chs.UserContext;
import istad.sql.DBObject;

/**
 * Locks shared between the offices of a multi-office installation, kept by the offices' lock
 * server. This stand-in is a single office without such a server, so no global lock applies:
 * requestLock answers null and the callers use the record's own lock flags (CHSC_QUOTE.LockedBy),
 * as they do whenever the server gives no answer.
 */
public class LockManager {
	private static final LockManager instance = new LockManager();

	public static LockManager getInstance() {
		return instance;
	}

	/** bTake: take the lock when free, else only ask; null when no global lock applies. */
	public LockStatus requestLock(UserContext context, DBObject dbo, boolean bTake) {
		return null;
	}
}
