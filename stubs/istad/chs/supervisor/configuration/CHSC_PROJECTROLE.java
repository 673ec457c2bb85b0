// Stand-in for the platform class istad.chs.supervisor.configuration.CHSC_PROJECTROLE, written from its callers.
package istad.chs.supervisor.configuration;

import istad.sql.DBTableModel;

import java.sql.Connection;

/** The project roles as an editable configuration table (flags Y/N). */
public class CHSC_PROJECTROLE extends istad.chs.projects.CHSC_PROJECTROLE {

	public CHSC_PROJECTROLE() {
	}

	/** Every row, editable; save(conn) on the model writes the changes. */
	public static DBTableModel getModel(Connection conn) {
		DBTableModel m = new DBTableModel(getAll(conn));
		m.addColumn("Role", 0, true);
		m.addColumn("Always show", 2, true);
		m.addColumn("Required", 3, true);
		m.setEditable(true);
		m.setNewRow(CHSC_PROJECTROLE::new);
		return m;
	}
}
