// Stand-in for the platform class istad.chs.projects.CHSC_PROJECTROLE, written from its callers.
package istad.chs.projects;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A role a customer plays on a project (Distributor, Contractor, Engineer ...). AlwaysShow and
 * Required are Y/N. Which role is the direct customer and which the indirect one are the global
 * preferences DIRECT_CUSTOMER and INDIRECT_CUSTOMER; getInO4/setInO4 read and set them for this
 * role with the selectors -1 (direct) and -2 (indirect).
 */
public class CHSC_PROJECTROLE extends DBObject {

	static final String[] COLS = { "Role", "Description", "AlwaysShow", "Required" };

	public CHSC_PROJECTROLE() {
	}

	@Override
	public String getTableName() {
		return "CHSC_PROJECTROLE";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "Role" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getRole() { return getString("Role"); }
	public void setRole(Object o) { put("Role", o == null ? null : o.toString()); }
	public boolean isAlwaysShow() { return getBoolean("AlwaysShow"); }
	public boolean isRequired() { return getBoolean("Required"); }

	public void setByName(String strName, Object value) {
		setByName(strName, value == null ? null : value.toString());
	}

	private static String prefName(int n) {
		return n == -1 ? "DIRECT_CUSTOMER" : n == -2 ? "INDIRECT_CUSTOMER" : null;
	}

	/** -1: "Y" when this role is the direct customer; -2: the indirect one; else the n-th column. */
	public String getInO4(int n, UserContext context) {
		String strPref = prefName(n);
		if (strPref == null)
			return (String) convert(get(n), String.class);
		String str = context.getGlobalPreferences(null).get(strPref, "");
		return str.equalsIgnoreCase(getRole()) ? "Y" : "N";
	}

	/** -1/-2 with "Y" makes this role the direct/indirect customer; "N" clears it if it was this role. */
	public void setInO4(int n, Object oValue, UserContext context) {
		String strPref = prefName(n);
		if (strPref == null) {
			set(n, oValue);
			return;
		}
		boolean bYes = (Boolean) convert(oValue, boolean.class);
		String str = context.getGlobalPreferences(null).get(strPref, "");
		if (bYes)
			context.getGlobalPreferences(null).set(strPref, getRole());
		else if (str.equalsIgnoreCase(getRole()))
			context.getGlobalPreferences(null).set(strPref, "");
	}

	@Override
	public String toString() {
		return getRole();
	}

	public static CHSC_PROJECTROLE[] getAll(Object oContext) {
		return find(connectionOf(oContext), CHSC_PROJECTROLE.class, "SELECT * FROM CHSC_PROJECTROLE ORDER BY Role").toArray(new CHSC_PROJECTROLE[0]);
	}

	public static CHSC_PROJECTROLE[] getRequired(Object oContext) throws SQLException {
		Connection conn = connectionOf(oContext);
		return load(conn, CHSC_PROJECTROLE.class, "SELECT * FROM CHSC_PROJECTROLE WHERE Required = 'Y' ORDER BY Role").toArray(new CHSC_PROJECTROLE[0]);
	}

	public static CHSC_PROJECTROLE getByCode(Object oContext, Object oRole) {
		return oRole == null ? null : findOne(connectionOf(oContext), CHSC_PROJECTROLE.class, "SELECT * FROM CHSC_PROJECTROLE WHERE Role = ?", oRole.toString());
	}
}
