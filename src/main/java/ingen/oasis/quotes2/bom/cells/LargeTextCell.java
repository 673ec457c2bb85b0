/*
 * Multi-line text cell that renders through a JLabel and edits in a JTextArea inside the table,
 * with a modal LargeTextEditorDialog for longer text. A double click, or a key allowed by Cell's
 * rules, starts editing. The dialog opens when F2 is pressed in the text area, or once on focus
 * when editing began from an ActionEvent. The dialog's result replaces the area's text, which
 * getCellEditorValue returns when editing stops.
 */
package ingen.oasis.quotes2.bom.cells;

import ingen.oasis.quotes2.bom.QTSModel;
import ingen.oasis.quotes2.bom.rows.Row;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;

public class LargeTextCell extends Cell implements FocusListener, java.awt.event.KeyListener {

    JLabel lbl=new JLabel();
    JTextArea tf=new JTextArea();
    /**
     * Set by isCellEditable and cleared in focusGained before the dialog opens, so focus returning
     * after the dialog does not open it again.
     */
    boolean bBigEdit=false;

    public LargeTextCell(QTSModel model) {
        super(model);
        lbl.setOpaque(true);
        tf.addFocusListener(this);
        tf.addKeyListener(this);
        // Two clicks are needed, so a single click only selects the cell.
        setClickCount(2);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int nRow, int nCol) {

        this.table=table;
        Row row=getModel().getRowStyle(nRow);
        tf.setText(getValueString(value));
        tf.setFont(row.getCellEditorFont(table, value, isSelected, nRow, nCol));
        // All text is selected so typing replaces the existing value.
        tf.selectAll();
        return tf;
    }

    public boolean isCellEditable(EventObject anEvent) {
        boolean result=true;
        // An action event opens the large editor dialog once the editor gets focus
        if(anEvent instanceof ActionEvent) {
            bBigEdit=true;
        }
        // An ActionEvent is neither a mouse nor a key event, so the base method returns true for
        // it.
        return super.isCellEditable(anEvent);
    }

    public void focusGained(FocusEvent keyEvent) {
        if(bBigEdit==true) {
            bBigEdit=false;
            // When the dialog is cancelled or has no owner window, it returns the text it was
            // given, so the area is unchanged.
            tf.setText(LargeTextEditorDialog.edit(table, tf.getText()));
            table.requestFocus();
        }
    }

    public void focusLost(FocusEvent keyEvent) {
    }

    public Object getCellEditorValue()
    {
        return tf.getText();
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int nRow, int nCol) {
        Row row=getModel().getRowStyle(nRow);
        lbl.setText(getValueString(value));
        Font font = row.getCellRendererFont(table, value, isSelected, hasFocus, nRow, nCol);
        lbl.setFont(font);
        lbl.setBackground(row.getCellRendererColorBackground(table, value, isSelected, hasFocus, nRow, nCol));
        lbl.setForeground(row.getCellRendererColorForeground(table, value, isSelected, hasFocus, nRow, nCol));
        lbl.setBorder(row.getCellRendererBorder(table, value, isSelected, hasFocus, nRow, nCol));
        // Same height rule as the other cells, font size plus 4, so each row stays one line tall
        // even for multi-line text.
        if(table.getRowHeight(nRow) != font.getSize()+4) {
            table.setRowHeight(nRow, font.getSize()+4);
        }
        return lbl;
    }

    public void keyPressed(KeyEvent e) {
        if(e.getKeyCode()==KeyEvent.VK_F2) {
            tf.setText(LargeTextEditorDialog.edit(table, tf.getText()));
            table.requestFocus();
            // The F2 is consumed so it is not handled further after the dialog closes.
            e.consume();
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }
}
