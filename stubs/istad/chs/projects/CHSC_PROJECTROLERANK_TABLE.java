// Stand-in for the platform class istad.chs.projects.CHSC_PROJECTROLERANK_TABLE, written from its callers.
package istad.chs.projects;

import istad.sql.DBObject;
import istad.sql.DBTableModel;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The influence grid for the configuration dialog: one row per project role, one editable column
 * per project rank; save(conn) writes the changed cells as CHSC_PROJECTROLERANK rows.
 */
public class CHSC_PROJECTROLERANK_TABLE extends DBTableModel {

	private static final long serialVersionUID = 1L;

	public CHSC_PROJECTROLERANK_TABLE(Connection conn) {
		super(rows(conn, CHSC_PROJECTRANK.getAllRows(conn)));
		addColumn("Role", 0, false);
		CHSC_PROJECTRANK[] ranks = CHSC_PROJECTRANK.getAllRows(conn);
		for (int n = 0; n < ranks.length; n++)
			addColumn(ranks[n].getName(), n + 1, true).setColumnClass(Integer.class);
		setEditable(true);
	}

	private static Row[] rows(Connection conn, CHSC_PROJECTRANK[] ranks) {
		CHSC_PROJECTROLE[] roles = CHSC_PROJECTROLE.getAll(conn);
		Row[] rows = new Row[roles.length];
		for (int r = 0; r < roles.length; r++) {
			rows[r] = new Row(roles[r].getRole(), ranks.length);
			for (int n = 0; n < ranks.length; n++) {
				CHSC_PROJECTROLERANK c = CHSC_PROJECTROLERANK.getInfluenceForRoleAndRank(conn, roles[r].getRole(), ranks[n].getProjectRankID());
				if (c == null) {
					c = new CHSC_PROJECTROLERANK();
					c.setRole(roles[r].getRole());
					c.setRankID(ranks[n].getProjectRankID());
					c.setInfluence(0);
				}
				rows[r].cells[n] = c;
			}
		}
		return rows;
	}

	/** One role's row: column 0 the role, column n the influence at the n-th rank. */
	static class Row extends DBObject {
		final String strRole;
		final CHSC_PROJECTROLERANK[] cells;

		Row(String strRole, int nRanks) {
			this.strRole = strRole;
			this.cells = new CHSC_PROJECTROLERANK[nRanks];
			bNew = false;
		}

		@Override
		public String getTableName() {
			return "CHSC_PROJECTROLERANK";
		}

		@Override
		public Object get(int n) {
			return n == 0 ? strRole : (Object) cells[n - 1].getInfluence();
		}

		@Override
		public void set(int n, Object value) {
			if (n > 0) {
				cells[n - 1].setInfluence((Integer) convert(value, int.class));
				bDirty = true;
			}
		}

		@Override
		public void save(Connection conn) throws SQLException {
			for (CHSC_PROJECTROLERANK c : cells)
				if (c.isNew() || c.isDirty())
					c.save(conn);
			bDirty = false;
		}
	}
}
