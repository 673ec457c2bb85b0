// Stand-in for the platform class istad.chs.dba.CHSC_DELETE_LOG, written from its callers.
package istad.chs.dba;

import istad.chs.UserLogin;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

/** A note that a record was deleted: its table, DBID and key (values joined with "|"), by whom and when. */
public class CHSC_DELETE_LOG extends DBObject {

	static final String[] COLS = { "TableName", "DBID", "RecordKey", "DeletedBy", "DeletedOn" };

	public CHSC_DELETE_LOG() {
	}

	/** The log entry for a record just deleted. */
	public CHSC_DELETE_LOG(DBObject dbo) {
		StringBuilder sb = new StringBuilder();
		for (String strKey : dbo.getKeyColumnNames())
			sb.append(sb.length() == 0 ? "" : "|").append(dbo.get(strKey));
		setValue("TableName", dbo.getTableName());
		setValue("DBID", dbo.get("DBID"));
		setValue("RecordKey", sb.toString());
		setValue("DeletedBy", UserLogin.getUserSetting());
		bDirty = true;
	}

	@Override
	public String getTableName() {
		return "CHSC_DELETE_LOG";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "TableName", "RecordKey", "DeletedOn" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	@Override
	public void save(Connection conn) throws SQLException {
		setValue("DeletedOn", getDBTime(conn));
		insert(conn);
		if (!conn.getAutoCommit())
			conn.commit();
	}
}
