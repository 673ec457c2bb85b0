// Stand-in for the platform class istad.chs.supervisor.configuration.CHSC_FIXTURE_FINISH, written from its callers.
package istad.chs.supervisor.configuration;

import istad.sql.DBTableModel;

import java.sql.Connection;

/** The fixture finishes as an editable configuration table. */
public class CHSC_FIXTURE_FINISH extends istad.chs.projects.CHSC_FIXTURE_FINISH {

	public CHSC_FIXTURE_FINISH() {
	}

	/** Every row, editable; save(conn) on the model writes the changes. */
	public static DBTableModel getModel(Connection conn) {
		DBTableModel m = new DBTableModel(getAllRows(conn));
		m.addColumn("Code", 0, true);
		m.addColumn("Description", 1, true);
		m.setEditable(true);
		m.setNewRow(CHSC_FIXTURE_FINISH::new);
		return m;
	}
}
