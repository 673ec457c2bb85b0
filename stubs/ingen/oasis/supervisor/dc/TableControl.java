// Stand-in for the platform's list controls base in ingen.oasis.supervisor.dc, written from the callers of the specifier, sales account and commission controls.
package ingen.oasis.supervisor.dc;

import ingen.oasis.swing.dc.DataControl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import norian.util.Debug;

/**
 * A caption above an editable table of the rows of a transaction-set list (specifiers, sales
 * accounts, commission opportunities), with Add and Remove. setValues reads the list from the
 * bound transaction set, an edit writes it back.
 */
public abstract class TableControl<T> extends DataControl
{
	protected final ArrayList<T>	alRows		= new ArrayList<T>();
	protected final String[]		astrColumns;
	protected final AbstractTableModel	model;
	protected final JTable			table;
	protected final JButton			cmdAdd		= new JButton("Add");
	protected final JButton			cmdRemove	= new JButton("Remove");
	boolean							bEditableRows	= true;

	protected TableControl(String... astrColumns)
	{
		this.astrColumns = astrColumns;
		model = new AbstractTableModel()
		{
			public int getRowCount()
			{
				return alRows.size();
			}

			public int getColumnCount()
			{
				return TableControl.this.astrColumns.length;
			}

			@Override
			public String getColumnName(int nCol)
			{
				return TableControl.this.astrColumns[nCol];
			}

			@Override
			public Class<?> getColumnClass(int nCol)
			{
				return TableControl.this.getColumnClass(nCol);
			}

			public Object getValueAt(int nRow, int nCol)
			{
				return getCell(alRows.get(nRow), nCol);
			}

			@Override
			public boolean isCellEditable(int nRow, int nCol)
			{
				return bEditableRows && TableControl.this.isCellEditable(nCol);
			}

			@Override
			public void setValueAt(Object o, int nRow, int nCol)
			{
				try
				{
					setCell(alRows.get(nRow), nCol, o);
					store();
					fire();
				}
				catch (Exception ex)
				{
					Debug.getInstance().log(ex);
				}
				fireTableRowsUpdated(nRow, nRow);
			}
		};
		table = new JTable(model);
		remove(lblCaption);
		add(lblCaption, BorderLayout.NORTH);
		JScrollPane sp = new JScrollPane(table);
		sp.setPreferredSize(new Dimension(420, 110));
		add(sp, BorderLayout.CENTER);
		JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		pnl.add(cmdAdd);
		pnl.add(cmdRemove);
		add(pnl, BorderLayout.SOUTH);
		cmdAdd.addActionListener(e -> change(() -> alRows.add(newRow())));
		cmdRemove.addActionListener(e -> {
			int n = table.getSelectedRow();
			if (n >= 0)
				change(() -> alRows.remove(n));
		});
	}

	void change(Runnable r)
	{
		r.run();
		changed();
	}

	/** After the rows changed: writes them back, announces the change and shows them again. */
	protected void changed()
	{
		try
		{
			store();
			fire();
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		model.fireTableDataChanged();
	}

	protected Class<?> getColumnClass(int nCol)
	{
		return String.class;
	}

	/** The transaction set the rows belong to: the factory's, unless a subclass names one. */
	protected Object getTS()
	{
		return getControlFactory() == null ? null : getControlFactory().getTS();
	}

	protected abstract Object getCell(T row, int nCol);
	protected abstract void setCell(T row, int nCol, Object o) throws Exception;
	protected abstract boolean isCellEditable(int nCol);
	protected abstract T newRow();
	/** Reads the rows from the bound transaction set. */
	protected abstract ArrayList<T> load() throws Exception;
	/** Writes the rows to the bound transaction set. */
	protected abstract void store() throws Exception;

	public void setValues()
	{
		alRows.clear();
		try
		{
			ArrayList<T> al = getTS() == null ? null : load();
			if (al != null)
				alRows.addAll(al);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		model.fireTableDataChanged();
	}

	public void getValues()
	{
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
	}

	/** The rows, one a line. */
	public String getValue()
	{
		StringBuilder sb = new StringBuilder();
		for (int nRow = 0; nRow < alRows.size(); nRow++)
		{
			for (int nCol = 0; nCol < astrColumns.length; nCol++)
				sb.append(nCol == 0 ? "" : "\t").append(model.getValueAt(nRow, nCol) == null ? "" : model.getValueAt(nRow, nCol));
			sb.append('\n');
		}
		return sb.toString();
	}

	protected void applyEditable(boolean b)
	{
		bEditableRows = b;
		cmdAdd.setEnabled(b);
		cmdRemove.setEnabled(b);
	}

	protected static int toInt(Object o)
	{
		String str = o == null ? "" : o.toString().replace("%", "").trim();
		return str.length() == 0 ? 0 : (int) Double.parseDouble(str);
	}

	protected static java.math.BigDecimal toBD(Object o)
	{
		String str = o == null ? "" : o.toString().replace("%", "").replace(",", "").trim();
		return str.length() == 0 ? null : new java.math.BigDecimal(str);
	}
}
