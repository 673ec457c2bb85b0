// Stand-in for the platform class istad.chs.supervisor.configuration.CHSC_PROJECTRANK, written from its callers.
package istad.chs.supervisor.configuration;

import istad.sql.DBTableModel;

import java.sql.Connection;

/** The project ranks as an editable configuration table. */
public class CHSC_PROJECTRANK extends istad.chs.projects.CHSC_PROJECTRANK {

	public CHSC_PROJECTRANK() {
	}

	/** Every row, editable; save(conn) on the model writes the changes. */
	public static DBTableModel getModel(Connection conn) {
		DBTableModel m = new DBTableModel(getAllRows(conn));
		m.addColumn("ID", 0, true).setColumnClass(Integer.class);
		m.addColumn("Rank", 1, true);
		m.addColumn("Red", 2, true).setColumnClass(Integer.class);
		m.addColumn("Green", 3, true).setColumnClass(Integer.class);
		m.addColumn("Blue", 4, true).setColumnClass(Integer.class);
		m.setEditable(true);
		m.setNewRow(CHSC_PROJECTRANK::new);
		return m;
	}
}
