// Stand-in for the platform class istad.chs.supervisor.configuration.CHSC_SPLIT_AGENCIES, written from its callers.
package istad.chs.supervisor.configuration;

import istad.sql.DBTableModel;

import java.sql.Connection;

/** The competing agencies as an editable configuration table. */
public class CHSC_SPLIT_AGENCIES extends istad.chs.supervisor.CHSC_SPLIT_AGENCIES {

	public CHSC_SPLIT_AGENCIES() {
	}

	/** Every agency, with editable name and notes columns; save(conn) on the model writes the changes. */
	public static DBTableModel getModel(Connection conn) {
		DBTableModel m = new DBTableModel(getAll(conn));
		m.addColumn("Agency", 0, true);
		m.addColumn("Notes", 1, true);
		m.setEditable(true);
		m.setNewRow(CHSC_SPLIT_AGENCIES::new);
		return m;
	}
}
