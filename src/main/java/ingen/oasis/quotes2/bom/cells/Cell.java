/*
 * Shared base for the table's cells, acting as both the editor and the renderer of a JTable bound
 * to a QTSModel. It decides which mouse and key events may start editing. It keeps the
 * CellEditorListener list and notifies it when editing stops or is cancelled. It also unwraps
 * ColorableEditorMarker values into plain strings or booleans. Subclasses supply the components
 * and the edited value, because the base versions throw UnsupportedOperationException. The table
 * field must be set, by setTable or by a subclass's editor method, before stopCellEditing runs,
 * because the stop notification gives focus back to it.
 */
package ingen.oasis.quotes2.bom.cells;

import ingen.oasis.quotes2.bom.QTSModel;

import istad.swing.jtable.ColorableEditorMarker;
import istad.util.Debug;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class Cell implements TableCellEditor, TableCellRenderer {
    
    QTSModel model;
    JTable table;
    /**
     * Minimum mouse click count that starts editing; at 0 any click qualifies, because
     * getClickCount() is never negative.
     */
    int nClickCount=0;
    
    public Cell(QTSModel model) {
        this.model=model;
    }
    
    public QTSModel getModel() {
        return model;
    }
    
    public void setTable(JTable table) 
    {
        this.table=table;
    }
    
    public void setClickCount(int count) {
        nClickCount=count;
    }

    /**
     * Events that are neither mouse nor key events, including null and ActionEvent, return true.
     * F2 is not in the excluded key list, so it starts editing. Example: with nClickCount 2, a
     * single click has getClickCount() 1, so the result is false.
     */
    public boolean isCellEditable(EventObject anEvent) {
        boolean result=true;

        if(anEvent instanceof MouseEvent) {
            MouseEvent me=(MouseEvent) anEvent;
            if(me.getClickCount() >= nClickCount) {
		// Focus goes to the table when a click starts editing.
		if(table!=null) table.requestFocus();
                result=true;
            } else {
                result=false;
            }
        }  else if(anEvent instanceof KeyEvent) {
            KeyEvent e=(KeyEvent)anEvent;
            int keyCode=e.getKeyCode();
            if(keyCode == KeyEvent.VK_UP ||
            keyCode == KeyEvent.VK_DOWN ||
            keyCode == KeyEvent.VK_LEFT ||
            keyCode == KeyEvent.VK_RIGHT) {
                result=false;
            } else if(keyCode == KeyEvent.VK_F1 ||
                keyCode == KeyEvent.VK_F3 ||
                keyCode == KeyEvent.VK_F4 ||
                keyCode == KeyEvent.VK_F5 ||
                keyCode == KeyEvent.VK_F6 ||
                keyCode == KeyEvent.VK_F7 ||
                keyCode == KeyEvent.VK_F8 ||
                keyCode == KeyEvent.VK_F9 ||
                keyCode == KeyEvent.VK_F10 ||
                keyCode == KeyEvent.VK_F11 ||
                keyCode == KeyEvent.VK_F12 ||
                (e.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) != 0) {
                result=false;
            } else {
                result=true;
            }                
        }            
        return result;  
    }

    public boolean shouldSelectCell(EventObject anEvent) {
        return true;
    }

    /**
     * Listeners are notified in the order they were added. A listener added twice is notified
     * twice, and remove drops only its first occurrence.
     */
    ArrayList < CellEditorListener > vListeners=new ArrayList<>();

    public void addCellEditorListener(CellEditorListener l) {
        vListeners.add(l);
    }

    public void cancelCellEditing() {
        fireCanceledListeners();
    }

    public void removeCellEditorListener(CellEditorListener l) {
        vListeners.remove(l);
    }


    void fireCanceledListeners() {
        ChangeEvent ev=new ChangeEvent(this);
        for(int nIndex=0;nIndex<vListeners.size();nIndex++) {
            CellEditorListener l=vListeners.get(nIndex);
            l.editingCanceled(ev);
        }                
    }

    /**
     * After the listeners run, focus returns to the table. If table is unset, the exception thrown
     * here is caught and logged by stopCellEditing.
     */
    void fireStoppedListeners() {
        ChangeEvent ev=new ChangeEvent(this);
        for(int nIndex=0;nIndex<vListeners.size();nIndex++) {
            CellEditorListener l=vListeners.get(nIndex);
            l.editingStopped(ev);
        }
	table.requestFocus();
    }

    // Guards against re-entrant calls while listeners are being notified
    boolean bInStopCellEditing=false;
    public boolean stopCellEditing() {
        // A nested call made by a listener returns true at once, without firing again.
        if(bInStopCellEditing==false) {
            bInStopCellEditing=true;
            try {
                fireStoppedListeners();
            } catch (Exception ex) {
                Debug.log(ex);
            }
            bInStopCellEditing=false;
        }
        return true;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Object getCellEditorValue() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Markers may wrap other markers, so unwrapping repeats until a non-marker value, possibly
     * null, is reached.
     */
    public Object getValue(Object value) {
        ColorableEditorMarker cem;
        while(value instanceof ColorableEditorMarker) {
            cem=(ColorableEditorMarker) value;
            value=cem.getValue();
        }
        return value;
    }

    public String getValueString(Object value) {
        String text;
        value=getValue(value);
        if(value==null) {
            // Null, after unwrapping, becomes an empty string, so callers never receive null.
            text="";
        } else if(value instanceof String) {
            text=(String) value;
        } else {
            text=value.toString();
        }
        return text;
    }

    public boolean getValueBoolean(Object value) {
        boolean result=false;
        value=getValue(value);
        if(value==null) {
            result=false;
        } else if(value instanceof Boolean) {
            result=((Boolean) value).booleanValue();
        } else {
            // Example: " y " trims and uppercases to "Y", giving true. "yes" or an Integer 1 (text
            // "1") give false.
            String text=value.toString().trim().toUpperCase();
            result=text.equals("Y") || text.equals("TRUE");
        }
        
        return result;
    }
}
