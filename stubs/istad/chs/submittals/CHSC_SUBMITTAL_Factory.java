// Stand-in for the platform class istad.chs.submittals.CHSC_SUBMITTAL_Factory, written from its callers.
package istad.chs.submittals;

import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.List;

/** Finds submittals. */
public class CHSC_SUBMITTAL_Factory {

	private static CHSC_SUBMITTAL_Factory fact;

	public static synchronized CHSC_SUBMITTAL_Factory getInstance() throws SQLException {
		if (fact == null)
			fact = new CHSC_SUBMITTAL_Factory();
		return fact;
	}

	/** The submittals of a parent (ParentType 1: a quote), oldest first. */
	public CHSC_SUBMITTAL[] getMatchingSubmittals(Object oContext, int nParentType, Object oParentDBID, Object oParentID) throws SQLException {
		List<CHSC_SUBMITTAL> list = DBObject.load(DBObject.connectionOf(oContext), CHSC_SUBMITTAL.class,
				"SELECT * FROM CHSC_SUBMITTAL WHERE ParentType = ? AND ParentDBID = ? AND ParentID = ? ORDER BY SubmittalID",
				nParentType, oParentDBID == null ? null : oParentDBID.toString(), oParentID);
		for (CHSC_SUBMITTAL s : list)
			s.oContext = oContext;
		return list.toArray(new CHSC_SUBMITTAL[0]);
	}
}
