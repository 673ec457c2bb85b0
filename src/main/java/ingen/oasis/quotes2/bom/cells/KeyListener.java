/*
 * Key handler for a TextCell's editor, extending EnterListener. When the cell has no popup, Up or
 * Down commits the edit, refocuses the table and moves the selection one row in the same column;
 * other keys go to EnterListener.keyPressed. When a popup exists, Enter accepts its choice, Up or
 * Down moves the armed menu item, and other keys go to processKey. The inherited table is
 * refreshed from the cell on every key press.
 */
package ingen.oasis.quotes2.bom.cells;

import ingen.oasis.quotes2.bom.feature.EnterListener;

import istad.swing.GUI;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class KeyListener extends EnterListener {

    TextCell cell;

    public KeyListener(TextCell cell) 
    {
        this.cell=cell;
    }
    
    public void keyPressed(KeyEvent e) {

        // The cell's table may be assigned only when editing starts, so it is read again on each
        // key press.
        setTable(cell.table);
        
        JPopupMenu popup=cell.getPopup();
        if(popup==null) {
            
            int nRow,nCol;
            // The target cell is computed from the selection at the time of the key press.
            // Example: a selection at row 5 with Up moves to row 4.
            nRow=table.getSelectedRow();
            nCol=table.getSelectedColumn();

            switch(e.getKeyCode()) {
                case KeyEvent.VK_UP:
                    cell.stopCellEditing(); // Force the value to be kept
                    // rather than lost when you change cells.
                    table.requestFocus();
                    super.keyPressed(e);
                    GUI.setCell(table, nRow-1, nCol);
                    break;
                case KeyEvent.VK_DOWN:
                    cell.stopCellEditing(); // Force the value to be kept
                    // rather than lost when you change cells.
                    table.requestFocus();
                    super.keyPressed(e);
                    GUI.setCell(table,nRow+1, nCol);
                    break;
                default:
                    super.keyPressed(e);
            }
        } else { // When the popup is shown, we either close the
            // popup and copy the selected value, or navigate it with the
            // up and down arrows
            switch(e.getKeyCode()) {
                case KeyEvent.VK_ENTER:
                    cell.acceptSelected();
                    table.requestFocus();
                    // The event is consumed so the table does not also act on the same Enter.
                    e.consume();
                    break;
                case KeyEvent.VK_UP:
                    if(popup.isVisible()) {
                        // The loop stops at index 1. If the first item is armed, or no item is
                        // armed, nothing moves, but the key is still consumed while the popup is
                        // visible.
                        for(int nIndex=popup.getComponentCount()-1; nIndex>0; nIndex--)
                        {
                            if(popup.getComponentAtIndex(nIndex) instanceof JMenuItem) {
                                JMenuItem mi=(JMenuItem)popup.getComponentAtIndex(nIndex);
                                if(mi.isArmed()) {
                                    mi.setArmed(false);
                                    mi=(JMenuItem)popup.getComponentAtIndex(nIndex-1);
                                    mi.setArmed(true);
                                    break;
                                }
                            }
                        }
                        e.consume();
                    }
                    break;
                case KeyEvent.VK_DOWN:
                    if(popup.isVisible()) {
                        // The loop stops before the last index, so an armed last item stays armed.
                        for(int nIndex=0; nIndex<popup.getComponentCount()-1; nIndex++)
                        {
                            if(popup.getComponentAtIndex(nIndex) instanceof JMenuItem) {
                                JMenuItem mi=(JMenuItem)popup.getComponentAtIndex(nIndex);
                                if(mi.isArmed()) {
                                    mi.setArmed(false);
                                    mi=(JMenuItem)popup.getComponentAtIndex(nIndex+1);
                                    mi.setArmed(true);
                                    break;
                                }
                            }
                        }
                        e.consume();
                    }
                    break;
                default:
                    super.processKey(e);
            }
        }
    }
}
