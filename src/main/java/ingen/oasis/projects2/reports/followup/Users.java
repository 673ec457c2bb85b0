package ingen.oasis.projects2.reports.followup;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTBIDFOLLOWUP;
import istad.chs.quotes.CHSC_QUOTECONTACT;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_USERS;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.HashSet;

//===============================================================================
// Class		: Users
// Description	: get user details, including for assigned attachments
//===============================================================================
public class Users {
	UserContext context;													// connection
	/**
	 * When this is null or empty, no selection filter applies and every record is accepted.
	 */
	CHSC_USERS[] users = null;												// array of selected users
	HashSet hAssignedUsers = new HashSet();									// users actually assigned
	HashSet hsSelectedUser = new HashSet();									// each selected user

	public Users(UserContext context) {
		this.context = context;												// connection
	}

	/**
	 * Picks the first source that names a user: the followup's user, then the quote contact's
	 * responsible user, then the distributor's sales user, then the current user. The first two
	 * must also be in the selected set.
	 */
	String getAssignedUser(CHSC_PROJECTBIDFOLLOWUP qds, CHSC_QUOTECONTACT cont, CHSC_DISTRIBUTORS dist) {
		String strUser = null;
		if (users != null && users.length > 0) {																	// has a list of selected users
			if (qds != null && !StringExtras.isBlankNULL(qds.getFollowedUserID()) && hasSelectedUser(qds.getFollowedUserID())) {	// re-assignment in followup
				strUser = qds.getFollowedUserID();																// user selected by followup
			}
			if (StringExtras.isBlankNULL(strUser) && cont != null && !StringExtras.isBlankNULL(cont.getResposibleUserID()) && hasSelectedUser(cont.getResposibleUserID())) {
				strUser = cont.getResposibleUserID();															// user selected by quotes
			}
			// The supervisor and self fallbacks are not checked against the selected set, so
			// isSelectedUser can still reject the result.
			if (StringExtras.isBlankNULL(strUser) && dist != null) {											// unassigned: use supervisor
				strUser = dist.getSalesUserID();																// user selected by supervisor
			}
			if (StringExtras.isBlankNULL(strUser)) {															// no selected user: use self
				strUser = context.getUserID();																	// user should be selected by user now using them
			}
		}
		// Runs even with no selection list, so null is added in that case.
		hAssignedUsers.add(strUser);																			// always add
		return strUser;																							// return the assigned user
	}

	boolean hasSelectedUser(String userID) {
		return hsSelectedUser.contains(userID);
	}

	boolean isSelectedUser(CHSC_PROJECTBIDFOLLOWUP qds, CHSC_QUOTECONTACT cont, CHSC_DISTRIBUTORS dist) {
		boolean selected = false;																	// default rejected
		if (users != null && users.length > 0) {													// has a list of selected users
			if (hasSelectedUser(getAssignedUser(qds, cont, dist))) {								// existing user selected
				selected = true;
			}
		} else {
			selected = true;																		// accept all if no selected users
		}
		return selected;
	}

	/**
	 * Falls back to the given ID when no user record exists.
	 */
	public String getUserName(String userID) throws SQLException {
		CHSC_USERS user = CHSC_USERS.getUser(context, userID);
		if (user != null) {
			userID = user.getFullName();															// use fullname where available
		}
		return userID;																				// otherwise just use identity
	}
}
