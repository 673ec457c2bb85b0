/*
 * Boolean cell shown as a centered check box inside a bordered panel. It uses one check box and
 * panel for editing and another pair for rendering, so painting other rows does not disturb the
 * box being edited. Values are read through getValueBoolean, so "Y" or "TRUE" strings show as
 * checked. The edited result comes back as a Boolean. Colors, font and border come from the
 * model's Row style for each row.
 */
package ingen.oasis.quotes2.bom.cells;

import ingen.oasis.quotes2.bom.QTSModel;
import ingen.oasis.quotes2.bom.rows.Row;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;

public class CheckBox extends Cell implements FocusListener {

    JPanel pnlE=new JPanel();
    JCheckBox cbE=new JCheckBox();
    JPanel pnlR=new JPanel();
    JCheckBox cbR=new JCheckBox();

    public CheckBox(QTSModel model) {
        super(model);
        cbE.setOpaque(true);
        cbE.addFocusListener(this);
        cbE.setText("");
        cbE.setHorizontalAlignment(JCheckBox.CENTER);
        pnlE.setLayout(new BorderLayout());
        pnlE.add("Center",cbE);
        cbR.setOpaque(true);
        cbR.addFocusListener(this);
        cbR.setText("");
        cbR.setHorizontalAlignment(JCheckBox.CENTER);
        pnlR.setLayout(new BorderLayout());
        pnlR.add("Center", cbR);
        // With a click count of 0, any click starts editing.
        setClickCount(0);
        // Toggling the editing box commits at once, so listeners receive the new value without
        // waiting for focus to move.
        cbE.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int nRow, int nCol) {

        // The table is stored so that stopCellEditing has a table to refocus.
        this.table=table;
        Row row=getModel().getRowStyle(nRow);
        cbE.setSelected(getValueBoolean(value));
        // The border is requested with hasFocus true, because the cell being edited is the focused
        // one.
        pnlE.setBorder(row.getCellRendererBorder(table, value, isSelected, true, nRow, nCol));

        return pnlE;
    }

    public void focusGained(FocusEvent keyEvent) {
    }

    public void focusLost(FocusEvent keyEvent) {
    }

    public Object getCellEditorValue()
    {
        // Always returns a Boolean, even when the incoming value was a "Y" string.
        return cbE.isSelected();
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int nRow, int nCol) {
        Row row=getModel().getRowStyle(nRow);
        cbR.setSelected(getValueBoolean(value));
        Font font = row.getCellRendererFont(table, value, isSelected, hasFocus, nRow, nCol);
        cbR.setBackground(row.getCellRendererColorBackground(table, value, isSelected, hasFocus, nRow, nCol));
        cbR.setForeground(row.getCellRendererColorForeground(table, value, isSelected, hasFocus, nRow, nCol));
        pnlR.setBorder(row.getCellRendererBorder(table, value, isSelected, hasFocus, nRow, nCol));
        // The row height follows the font: size plus 4, so a 12-point font gives 16. setRowHeight
        // relays out and repaints the table, so it is called only when the height differs.
        if(table.getRowHeight(nRow) != font.getSize()+4) {
            table.setRowHeight(nRow, font.getSize()+4);
        }
        return pnlR;
    }

}
