// Stand-in for the platform class ingen.oasis.core.awi.table.Table2AdaptorModel, written from its callers.
package ingen.oasis.core.awi.table;

import ingen.oasis.core.awi.data.TableData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModel;
import norian.iui.table2.ITableModelColumn;

/**
 * An older table (a javax.swing.table.TableModel or a TableData) seen as the newer ITableModel:
 * one column per source column, with the same values (writes go back to the source).
 */
public class Table2AdaptorModel implements ITableModel
{
	final Object source;
	final List<ITableModelColumn> alColumns = new ArrayList<>();
	final Map<Integer, String> hmRowUri = new HashMap<>(), hmExternalUri = new HashMap<>();

	public Table2AdaptorModel(Object source)
	{
		this.source = source;
		int nCount = source instanceof TableModel ? ((TableModel) source).getColumnCount() : source instanceof TableData ? ((TableData) source).getColumnCount() : 0;
		for (int n = 0; n < nCount; n++)
			alColumns.add(new Column(n));
	}
	@Override
	public int getRowCount()
	{
		return source instanceof TableModel ? ((TableModel) source).getRowCount() : source instanceof TableData ? ((TableData) source).getRowCount() : 0;
	}
	@Override
	public List<ITableModelColumn> getColumns()
	{
		return alColumns;
	}
	@Override
	public ITableModelColumn getColumn(int nCol)
	{
		return nCol >= 0 && nCol < alColumns.size() ? alColumns.get(nCol) : null;
	}
	@Override
	public ITableModelColumn getColumn(String strName)
	{
		for (ITableModelColumn c : alColumns)
			if (c.getColumnName() != null && c.getColumnName().equals(strName))
				return c;
		return null;
	}
	@Override
	public String getRowUri(int nRow)
	{
		return hmRowUri.get(nRow);
	}
	@Override
	public void setRowUri(int nRow, String strUri)
	{
		hmRowUri.put(nRow, strUri);
	}
	@Override
	public String getExternalRowUri(int nRow)
	{
		return hmExternalUri.get(nRow);
	}
	@Override
	public void setExternalRowUri(int nRow, String strUri)
	{
		hmExternalUri.put(nRow, strUri);
	}
	@Override
	public boolean hasExternalUri()
	{
		return !hmExternalUri.isEmpty();
	}

	class Column implements ITableModelColumn
	{
		final int nCol;

		Column(int nCol)
		{
			this.nCol = nCol;
		}
		@Override
		public String getColumnName()
		{
			return source instanceof TableModel ? ((TableModel) source).getColumnName(nCol) : ((TableData) source).getColumnName(nCol);
		}
		@Override
		public ColumnDefinition getColumnDefinition()
		{
			if (source instanceof TableModel)
				return OldColumnDefToNew.getInstance().getNewColumnDef(((TableModel) source).getColumnClass(nCol));
			Object o = ((TableData) source).getColumnDefinitions().get(nCol);
			int n = o instanceof Number ? ((Number) o).intValue() : 0;
			switch (n) {
				case TableData.CURRENCY: return ColumnDefinition.CURRENCY;
				case TableData.DATE: return ColumnDefinition.DATE;
				case TableData.NUMBER: return ColumnDefinition.INTEGER;
				case TableData.DATE_TIME: return ColumnDefinition.DATE_TIME;
				default: return ColumnDefinition.TEXT;
			}
		}
		@Override
		public Object getValueAt(int nRow)
		{
			return source instanceof TableModel ? ((TableModel) source).getValueAt(nRow, nCol) : ((TableData) source).getValueAt(nRow, nCol);
		}
		@Override
		public void setValueAt(Object value, int nRow)
		{
			if (source instanceof TableModel)
				((TableModel) source).setValueAt(value, nRow, nCol);
			else
				((TableData) source).setValueAt(value, nRow, nCol);
		}
	}
}
