// Stand-in for the platform class istad.print.templates.DynamicTable, written from its callers.
package istad.print.templates;

import java.util.ArrayList;

// A table of named columns filled row by row for a print template: addRow() starts a row and
// set() fills a cell of that row, by column index or header name. A cell may hold text or a
// nested DynamicTable. Renderers read it back with the getters.
public class DynamicTable
{
	final String[] astrHeaders;
	final ArrayList<Object[]> alRows = new ArrayList<Object[]>();

	public DynamicTable(int nColumns)
	{
		astrHeaders = new String[nColumns];
	}
	public int getColumnCount()
	{
		return astrHeaders.length;
	}
	public void setHeader(int nColumn, String strName)
	{
		astrHeaders[nColumn] = strName;
	}
	public String getHeader(int nColumn)
	{
		return astrHeaders[nColumn];
	}
	// The column of a header name, or -1.
	public int getColumn(String strName)
	{
		for (int n = 0; n < astrHeaders.length; n++)
			if (strName.equals(astrHeaders[n]))
				return n;
		return -1;
	}
	public void addRow()
	{
		alRows.add(new Object[astrHeaders.length]);
	}
	public Object[] getCurrentRow()
	{
		if (alRows.isEmpty())
			throw new IllegalStateException("addRow() was not called");
		return alRows.get(alRows.size() - 1);
	}
	public void removeCurrentRow()
	{
		if (!alRows.isEmpty())
			alRows.remove(alRows.size() - 1);
	}
	// Sets a cell of the current row; the column is an index or a header name. An unknown
	// header name throws IllegalArgumentException.
	public void set(Object oColumn, Object value)
	{
		int nColumn = oColumn instanceof Number ? ((Number)oColumn).intValue() : getColumn(String.valueOf(oColumn));
		if (nColumn < 0 || nColumn >= astrHeaders.length)
			throw new IllegalArgumentException("No column " + oColumn);
		getCurrentRow()[nColumn] = value;
	}
	public int getRowCount()
	{
		return alRows.size();
	}
	public Object getValue(int nRow, int nColumn)
	{
		return alRows.get(nRow)[nColumn];
	}
}
