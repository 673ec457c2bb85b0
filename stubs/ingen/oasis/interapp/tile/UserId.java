// Stand-in for the platform class ingen.oasis.interapp.tile.UserId, written from its callers.
package ingen.oasis.interapp.tile;

/** A user a tile is given to. */
public class UserId {
	private final String strUserID;

	public UserId(String strUserID) {
		this.strUserID = strUserID == null ? null : strUserID.trim();
	}

	public String getUserID() {
		return strUserID;
	}

	@Override
	public String toString() {
		return strUserID;
	}
}
