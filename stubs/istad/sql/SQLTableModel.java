// Stand-in for the platform class istad.sql.SQLTableModel, written from its callers.
package istad.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/** A read-only table of a query's result, read once when made. */
public class SQLTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/** A result column: its label and the class its cells show as. */
	public static class ColumnDefinition {
		final String strName;
		Class<?> cls = Object.class;

		ColumnDefinition(String strName) {
			this.strName = strName;
		}

		public void setColumnClass(Class<?> cls) {
			this.cls = cls;
		}

		public String getName() {
			return strName;
		}
	}

	private final List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
	private final List<Object[]> rows = new ArrayList<Object[]>();

	public SQLTableModel(Connection conn, String strQuery) throws SQLException {
		try (Statement st = conn.createStatement(); ResultSet res = st.executeQuery(strQuery)) {
			ResultSetMetaData md = res.getMetaData();
			for (int n = 1; n <= md.getColumnCount(); n++)
				columns.add(new ColumnDefinition(md.getColumnLabel(n)));
			while (res.next()) {
				Object[] row = new Object[columns.size()];
				for (int n = 0; n < row.length; n++) {
					Object o = res.getObject(n + 1);
					if (o instanceof java.sql.Timestamp || o instanceof java.sql.Date)
						o = new java.util.Date(((java.util.Date) o).getTime());
					else if (o instanceof java.sql.Clob)
						o = res.getString(n + 1);
					row[n] = o;
				}
				rows.add(row);
			}
		}
	}

	/** The column of that label (case-insensitive), or null. */
	public ColumnDefinition getColumnDefinition(String strName) {
		for (ColumnDefinition c : columns)
			if (c.strName.equalsIgnoreCase(strName))
				return c;
		return null;
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return columns.size();
	}

	@Override
	public String getColumnName(int nColumn) {
		return columns.get(nColumn).strName;
	}

	@Override
	public Class<?> getColumnClass(int nColumn) {
		return columns.get(nColumn).cls;
	}

	@Override
	public Object getValueAt(int nRow, int nColumn) {
		return rows.get(nRow)[nColumn];
	}
}
