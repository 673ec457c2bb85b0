// Stand-in for the platform class ingen.oasis.swing.jtable.ROTableModel, written from its callers.
package ingen.oasis.swing.jtable;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.DateTimeEditor;
import istad.swing.jtable.TextEditor;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * A read-only table of records, one row per record, with the columns added in order: plain
 * columns show a record column, others work their value out (DBOColumn). A threaded column's
 * values are worked out off the event thread when threads are used (the default with a
 * display), showing "..." until they arrive.
 */
public class ROTableModel extends AbstractTableModel
{
	static final String PENDING = "...";
	static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "ROTableModel");
		t.setDaemon(true);
		return t;
	});

	final UserContext context;
	final DBObject[] data;
	final ArrayList<Column> columns = new ArrayList<>();
	final Map<Long, Object> cache = new HashMap<>();
	boolean bUseThreads = !GraphicsEnvironment.isHeadless();

	public ROTableModel(UserContext context, DBObject[] data)
	{
		this.context = context;
		this.data = data == null ? new DBObject[0] : data;
	}

	public UserContext getContext()
	{
		return context;
	}

	public DBObject getRowDBObject(int nRow)
	{
		return nRow >= 0 && nRow < data.length ? data[nRow] : null;
	}

	public void setUseThreads(boolean b)
	{
		bUseThreads = b;
	}

	public boolean isUseThreads()
	{
		return bUseThreads;
	}

	public void addColumn(Column column)
	{
		columns.add(column);
		fireTableStructureChanged();
	}

	public void addTextField(String strField)
	{
		addTextField(strField, strField);
	}

	public void addTextField(String strName, String strField)
	{
		addColumn(new DBOColumn(strName, TextEditor.class, strField));
	}

	public void addDateField(String strField)
	{
		addDateField(strField, strField);
	}

	public void addDateField(String strName, String strField)
	{
		addColumn(new DBOColumn(strName, DateEditor.class, strField));
	}

	public void addDateTimeField(String strField)
	{
		addColumn(new DBOColumn(strField, DateTimeEditor.class, strField));
	}

	/** A column holding a user ID, shown as the user's display ID. */
	public void addUserField(String strField)
	{
		addColumn(new DBOColumnThreaded(strField, TextEditor.class, strField) {
			public Object getValueAt(int nRow)
			{
				Object o = super.getValueAt(nRow);
				if (o == null)
					return null;
				try
				{
					Object oID = CHSC_USERS.getUserDisplayID(getContext(), o.toString());
					return oID == null ? o : oID;
				}
				catch (Exception ex)
				{
					return o;
				}
			}
		});
	}

	public Column getColumnMap(int nCol)
	{
		return columns.get(nCol);
	}

	public int getRowCount()
	{
		return data.length;
	}

	public int getColumnCount()
	{
		return columns.size();
	}

	public String getColumnName(int nCol)
	{
		return columns.get(nCol).getColumnName();
	}

	public Class<?> getColumnClass(int nCol)
	{
		return columns.get(nCol).getColumnClass();
	}

	public Object getValueAt(int nRow, int nCol)
	{
		Column c = columns.get(nCol);
		if (!(c instanceof DBOColumnThreaded) || !bUseThreads || !((DBOColumnThreaded) c).isUseThreads())
			return c.getValueAt(nRow);
		long lKey = ((long) nRow << 20) | nCol;
		synchronized (cache)
		{
			if (cache.containsKey(lKey))
				return cache.get(lKey);
			cache.put(lKey, PENDING);
		}
		executor.submit(() -> {
			Object o;
			try
			{
				o = c.getValueAt(nRow);
			}
			catch (Exception ex)
			{
				o = null;
			}
			synchronized (cache)
			{
				cache.put(lKey, o);
			}
			SwingUtilities.invokeLater(() -> {
				if (nRow < getRowCount() && nCol < getColumnCount())
					fireTableCellUpdated(nRow, nCol);
			});
		});
		return PENDING;
	}

	/** One column: its name, its class (the editor class tables draw it with) and its values. */
	public abstract class Column
	{
		String strName;
		Class<?> cls;

		protected Column(String strName, Class<?> cls)
		{
			this.strName = strName;
			this.cls = cls;
		}

		public String getColumnName()
		{
			return strName;
		}

		public Class<?> getColumnClass()
		{
			return cls;
		}

		public void setColumnClass(Class<?> cls)
		{
			this.cls = cls;
		}

		public abstract Object getValueAt(int nRow);
	}

	/** A column of a record's field; subclasses may work the value out instead. */
	public class DBOColumn extends Column
	{
		protected String strField;

		public DBOColumn(String strName, Class<?> cls, String strField)
		{
			super(strName, cls);
			this.strField = strField;
		}

		public Object getValueAt(int nRow)
		{
			DBObject dbo = getRowDBObject(nRow);
			if (dbo == null || strField == null || strField.length() == 0)
				return null;
			try
			{
				return dbo.get(strField);
			}
			catch (RuntimeException ex)
			{
				return null;
			}
		}
	}

	/** A column whose values may be slow to work out, so they come off the event thread. */
	public class DBOColumnThreaded extends DBOColumn
	{
		public DBOColumnThreaded(String strName, Class<?> cls, String strField)
		{
			super(strName, cls, strField);
		}

		/** False for a column quick enough to work out on the caller's thread. */
		public boolean isUseThreads()
		{
			return true;
		}
	}
}
