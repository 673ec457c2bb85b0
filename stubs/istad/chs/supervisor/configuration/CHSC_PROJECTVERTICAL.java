// Stand-in for the platform class istad.chs.supervisor.configuration.CHSC_PROJECTVERTICAL, written from its callers.
package istad.chs.supervisor.configuration;

import istad.sql.DBTableModel;

import java.sql.Connection;

/** The vertical markets as an editable configuration table. */
public class CHSC_PROJECTVERTICAL extends istad.chs.projects.CHSC_PROJECTVERTICAL {

	public CHSC_PROJECTVERTICAL() {
	}

	/** Every row, editable; save(conn) on the model writes the changes. */
	public static DBTableModel getModel(Connection conn) {
		DBTableModel m = new DBTableModel(getAllRows(conn));
		m.addColumn("Vertical", 0, true);
		m.addColumn("Lighting $/sq ft", 1, true).setColumnClass(java.math.BigDecimal.class);
		m.addColumn("Controls $/sq ft", 2, true).setColumnClass(java.math.BigDecimal.class);
		m.setEditable(true);
		m.setNewRow(CHSC_PROJECTVERTICAL::new);
		return m;
	}
}
