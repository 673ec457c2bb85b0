/*
 * Lets clicks on a table's column header select or resize a column. The constructor registers the
 * listener on the header. A single click clears the selection and selects every row of the clicked
 * column. A double click stops any edit and has TablePreferences size that column. Because AWT
 * delivers a click count of 1 before 2, a double click first selects the column and then resizes
 * it.
 */
package ingen.oasis.quotes2.bom.hdr;

import istad.swing.TablePreferences;
import istad.util.Debug;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;

/**
 * Handles the column headers clicking
 */
public class ColumnHeader implements MouseListener
{
    JTable table;

    public ColumnHeader(JTable table)
    {
        this.table = table;

        // Registration happens here, so constructing the object is enough to activate it.
        table.getTableHeader().addMouseListener(this);
    }
    
    /**
     * Stop editing
     */
    public void stopEditing() {
	    // Editing is only stopped when the editor component itself implements TableCellEditor;
	    // other editor components are left editing.
	    Component comp = table.getEditorComponent();
	    	    
	   	// If we are in editing mode, stop the cell editor
    	if (comp instanceof TableCellEditor) {        		
    		TableCellEditor tce = (TableCellEditor) comp;
    		tce.stopCellEditing();
    	}    	
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseClicked(MouseEvent event)
    {
        // This branch only runs if the listener is also attached to the table body.
        if (event.getSource() instanceof JTable)
        {
			int nCol = table.getTableHeader().columnAtPoint(event.getPoint());
			int nRow = table.rowAtPoint(event.getPoint());
			
			if (event.getClickCount() == 1) {
				stopEditing();
				
				table.clearSelection();
				table.addColumnSelectionInterval(nCol, nCol);
				// Selects rows 0 through count-1, so the whole column is highlighted.
				table.addRowSelectionInterval(0, table.getRowCount() -1);
			}
			if (event.getClickCount() == 2) {
				stopEditing();
				
                TablePreferences.rightSize(table, nCol);
            }
        }

		// Handle clicks on the header
        if (event.getSource() instanceof JTableHeader) {
            JTableHeader header = (JTableHeader) event.getSource();

			if (table != null) {
				// If the point lies outside every column, or the table has no rows, the interval
				// is -1 or 0..-1; JTable rejects that with an exception, which is logged here.
				try {
					int nCol = header.columnAtPoint(event.getPoint());
					int nRow = table.rowAtPoint(event.getPoint());

					if (event.getClickCount() == 1) {
						table.clearSelection();
						table.addColumnSelectionInterval(nCol, nCol);
						table.addRowSelectionInterval(0, table.getRowCount()-1);
						// Focus moves back to the table so keyboard navigation continues from the
						// selected column.
						table.requestFocus();
					}
					if (event.getClickCount() == 2) {
                        TablePreferences.rightSize(table, nCol);
                    }
				}
				catch(Exception ex) {
					Debug.log(ex);
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseEntered(MouseEvent e) {

	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseExited(MouseEvent e) {

	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public void mousePressed(MouseEvent e) {

	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseReleased(MouseEvent e) {

	}
}
