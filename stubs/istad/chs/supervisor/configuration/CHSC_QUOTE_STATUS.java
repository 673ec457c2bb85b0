// Stand-in for the platform class istad.chs.supervisor.configuration.CHSC_QUOTE_STATUS, written from its callers.
package istad.chs.supervisor.configuration;

import istad.sql.DBTableModel;

import java.sql.Connection;

/** The quote statuses as an editable configuration table. */
public class CHSC_QUOTE_STATUS extends istad.chs.quotes.CHSC_QUOTE_STATUS {

	public CHSC_QUOTE_STATUS() {
	}

	/** Every status, with code, name, the Y/N flags, W/L/U counting, sales stage and order; save(conn) on the model writes the changes. */
	public static DBTableModel getModel(Connection conn) {
		DBTableModel m = new DBTableModel(find(conn, CHSC_QUOTE_STATUS.class, "SELECT * FROM CHSC_QUOTE_STATUS ORDER BY DisplaySequence, QuoteStatusID")
				.toArray(new CHSC_QUOTE_STATUS[0]));
		String[] astrCaptions = { "Code", "Name", "Order", "Sales Stage", "On Quote", "On Submittal", "On Win", "On Order", "Lost", "Inactive", "Count As (W/L/U)" };
		for (int n = 0; n < astrCaptions.length; n++)
			m.addColumn(astrCaptions[n], n, true);
		m.setEditable(true);
		m.setNewRow(CHSC_QUOTE_STATUS::new);
		return m;
	}
}
