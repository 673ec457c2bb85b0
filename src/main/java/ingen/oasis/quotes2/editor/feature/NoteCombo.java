package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.UserContext;

import java.awt.event.ActionEvent;
import java.sql.SQLException;

import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * Subclassed notecombo for our purposes.
 */
public class NoteCombo
    extends istad.chs.swing.NoteCombo

    {
    /**
     * This is the editor whose selected BOM cell receives the chosen note.
     */
    IAnyEditor ed;

    /**
     * Sets the note path and the editor receiving the selected note.
     * @param context User context
     * @param ed Active editor
     * @param strPath Path string
     * @throws SQLException if failure
     */
    public void setPath(UserContext context, IAnyEditor ed, String strPath)
        throws SQLException
        {
        this.ed = ed;
        // No text area is passed, so a chosen note goes to the table cell and not to a text area.
        super.setPath(context, (JTextArea)null, strPath);
        }

    @Override
    protected void cmb_actionPerformed(ActionEvent e)
        {
        String str = this.getAndResetSelected();

        if (str != null)
            {
            // The note is written into the cell that is currently selected in the selected BOM's
            // table.
            JTable table = this.ed.getSelectedBOM().getTable();
            int nCol = table.getSelectedColumn();
            int nRow = table.getSelectedRow();
            table.setValueAt(str, nRow, nCol);
            }
        }
    }
