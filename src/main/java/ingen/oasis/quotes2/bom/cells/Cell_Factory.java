/*
 * Installs one shared instance of each cell type as both the default editor and the default
 * renderer of a JTable. Each instance is keyed by its own runtime class, so a column whose model
 * class is, for example, CenterTextCell.class is served by that instance. Because one object
 * serves every row in both roles, the cell types keep separate editor and renderer components
 * where they need them.
 */
package ingen.oasis.quotes2.bom.cells;

import ingen.oasis.quotes2.bom.QTSModel;

import java.sql.SQLException;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class Cell_Factory 
{
    public static void setEditors(JTable table, QTSModel model) throws SQLException {

        
        Object editor=new TextCell(model);
        // getClass() returns the runtime class, so subclasses such as CenterTextCell register
        // under their own key, not under TextCell.class.
        table.setDefaultEditor(editor.getClass(), (TableCellEditor)editor);
        table.setDefaultRenderer(editor.getClass(), (TableCellRenderer)editor);

        editor=new CenterTextCell(model);
        table.setDefaultEditor(editor.getClass(), (TableCellEditor)editor);
        table.setDefaultRenderer(editor.getClass(), (TableCellRenderer)editor);

        editor=new RightTextCell(model);
        table.setDefaultEditor(editor.getClass(), (TableCellEditor)editor);
        table.setDefaultRenderer(editor.getClass(), (TableCellRenderer)editor);

        editor=new LargeTextCell(model);
        table.setDefaultEditor(editor.getClass(), (TableCellEditor)editor);
        table.setDefaultRenderer(editor.getClass(), (TableCellRenderer)editor);

        editor=new CheckBox(model);
        table.setDefaultEditor(editor.getClass(), (TableCellEditor)editor);
        table.setDefaultRenderer(editor.getClass(), (TableCellRenderer)editor);
        
        editor=new PartCell(model);
        table.setDefaultEditor(editor.getClass(), (TableCellEditor)editor);
        table.setDefaultRenderer(editor.getClass(), (TableCellRenderer)editor);
    }
}
