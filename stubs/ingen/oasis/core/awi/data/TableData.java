// Stand-in for the platform class ingen.oasis.core.awi.data.TableData, written from its callers.
package ingen.oasis.core.awi.data;

import ingen.oasis.core.awi.nww.controls.DateField;

import istad.print.Styles;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import norian.math.BDMath;
import norian.util.Debug;
import norian.xml.doc.IXMLNode;

/**
 * A table of rows with named, typed columns (the kinds: TEXT 0, CURRENCY 1, DATE 2, NUMBER 4,
 * DATE_TIME 5). Cells hold display values (e.g. "$1,234.00"); sorting and totals read them by
 * their column's kind. Tables made from this one (sorted, filtered, totals) are of its class.
 * Saved as <Columns><Column def="1">Sell</Column>...</Columns><Rows><Row><C>..</C>...</Row></Rows>.
 */
public class TableData
{
	public static final int TEXT = 0, CURRENCY = 1, DATE = 2, NUMBER = 4, DATE_TIME = 5;

	final List<Object> alDefinitions = new ArrayList<>();
	final List<Object> alNames = new ArrayList<>();
	final List<Row> alRows = new ArrayList<>();

	public TableData()
	{
	}
	/** A table saved with save(IXMLNode); a null node gives an empty table. */
	public TableData(IXMLNode n)
	{
		if (n == null)
			return;
		IXMLNode nCols = n.getNodeAtPath("Columns"), nRows = n.getNodeAtPath("Rows");
		if (nCols != null && nCols.getChildren() != null)
			for (IXMLNode c : nCols.getChildren())
				addColumn(c.getAttributeIntValue("def") < 0 ? TEXT : c.getAttributeIntValue("def"), c.getNodeValue());
		if (nRows != null && nRows.getChildren() != null)
			for (IXMLNode r : nRows.getChildren()) {
				Row row = addRow();
				if (r.getChildren() != null)
					for (IXMLNode c : r.getChildren())
						row.add("Y".equals(c.getAttributeValue("null")) ? null : c.getNodeValue() == null ? "" : c.getNodeValue());
			}
	}
	public void save(IXMLNode n)
	{
		IXMLNode nCols = n.addNew();
		nCols.setNodeName("Columns");
		for (int c = 0; c < getColumnCount(); c++) {
			IXMLNode nc = nCols.addNew();
			nc.setNodeName("Column");
			nc.setAttributeIntValue("def", definition(c));
			nc.setNodeValue(getColumnName(c));
		}
		IXMLNode nRows = n.addNew();
		nRows.setNodeName("Rows");
		for (Row row : alRows) {
			IXMLNode nr = nRows.addNew();
			nr.setNodeName("Row");
			for (Object o : row.alValues) {
				IXMLNode nc = nr.addNew();
				nc.setNodeName("C");
				if (o == null)
					nc.setAttribute("null", "Y");
				else
					nc.setNodeValue(o.toString());
			}
		}
	}
	/** An empty table of this table's class (when it can be made so) with the same columns. */
	protected TableData newTable()
	{
		TableData t;
		try {
			t = getClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException ex) {
			t = new TableData();
		}
		t.alDefinitions.addAll(alDefinitions);
		t.alNames.addAll(alNames);
		return t;
	}

	public void addColumn(Object definition, Object name)
	{
		alDefinitions.add(definition);
		alNames.add(name == null ? null : name.toString());
	}
	/** Adds one column name, or every name of a collection. */
	public void addToColumnValues(Object o)
	{
		if (o instanceof java.util.Collection)
			alNames.addAll((java.util.Collection<?>) o);
		else
			alNames.add(o);
	}
	/** Adds one column kind, or every kind of a collection. */
	public void addToColumnDefinitions(Object o)
	{
		if (o instanceof java.util.Collection)
			alDefinitions.addAll((java.util.Collection<?>) o);
		else
			alDefinitions.add(o);
	}
	@SuppressWarnings("rawtypes")
	public List getColumnDefinitions()
	{
		return alDefinitions;
	}
	@SuppressWarnings("rawtypes")
	public List getColumnValues()
	{
		return alNames;
	}
	public int getColumnCount()
	{
		return alNames.size();
	}
	public String getColumnName(int nCol)
	{
		return nCol >= 0 && nCol < alNames.size() && alNames.get(nCol) != null ? alNames.get(nCol).toString() : null;
	}
	/** The index of the column of that name, or -1. */
	public int getColumnIndex(String strName)
	{
		for (int n = 0; n < alNames.size(); n++)
			if (alNames.get(n) != null && alNames.get(n).toString().equals(strName))
				return n;
		return -1;
	}
	int definition(int nCol)
	{
		Object o = nCol < alDefinitions.size() ? alDefinitions.get(nCol) : null;
		return o instanceof Number ? ((Number) o).intValue() : TEXT;
	}

	public List<Row> getRows()
	{
		return alRows;
	}
	public int getRowCount()
	{
		return alRows.size();
	}
	public Row addRow()
	{
		Row row = new Row(this);
		alRows.add(row);
		return row;
	}
	public void addRow(Row row)
	{
		alRows.add(row);
	}
	public Object getValueAt(int nRow, int nCol)
	{
		return alRows.get(nRow).get(nCol);
	}
	public void setValueAt(Object value, int nRow, int nCol)
	{
		alRows.get(nRow).set(nCol, value);
	}

	/** A copy with the rows ordered by that column's values (empty ones last); unknown column: as is. */
	public TableData getSortedTable(String strColumn, boolean bAscending)
	{
		TableData t = newTable();
		t.alRows.addAll(alRows);
		int nCol = getColumnIndex(strColumn);
		if (nCol >= 0) {
			int nDef = definition(nCol);
			Comparator<Row> cmp = (r1, r2) -> compare(sortKey(r1.get(nCol), nDef), sortKey(r2.get(nCol), nDef), bAscending);
			t.alRows.sort(cmp);
		}
		return t;
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static int compare(Comparable c1, Comparable c2, boolean bAscending)
	{
		if (c1 == null || c2 == null)
			return c1 == c2 ? 0 : c1 == null ? 1 : -1;
		int n = c1.getClass() == c2.getClass() ? c1.compareTo(c2) : c1.toString().compareTo(c2.toString());
		return bAscending ? n : -n;
	}
	static Comparable<?> sortKey(Object o, int nDef)
	{
		if (o == null || o.toString().trim().isEmpty())
			return null;
		if (nDef == CURRENCY || nDef == NUMBER) {
			BigDecimal bd = BDMath.convert(o.toString().replace("%", ""));
			if (bd != null)
				return bd;
		}
		if (nDef == DATE || nDef == DATE_TIME) {
			java.util.Date d = o instanceof java.util.Date ? (java.util.Date) o : DateField.parseDate(o.toString().replaceAll("(?i)\\s*(am|pm)$", ""));
			if (d != null)
				return d;
		}
		return o.toString().toUpperCase();
	}
	/** A copy with the first n rows. */
	public TableData getTableForFirstN(int n)
	{
		TableData t = newTable();
		t.alRows.addAll(alRows.subList(0, Math.min(Math.max(n, 0), alRows.size())));
		return t;
	}
	/** A copy with the rows whose cell in that column equals the value; unknown column: null. */
	public TableData getTableForSelection(String strColumn, String strValue)
	{
		int nCol = getColumnIndex(strColumn);
		if (nCol < 0)
			return null;
		TableData t = newTable();
		for (Row row : alRows)
			if (strValue == null ? row.get(nCol) == null : row.get(nCol) != null && strValue.equals(row.get(nCol).toString()))
				t.alRows.add(row);
		return t;
	}
	/**
	 * One row per value of that column (in first-seen order) with the same columns: currency and
	 * number columns summed, the others from the value's first row; unknown column: null.
	 */
	public TableData getTotalTableForColumn(String strColumn)
	{
		int nCol = getColumnIndex(strColumn);
		if (nCol < 0) {
			Debug.getInstance().log("Unknown column: " + strColumn);
			return null;
		}
		TableData t = newTable();
		Map<Object, Row> hm = new LinkedHashMap<>();
		for (Row row : alRows) {
			Row rowT = hm.get(row.get(nCol));
			if (rowT == null) {
				rowT = new Row(t);
				rowT.alValues.addAll(row.alValues);
				hm.put(row.get(nCol), rowT);
				t.alRows.add(rowT);
				continue;
			}
			for (int c = 0; c < getColumnCount(); c++) {
				int nDef = definition(c);
				if (c == nCol || (nDef != CURRENCY && nDef != NUMBER))
					continue;
				BigDecimal bd = BDMath.add(BDMath.convert(rowT.get(c)), BDMath.convert(row.get(c)));
				rowT.set(c, bd == null ? null : nDef == CURRENCY ? Styles.getInstance().CFormat(bd) : bd.toPlainString());
			}
		}
		return t;
	}
	/** The sum of that column's values (as numbers); null when the column is unknown. */
	public BigDecimal getTableTotalForBD(String strColumn)
	{
		int nCol = getColumnIndex(strColumn);
		if (nCol < 0)
			return null;
		BigDecimal bd = BigDecimal.ZERO;
		for (Row row : alRows) {
			BigDecimal bdRow = BDMath.convert(row.get(nCol));
			if (bdRow != null)
				bd = bd.add(bdRow);
		}
		return bd;
	}
	/** Rewrites that column's values in the one currency form ("$1,234.50"); unreadable ones stay. */
	public void compressCurrencyData(String strColumn)
	{
		int nCol = getColumnIndex(strColumn);
		if (nCol < 0)
			return;
		for (Row row : alRows) {
			BigDecimal bd = BDMath.convert(row.get(nCol));
			if (bd != null)
				row.set(nCol, Styles.getInstance().CFormat(bd));
		}
	}

	/** One row: its cells by column index. */
	public static class Row
	{
		final TableData table;
		final List<Object> alValues = new ArrayList<>();

		public Row(TableData table)
		{
			this.table = table;
		}
		/** The cell, or null past the row's end. */
		public Object get(int n)
		{
			return n >= 0 && n < alValues.size() ? alValues.get(n) : null;
		}
		public void add(Object o)
		{
			alValues.add(o);
		}
		/** Sets the cell, filling any missing cells before it with null. */
		public void set(int n, Object o)
		{
			while (alValues.size() <= n)
				alValues.add(null);
			alValues.set(n, o);
		}
	}
}
