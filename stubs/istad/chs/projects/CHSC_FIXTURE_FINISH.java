// Stand-in for the platform class istad.chs.projects.CHSC_FIXTURE_FINISH, written from its callers.
package istad.chs.projects;

import istad.sql.DBObject;

/** A fixture finish code offered on bill-of-material lines. */
public class CHSC_FIXTURE_FINISH extends DBObject {

	static final String[] COLS = { "Code", "CodeDescription" };

	public CHSC_FIXTURE_FINISH() {
	}

	@Override
	public String getTableName() {
		return "CHSC_FIXTURE_FINISH";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "Code" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getCode() { return getString("Code"); }
	public void setCode(Object o) { put("Code", o == null ? null : o.toString()); }
	public String getCodeDescription() { return getString("CodeDescription"); }
	public void setCodeDescription(Object o) { put("CodeDescription", o == null ? null : o.toString()); }

	@Override
	public String toString() {
		return getCode();
	}

	public static CHSC_FIXTURE_FINISH[] getAllRows(Object oContext) {
		return find(connectionOf(oContext), CHSC_FIXTURE_FINISH.class, "SELECT * FROM CHSC_FIXTURE_FINISH ORDER BY Code").toArray(new CHSC_FIXTURE_FINISH[0]);
	}

	/** The finish with this code (any case), or null. */
	public static CHSC_FIXTURE_FINISH getByCodeWC(Object oContext, Object oCode) {
		return oCode == null ? null : findOne(connectionOf(oContext), CHSC_FIXTURE_FINISH.class, "SELECT * FROM CHSC_FIXTURE_FINISH WHERE UPPER(Code) = UPPER(?)", oCode.toString());
	}
}
