/*
 * Presents the project's alias list as a one-column editable Swing table and writes it back to the
 * editor's transaction set. The constructor takes the list from the transaction set, and the
 * table's reads and edits go straight to that list. When the last row is edited, a blank row is
 * appended so there is always a row for typing a new alias. save rewrites the stored aliases from
 * the non-blank entries of the list.
 */
package ingen.oasis.projects2.editor.feature;

import ingen.oasis.projects2.editor.ProjectEditor;

import istad.swing.jtable.TextEditor;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ProjectAlias_model implements TableModel
{
    ProjectEditor ed;

    public void save()
            throws SQLException
    {
        // All stored aliases are removed first so the list replaces them outright; blank entries,
        // including the trailing entry row, are then skipped rather than saved.
        ed.getTransactionSet().removeAllAlias();

        for (String str : al)
        {
            if (StringExtras.isBlankNULL(str))
                continue;

            ed.getTransactionSet().addAlias(str);
        }
    }

    ArrayList<String> al;

    ProjectAlias_model(ProjectEditor ed)
    {
        this.ed = ed;
        // Every row of the table is an element of this list, and save walks the same list.
        al = ed.getTransactionSet().getAliasList();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        // Every column index reports TextEditor as its class.
        return TextEditor.class;
    }

    @Override
    public int getColumnCount()
    {
        return 1;
    }

    @Override
    public String getColumnName(int columnIndex)
    {
        return "Name";
    }

    @Override
    public int getRowCount()
    {
        return al.size();
    }

    @Override
    public Object getValueAt(int nRow, int nCol)
    {
        // The column index is ignored because the model has only one column.
        return al.get(nRow);
    }

    @Override
    public boolean isCellEditable(int nRow, int nCol)
    {
        return true;
    }

    @Override
    public void setValueAt(Object aValue, int nRow, int nCol)
    {
        al.set(nRow, (String) aValue);

        // Keep an empty row at the end for entering a new alias
        if (nRow + 1 >= al.size())
        {
            // Example: with 3 rows, editing row 2 gives 2 + 1 >= 3, so a blank fourth row is added
            // and listeners are told to redraw; editing row 0 gives 1 < 3 and adds nothing.
            al.add("");
            fireListeners();
        }
    }

    Vector<TableModelListener> vListeners = new Vector<>();

    @Override
    public void removeTableModelListener(TableModelListener l)
    {
        vListeners.remove(l);
    }

    @Override
    public void addTableModelListener(TableModelListener l)
    {
        vListeners.add(l);
    }

    public void fireListeners()
    {
        if (vListeners.size() > 0)
        {
            // One event with only the model as its source tells each listener that any row may
            // have changed, which covers the newly added row.
            TableModelEvent e = new TableModelEvent(this);

            for (int nIndex = 0; nIndex < vListeners.size(); nIndex++)
            {
                TableModelListener tml = vListeners.get(nIndex);
                tml.tableChanged(e);
            }
        }
    }
}
