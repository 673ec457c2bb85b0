// Stand-in for the platform class istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory, written from its callers.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;

/** Finds customers (CHSC_DISTRIBUTORS rows). */
public class CHSC_DISTRIBUTORS_Factory {

	private static CHSC_DISTRIBUTORS_Factory fact;

	public CHSC_DISTRIBUTORS_Factory() {
	}

	public static synchronized CHSC_DISTRIBUTORS_Factory getInstance() throws SQLException {
		if (fact == null)
			fact = new CHSC_DISTRIBUTORS_Factory();
		return fact;
	}

	private static CHSC_DISTRIBUTORS one(Object oContext, String strWhere, Object value) {
		if (value == null)
			return null;
		return DBObject.findOne(DBObject.connectionOf(oContext), CHSC_DISTRIBUTORS.class,
				"SELECT * FROM CHSC_DISTRIBUTORS WHERE " + strWhere + " = ?", value.toString());
	}

	public CHSC_DISTRIBUTORS getDistributor(Object oContext, Object oDistributorID) {
		return one(oContext, "DistributorID", oDistributorID);
	}

	public CHSC_DISTRIBUTORS getDistributorByDisplayID(UserContext context, String strDisplayID) {
		return one(context, "DisplayID", strDisplayID);
	}

	public CHSC_DISTRIBUTORS getDistributorByName(UserContext context, String strName) {
		return one(context, "DistributorName", strName);
	}

	/** The name, or "" for an unknown customer. */
	public String getDistributorName(Object oContext, String strDistributorID) {
		CHSC_DISTRIBUTORS d = getDistributor(oContext, strDistributorID);
		return d == null ? "" : d.getDistributorName();
	}

	/** The display id; for an unknown customer null when bNullIfMissing, else the id given. */
	public String getDistributorDisplayID(Object oContext, String strDistributorID, boolean bNullIfMissing) {
		CHSC_DISTRIBUTORS d = getDistributor(oContext, strDistributorID);
		if (d == null)
			return bNullIfMissing ? null : strDistributorID;
		return d.getDisplayID() == null ? d.getDistributorID() : d.getDisplayID();
	}

	/** The branches whose ParentCompany is this customer. */
	public CHSC_DISTRIBUTORS[] getChildDistributors(UserContext context, Object oDistributorID) {
		return DBObject.find(context.getAnyConnection(), CHSC_DISTRIBUTORS.class,
				"SELECT * FROM CHSC_DISTRIBUTORS WHERE ParentCompany = ? AND DistributorID <> ParentCompany ORDER BY DistributorName",
				oDistributorID == null ? null : oDistributorID.toString()).toArray(new CHSC_DISTRIBUTORS[0]);
	}

	/** The customer's family: its parent (or itself) first, then the parent's branches. */
	public ArrayList<CHSC_DISTRIBUTORS> getRelatedDistributors(UserContext context, String strDistributorID) {
		ArrayList<CHSC_DISTRIBUTORS> list = new ArrayList<CHSC_DISTRIBUTORS>();
		CHSC_DISTRIBUTORS d = getDistributor(context, strDistributorID);
		if (d == null)
			return list;
		CHSC_DISTRIBUTORS root = d.getParentCompany() == null || d.getParentCompany().trim().length() == 0 ? null
				: getDistributor(context, d.getParentCompany());
		if (root == null)
			root = d;
		list.add(root);
		for (CHSC_DISTRIBUTORS c : getChildDistributors(context, root.getDistributorID()))
			list.add(c);
		return list;
	}
}
