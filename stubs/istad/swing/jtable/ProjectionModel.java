// Stand-in for the platform class istad.swing.jtable.ProjectionModel, written from its callers.
package istad.swing.jtable;

import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A view of another table model showing some of its columns, in a chosen order (setFields, by
 * column name); all columns until then. Rows are the model's.
 */
public class ProjectionModel extends AbstractTableModel implements TableModelListener
{
	final TableModel model;
	int[] anColumns;

	public ProjectionModel(TableModel model)
	{
		this.model = model;
		model.addTableModelListener(this);
		showAll();
	}

	void showAll()
	{
		anColumns = new int[model.getColumnCount()];
		for (int n = 0; n < anColumns.length; n++)
			anColumns[n] = n;
	}

	/** The model shown through this one. */
	public TableModel getModel()
	{
		return model;
	}

	/** Shows the columns of these names, in this order; unknown names are left out. */
	public void setFields(String[] astrNames)
	{
		ArrayList<Integer> al = new ArrayList<>();
		for (String str : astrNames)
			for (int n = 0; n < model.getColumnCount(); n++)
				if (model.getColumnName(n).equals(str) && !al.contains(n))
				{
					al.add(n);
					break;
				}
		anColumns = al.stream().mapToInt(Integer::intValue).toArray();
		fireTableStructureChanged();
	}

	public int getRowCount()
	{
		return model.getRowCount();
	}

	public int getColumnCount()
	{
		return anColumns.length;
	}

	public String getColumnName(int nCol)
	{
		return model.getColumnName(anColumns[nCol]);
	}

	public Class<?> getColumnClass(int nCol)
	{
		return model.getColumnClass(anColumns[nCol]);
	}

	public boolean isCellEditable(int nRow, int nCol)
	{
		return model.isCellEditable(nRow, anColumns[nCol]);
	}

	public Object getValueAt(int nRow, int nCol)
	{
		return model.getValueAt(nRow, anColumns[nCol]);
	}

	public void setValueAt(Object value, int nRow, int nCol)
	{
		model.setValueAt(value, nRow, anColumns[nCol]);
	}

	/** Passes the model's changes on, in this view's columns. */
	public void tableChanged(TableModelEvent e)
	{
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
		{
			if (anColumns.length == 0 || anColumns.length == model.getColumnCount())
				showAll();
			fireTableStructureChanged();
			return;
		}
		int nCol = TableModelEvent.ALL_COLUMNS;
		for (int n = 0; e.getColumn() != TableModelEvent.ALL_COLUMNS && n < anColumns.length; n++)
			if (anColumns[n] == e.getColumn())
				nCol = n;
		fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), nCol, e.getType()));
	}
}
