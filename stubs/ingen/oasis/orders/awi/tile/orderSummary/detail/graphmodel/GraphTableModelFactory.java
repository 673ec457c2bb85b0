// Stand-in for the platform class ingen.oasis.orders.awi.tile.orderSummary.detail.graphmodel.GraphTableModelFactory, written from its callers.
package ingen.oasis.orders.awi.tile.orderSummary.detail.graphmodel;

import ingen.oasis.core.awi.data.TableData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModel;
import norian.iui.table2.ITableModelColumn;

/**
 * A summary detail table as the table model a chart reads.
 */
public class GraphTableModelFactory
{
	static final GraphTableModelFactory	one	= new GraphTableModelFactory();

	public static GraphTableModelFactory getInstance()
	{
		return one;
	}

	/** The table's columns by name, read from the table as it is now. */
	public ITableModel getTableModel(String strGraphKey, TableData td)
	{
		return new Model(td);
	}

	static class Model implements ITableModel
	{
		final TableData						td;
		final ArrayList<ITableModelColumn>	alColumns	= new ArrayList<ITableModelColumn>();
		final HashMap<Integer, String>		hmUris		= new HashMap<Integer, String>();
		final HashMap<Integer, String>		hmExternal	= new HashMap<Integer, String>();

		Model(TableData td)
		{
			this.td = td;
			for (int n = 0; td != null && n < td.getColumnCount(); n++)
			{
				int nCol = n;
				Object oDef = td.getColumnDefinitions().size() > n ? td.getColumnDefinitions().get(n) : null;
				ColumnDefinition cd = Integer.valueOf(TableData.CURRENCY).equals(oDef) ? ColumnDefinition.CURRENCY
						: Integer.valueOf(TableData.NUMBER).equals(oDef) ? ColumnDefinition.INTEGER : ColumnDefinition.TEXT;
				alColumns.add(new ITableModelColumn()
				{
					public String getColumnName()
					{
						return td.getColumnName(nCol);
					}

					public ColumnDefinition getColumnDefinition()
					{
						return cd;
					}

					public Object getValueAt(int nRow)
					{
						return td.getValueAt(nRow, nCol);
					}

					public void setValueAt(Object value, int nRow)
					{
						td.setValueAt(value, nRow, nCol);
					}
				});
			}
		}

		public int getRowCount()
		{
			return td == null ? 0 : td.getRowCount();
		}

		public List<ITableModelColumn> getColumns()
		{
			return alColumns;
		}

		public ITableModelColumn getColumn(int nCol)
		{
			return alColumns.get(nCol);
		}

		public ITableModelColumn getColumn(String strName)
		{
			for (ITableModelColumn c : alColumns)
				if (c.getColumnName() != null && c.getColumnName().equalsIgnoreCase(strName))
					return c;
			return null;
		}

		public String getRowUri(int nRow)
		{
			return hmUris.get(nRow);
		}

		public void setRowUri(int nRow, String strUri)
		{
			hmUris.put(nRow, strUri);
		}

		public String getExternalRowUri(int nRow)
		{
			return hmExternal.get(nRow);
		}

		public void setExternalRowUri(int nRow, String strUri)
		{
			hmExternal.put(nRow, strUri);
		}

		public boolean hasExternalUri()
		{
			return !hmExternal.isEmpty();
		}
	}
}
