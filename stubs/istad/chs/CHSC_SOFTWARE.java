// Stand-in for the platform class istad.chs.CHSC_SOFTWARE, written from its callers.
package istad.chs;

import istad.sql.DBObject;

import java.sql.Connection;

/** The one row naming this database: its DBID, whom it is licensed to, version and release. */
public class CHSC_SOFTWARE extends DBObject {

	static final String[] COLS = { "DBID", "LIC_TO", "Version", "Release" };

	public CHSC_SOFTWARE() {
	}

	@Override
	public String getTableName() {
		return "CHSC_SOFTWARE";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "DBID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getDBID() { return getString("DBID"); }
	public String getLIC_TO() { return getString("LIC_TO"); }
	public String getVersion() { return getString("Version"); }
	public String getRelease() { return getString("Release"); }

	public static CHSC_SOFTWARE getVersion(Connection conn) {
		return findOne(conn, CHSC_SOFTWARE.class, "SELECT * FROM CHSC_SOFTWARE");
	}
}
