// Stand-in for the platform class ingen.oasis.interapp.global.LockStatus, written from its callers.
package ingen.oasis.interapp.global;

import istad.chs.UserContext;

/** The lock server's answer to a lock request: held by the asker, or by whom. */
public class LockStatus {
	private final String strUserID;
	private final boolean bHaveLock;

	public LockStatus(String strUserID, boolean bHaveLock) {
		this.strUserID = strUserID;
		this.bHaveLock = bHaveLock;
	}

	public boolean haveLock() {
		return bHaveLock;
	}

	/** Who holds the lock. */
	public String getUserID() {
		return strUserID;
	}

	/** Why the lock was refused, or null when held. */
	public String getMessage() {
		return bHaveLock ? null : "Locked by '" + strUserID + "' in another office.";
	}

	/** Gives a held lock back to the lock server (none on this stand-in, see LockManager). */
	public void releaseLock(UserContext context) {
	}
}
