// Stand-in for the platform class istad.chs.dba.DBObjectNavigator, written from its callers.
package istad.chs.dba;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Checks that nothing still hangs off a record before it is deleted. */
public final class DBObjectNavigator {

	private DBObjectNavigator() {
	}

	/**
	 * Throws when the record has dependents: a project (CHSC_PROJECT) with quotes
	 * (CHSC_QUOTE.ParentDBID/ParentID), a quote with submittals (CHSC_SUBMITTAL.ParentDBID/ParentID).
	 */
	public static void okToDelete(Object oContext, DBObject dbo) throws SQLException {
		Connection conn = DBObject.connectionOf(oContext);
		String strTable = dbo.getTableName();
		if ("CHSC_PROJECT".equalsIgnoreCase(strTable)) {
			if (count(conn, "SELECT COUNT(*) FROM CHSC_QUOTE WHERE ParentDBID = ? AND ParentID = ?", dbo.get("DBID"), dbo.get("ProjectID")) > 0)
				throw new SQLException("The project still has quotes: delete all related quotes first.");
		} else if ("CHSC_QUOTE".equalsIgnoreCase(strTable)) {
			if (count(conn, "SELECT COUNT(*) FROM CHSC_SUBMITTAL WHERE ParentDBID = ? AND ParentID = ?", dbo.get("DBID"), dbo.get("QuoteID")) > 0)
				throw new SQLException("The quote still has submittals: delete them first.");
		}
	}

	private static int count(Connection conn, String strSQL, Object... params) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement(strSQL)) {
			for (int n = 0; n < params.length; n++)
				ps.setObject(n + 1, params[n]);
			try (ResultSet res = ps.executeQuery()) {
				return res.next() ? res.getInt(1) : 0;
			}
		}
	}
}
