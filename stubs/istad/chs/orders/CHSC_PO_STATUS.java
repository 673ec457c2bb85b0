// Stand-in for the platform class istad.chs.orders.CHSC_PO_STATUS, written from its callers.
package istad.chs.orders;

import istad.sql.DBObject;

import java.sql.Connection;

/** A PO status (CHSC_PO.Status holds its Code), e.g. O open, T transmitted, C cancelled. */
public class CHSC_PO_STATUS extends DBObject {

	public CHSC_PO_STATUS() {
	}

	@Override
	public String getTableName() {
		return "CHSC_PO_STATUS";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "Code" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return new String[] { "Code", "Name" };
	}

	public String getName() { return getString("Name"); }

	public static CHSC_PO_STATUS getByCode(Connection conn, Object oCode) {
		return oCode == null ? null : findOne(conn, CHSC_PO_STATUS.class, "SELECT * FROM CHSC_PO_STATUS WHERE Code = ?", oCode.toString());
	}
}
