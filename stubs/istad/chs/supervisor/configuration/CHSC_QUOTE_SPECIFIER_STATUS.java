// Stand-in for the platform class istad.chs.supervisor.configuration.CHSC_QUOTE_SPECIFIER_STATUS, written from its callers.
package istad.chs.supervisor.configuration;

import istad.sql.DBTableModel;

import java.sql.Connection;

/** The specifier statuses as an editable configuration table. */
public class CHSC_QUOTE_SPECIFIER_STATUS extends istad.chs.quotes.CHSC_QUOTE_SPECIFIER_STATUS {

	public CHSC_QUOTE_SPECIFIER_STATUS() {
	}

	/** Every specifier status with its description, prior-approval flag and font colour; save(conn) on the model writes the changes. */
	public static DBTableModel getModel(Connection conn) {
		DBTableModel m = new DBTableModel(find(conn, CHSC_QUOTE_SPECIFIER_STATUS.class, "SELECT * FROM CHSC_QUOTE_SPECIFIER_STATUS ORDER BY SStatusID")
				.toArray(new CHSC_QUOTE_SPECIFIER_STATUS[0]));
		String[] astrCaptions = { "Code", "Description", "Prior Approval", "Red", "Green", "Blue" };
		for (int n = 0; n < astrCaptions.length; n++)
			m.addColumn(astrCaptions[n], n, true);
		m.setEditable(true);
		m.setNewRow(CHSC_QUOTE_SPECIFIER_STATUS::new);
		return m;
	}
}
