// Stand-in for the platform class ingen.oasis.interapp.supervisor.DC, written from its callers.
package ingen.oasis.interapp.supervisor;

import ingen.oasis.swing.dc.LabelData;
import ingen.oasis.swing.dc.LabeledComboBox;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;
import istad.util.Debug;

import java.util.ArrayList;

/** Editor controls for users: quoter and CSR pickers, and a label showing a user's display ID. */
public class DC {
	private static final DC instance = new DC();

	public static DC getInstance() {
		return instance;
	}

	/** bRequired: no blank entry (a quoter must be named; a CSR may be left empty). */
	public LabeledComboBox newLabeledQuoterComboBox(UserContext context, String strLabel, String strField, boolean bRequired) {
		try {
			return users(CHSC_USERS.getQuoters(context), strLabel, strField, bRequired);
		} catch (Exception ex) {
			Debug.log(ex);
			return users(new CHSC_USERS[0], strLabel, strField, bRequired);
		}
	}

	public LabeledComboBox newLabeledCSRComboBox(UserContext context, String strLabel, String strField, boolean bRequired) {
		try {
			return users(CHSC_USERS.getCSRs(context), strLabel, strField, bRequired);
		} catch (Exception ex) {
			Debug.log(ex);
			return users(new CHSC_USERS[0], strLabel, strField, bRequired);
		}
	}

	/** A combo of user IDs bound to strField. */
	LabeledComboBox users(CHSC_USERS[] users, String strLabel, String strField, boolean bRequired) {
		ArrayList<String> al = new ArrayList<String>();
		if (!bRequired)
			al.add("");
		for (CHSC_USERS u : users)
			al.add(u.getUserID());
		LabeledComboBox cb = new LabeledComboBox();
		cb.setModel(al.toArray(new String[0]));
		cb.setup(strLabel, strField);
		return cb;
	}

	/** A read-only label showing the display ID of the user whose ID is in strField. */
	public LabelData newUserDisplayIDLabel(final UserContext context, String strField, String strLabel) {
		LabelData ld = new LabelData() {
			@Override
			public void setValues() {
				Object o = dbo;
				String strUserID = o instanceof DBObject ? ((DBObject) o).get(String.valueOf(strFieldName)) : null;
				setText(strUserID == null ? "" : String.valueOf(CHSC_USERS.getUserDisplayID(context, strUserID)));
			}
		};
		ld.setup(strLabel, strField);
		return ld;
	}
}
