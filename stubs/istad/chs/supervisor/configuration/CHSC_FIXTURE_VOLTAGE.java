// Stand-in for the platform class istad.chs.supervisor.configuration.CHSC_FIXTURE_VOLTAGE, written from its callers.
package istad.chs.supervisor.configuration;

import istad.sql.DBTableModel;

import java.sql.Connection;

/** The fixture voltages as an editable configuration table. */
public class CHSC_FIXTURE_VOLTAGE extends istad.chs.projects.CHSC_FIXTURE_VOLTAGE {

	public CHSC_FIXTURE_VOLTAGE() {
	}

	/** Every row, editable; save(conn) on the model writes the changes. */
	public static DBTableModel getModel(Connection conn) {
		DBTableModel m = new DBTableModel(getAllRows(conn));
		m.addColumn("Voltage", 0, true);
		m.addColumn("Description", 1, true);
		m.setEditable(true);
		m.setNewRow(CHSC_FIXTURE_VOLTAGE::new);
		return m;
	}
}
