// Stand-in for the platform class istad.sql.DBTableModel, written from its callers.
package istad.sql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.table.AbstractTableModel;

/**
 * A table of DBObject rows. Each column shows one field of the row, picked by its selector:
 * dbo.get(nField), the nField-th of getSelectListColumnNames() (0 based); records compute
 * negative selectors by overriding get(int). Editable columns write back with dbo.set(nField, v).
 * For lookup tables edited in place (the configuration tabs): setNewRow gives the record a new
 * row gets, and save(conn) writes new and changed rows and deletes removed ones.
 */
public class DBTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/** One column: caption, field selector, editability and the editor/renderer class. */
	public static class Column {
		final String strName;
		final int nField;
		final boolean bEditable;
		Class<?> cls = Object.class;

		Column(String strName, int nField, boolean bEditable) {
			this.strName = strName;
			this.nField = nField;
			this.bEditable = bEditable;
		}

		public void setColumnClass(Class<?> cls) {
			this.cls = cls;
		}

		public Class<?> getColumnClass() {
			return cls;
		}

		public String getColumnName() {
			return strName;
		}
	}

	private final List<DBObject> rows = new ArrayList<DBObject>();
	private final List<DBObject> removed = new ArrayList<DBObject>();
	private final List<Column> columns = new ArrayList<Column>();
	private boolean bEditable = false;
	private Supplier<? extends DBObject> newRow;

	public DBTableModel() {
	}

	public DBTableModel(DBObject[] dbos) {
		if (dbos != null)
			for (DBObject dbo : dbos)
				rows.add(dbo);
	}

	public Column addColumn(String strName, int nField) {
		return addColumn(strName, nField, false);
	}

	public Column addColumn(String strName, int nField, boolean bColumnEditable) {
		Column c = new Column(strName, nField, bColumnEditable);
		columns.add(c);
		fireTableStructureChanged();
		return c;
	}

	public Column getColumn(int nColumn) {
		return columns.get(nColumn);
	}

	public void setEditable(boolean b) {
		bEditable = b;
	}

	/** Adds a row at nIndex, or at the end when nIndex is negative. */
	public void addRow(int nIndex, DBObject dbo) {
		if (nIndex < 0 || nIndex > rows.size())
			nIndex = rows.size();
		rows.add(nIndex, dbo);
		fireTableRowsInserted(nIndex, nIndex);
	}

	public void removeRow(DBObject dbo) {
		int n = rows.indexOf(dbo);
		if (n >= 0) {
			rows.remove(n);
			removed.add(dbo);
			fireTableRowsDeleted(n, n);
		}
	}

	public DBObject getRowDBObject(int nRow) {
		return nRow < 0 || nRow >= rows.size() ? null : rows.get(nRow);
	}

	public void setNewRow(Supplier<? extends DBObject> newRow) {
		this.newRow = newRow;
	}

	/** Appends the record setNewRow gives; null when none was set. */
	public DBObject addNewRow() {
		if (newRow == null)
			return null;
		DBObject dbo = newRow.get();
		addRow(-1, dbo);
		return dbo;
	}

	/** Every row has a value in each editable column. */
	public boolean isDataValid() {
		for (DBObject dbo : rows)
			for (Column c : columns)
				if (c.bEditable && c.nField >= 0) {
					Object v = dbo.get(c.nField);
					if (v == null || v.toString().trim().length() == 0)
						return false;
				}
		return true;
	}

	/** Deletes removed rows, then saves the new and changed ones. */
	public void save(Connection conn) throws SQLException {
		for (DBObject dbo : removed)
			if (!dbo.isNew())
				dbo.delete(conn);
		removed.clear();
		for (DBObject dbo : rows)
			if (dbo.isNew() || dbo.isDirty())
				dbo.save(conn);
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
	public boolean isCellEditable(int nRow, int nColumn) {
		return bEditable && columns.get(nColumn).bEditable;
	}

	@Override
	public Object getValueAt(int nRow, int nColumn) {
		return rows.get(nRow).get(columns.get(nColumn).nField);
	}

	@Override
	public void setValueAt(Object value, int nRow, int nColumn) {
		rows.get(nRow).set(columns.get(nColumn).nField, value);
		fireTableCellUpdated(nRow, nColumn);
	}
}
