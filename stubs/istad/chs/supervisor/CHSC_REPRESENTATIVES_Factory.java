// Stand-in for the platform class istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory, written from its callers.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

/** Finds representatives (CHSC_REPRESENTATIVES rows). */
public class CHSC_REPRESENTATIVES_Factory {

	private static CHSC_REPRESENTATIVES_Factory fact;

	public static synchronized CHSC_REPRESENTATIVES_Factory getInstance() {
		if (fact == null)
			fact = new CHSC_REPRESENTATIVES_Factory();
		return fact;
	}

	public CHSC_REPRESENTATIVES getRepresentative(Object oContext, Object oRepresentativeID) {
		if (oRepresentativeID == null)
			return null;
		return DBObject.findOne(DBObject.connectionOf(oContext), CHSC_REPRESENTATIVES.class,
				"SELECT * FROM CHSC_REPRESENTATIVES WHERE RepresentativeID = ?", oRepresentativeID.toString());
	}

	/** The company name, or "" when unknown. */
	public String getRepresentativeName(Object oContext, Object oRepresentativeID) {
		CHSC_REPRESENTATIVES r = getRepresentative(oContext, oRepresentativeID);
		return r == null ? "" : r.getCompanyName();
	}

	/** The display id, or the id given when unknown. */
	public String getRepresentativeDisplayID(Object oContext, Object oRepresentativeID) {
		CHSC_REPRESENTATIVES r = getRepresentative(oContext, oRepresentativeID);
		if (r == null)
			return oRepresentativeID == null ? "" : oRepresentativeID.toString();
		return r.getDisplayID() == null ? r.getRepresentativeID() : r.getDisplayID();
	}

	public CHSC_REPRESENTATIVES[] getRepresentatives(UserContext context, boolean bActiveOnly) {
		return DBObject.find(context.getAnyConnection(), CHSC_REPRESENTATIVES.class, "SELECT * FROM CHSC_REPRESENTATIVES"
				+ (bActiveOnly ? " WHERE (Active IS NULL OR Active <> 'N')" : "") + " ORDER BY CompanyName").toArray(new CHSC_REPRESENTATIVES[0]);
	}
}
