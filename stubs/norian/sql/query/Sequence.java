// Stand-in for the platform class norian.sql.query.Sequence, written from its callers.
package norian.sql.query;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

// A named counter kept in a sequence table, one row per name:
//   <table> (SequenceName VARCHAR(128) PRIMARY KEY, LastValue INT NOT NULL)
// e.g. CHSC_SQL_SEQUENCE with rows 'CHSC_QUOTE' and 'FileCode'. A name without a row starts at 1.
// Values are taken in the connection's transaction; the row stays locked until it ends.
public class Sequence
{
	final Connection conn;
	final String strName;
	final String strTable;

	public Sequence(Connection conn, String strName, String strTable)
	{
		if (!strTable.matches("[A-Za-z_][A-Za-z0-9_]*"))
			throw new IllegalArgumentException("Bad sequence table name: " + strTable);
		this.conn = conn;
		this.strName = strName;
		this.strTable = strTable;
	}
	// With bTake the next value is taken (the counter moves on); without it, the value that the
	// next take would give is only read.
	public int getNextValue(boolean bTake) throws SQLException
	{
		if (bTake) {
			try (PreparedStatement ps = conn.prepareStatement("UPDATE " + strTable + " SET LastValue = LastValue + 1 WHERE SequenceName = ?")) {
				ps.setString(1, strName);
				if (ps.executeUpdate() == 0) {
					try (PreparedStatement psI = conn.prepareStatement("INSERT INTO " + strTable + " (SequenceName, LastValue) VALUES (?, 1)")) {
						psI.setString(1, strName);
						psI.executeUpdate();
					}
					return 1;
				}
			}
		}
		try (PreparedStatement ps = conn.prepareStatement("SELECT LastValue FROM " + strTable + " WHERE SequenceName = ?")) {
			ps.setString(1, strName);
			try (ResultSet rs = ps.executeQuery()) {
				int n = rs.next() ? rs.getInt(1) : 0;
				return bTake ? n : n + 1;
			}
		}
	}
}
