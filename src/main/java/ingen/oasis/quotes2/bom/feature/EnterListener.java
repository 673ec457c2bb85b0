package ingen.oasis.quotes2.bom.feature;

import istad.swing.GUI;
import istad.util.Preferences;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Handles the processing of the ENTER key in the table
 */
public class EnterListener implements KeyListener {
	protected JTable table;
	
	/**
	 * Default constructor
	 */
	 public EnterListener() {}
	
	/**
	 * Use this table
	 * @param table the table to use
	 */
	 public EnterListener(JTable table) {
	 	this.table = table;
	 	
	 }
	 
	public void setTable(JTable table) {
	 	this.table = table;
	 }
	 
	/**
	 * Get the column index from the column name
	 * @param strName the column name
	 * @return the index
	 */
	int getColumnIndex(String strName) {
		// Returns -1 when no column has this name.
		int nCol = -1;
		
		 for (int nIndex = 0;
		 		nIndex < table.getColumnCount();
		 		nIndex++) {
		 			
		 	if (table.getColumnName(nIndex).equals(strName)) {
		 		nCol = nIndex;
		 		break;
		 	}
		 }
		 
		 return nCol;
	 }
	 
	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		processKey(e);
	}
	
	/**
	 * Process the key
	 * @param e the event
	 */
	public void processKey(KeyEvent e) {
		 	// If we hit enter
		 	if (e.getKeyCode() == KeyEvent.VK_ENTER) {
		 		int nRow = table.getSelectedRow();
		 		int nThisCol = table.getSelectedColumn();
		 		
		 		// Commits the cell being edited before moving, so the typed value is not lost.
		 		if (table.isEditing())	{
		 			table.getCellEditor().stopCellEditing();
		 			table.requestFocus();
		 		}
		 		
		 		// What action is requested for ENTER
		 		String strAction = Preferences.get("Quote.BOM.cbEnter", "Move Right");
		 		
		 		// If default
		 		if (strAction == null
		 		|| strAction.equals("Move Right")) {
		 			// A null or "Move Right" preference moves one column right on the same row.
		 			setCell(nRow, nThisCol+1);
		 			e.consume();
		 		}
		 		else if (strAction.equals("Move Down")) {
		 			setCell(nRow+1, nThisCol);
		 			e.consume();
		 		}
		 		else if (strAction.equals("Select BQty")) {
		 			// The "Select ..." actions jump to the named column on the next row. A missing
		 			// column gives -1.
		 			int nCol = getColumnIndex("BQty");
		 			
		 			setCell(nRow+1, nCol);
		 			
		 			e.consume();
		 		}
		 		else if (strAction.equals("Select Type")) {
		 			int nCol = getColumnIndex("Type");
		 			
		 			setCell(nRow+1, nCol);
		 			
		 			e.consume();
		 		}
		 		else if (strAction.equals("Select MFG")) {
		 			int nCol = getColumnIndex("MFG");
		 			
		 			setCell(nRow+1, nCol);
		 			
		 			e.consume();
		 		}
		 		else if (strAction.equals("Select Part")) {
		 			int nCol = getColumnIndex("Part");
		 			
		 			setCell(nRow+1, nCol);
		 			
		 			e.consume();
		 		}
		 		else if (strAction.equals("Select Code")) {
		 			int nCol = getColumnIndex("Code");
		 			
		 			setCell(nRow+1, nCol);
		 			
		 			e.consume();
		 		}
		 		else {
		 			// For an unknown preference the event is not consumed but rewritten as TAB, so
		 			// the table's own tab handling moves the cell.
		 			e.setKeyChar('\t');
		 			e.setKeyCode(KeyEvent.VK_TAB);
		 		}
		 	}
		}
		
	/**
	 * Sets the cell on the invoked later
	 * @param nRow the row
	 * @param nCol the column
	 */
	void setCell(final int nRow, final int nCol) {
		// Deferred so the move runs after the current key event and any editing stop have
		// finished.
		SwingUtilities.invokeLater(
			new Runnable() {
				@Override
				public void run() {
					GUI.setCell(table, nRow, nCol);
					Rectangle r = table.getCellRect(nRow, nCol, true);
					table.scrollRectToVisible(r);
					table.requestFocus();
				}
			}
		);
	}
		 	
	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyReleased(KeyEvent e) {}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyTyped(KeyEvent e) {}
}
