/*
 * A Swing row panel for editing one RowLayoutColumn, with a visibility checkbox, a label showing
 * the column name and a frozen checkbox on the right. The constructor copies the column's visible
 * flag, frozen flag and name into these controls. Edits stay in the controls until commit() writes
 * both flags back to the column. Selection follows the label's keyboard focus: gaining focus
 * paints the panel in colorSelected, losing it restores colorUnselected, and a mouse click on the
 * label only requests that focus.
 */
package ingen.oasis.quotes2.bom.preferences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Column extends JPanel {
    /**
     * Shared by every Column and read on each selection change, so reassigning either colour
     * changes how all panels are painted from their next change on.
     */
    public static Color colorSelected = new Color(51, 153, 255);
    public static Color colorUnselected = Color.lightGray;

    RowLayoutColumn col;
    /**
     * Set only inside setSelected, so it always matches the background colour last painted.
     */
    boolean bSelected = false;

    public Column(RowLayoutColumn col) {
        this.col = col;
        initComponents();
        cb.setSelected(col.getVisible());
        cbFrozen.setSelected(col.getFrozen());
        lbl.setText(col.getName());
        setBackground(colorUnselected);
    }

    /**
     * Shows "(Frozen)" beside the frozen checkbox while it is ticked and clears the text
     * otherwise; it runs from the checkbox's action listener.
     */
    void updateFrozen() {
        cbFrozen.setText(cbFrozen.isSelected() ? "(Frozen)" : "");
    }

    public boolean isFrozen() {
        return cbFrozen.isSelected();
    }

    /**
     * Until this runs, ticking either checkbox leaves the RowLayoutColumn unchanged.
     */
    void commit() {
        col.setVisible(cb.isSelected());
        col.setFrozen(cbFrozen.isSelected());
    }

    public boolean isSelected() {
        return bSelected;
    }

    /**
     * With bRequest true, focus moves to the label, which fires focusGained and so calls
     * setSelected(true, false) a second time.
     */
    public void setSelected(boolean b, boolean bRequest) {
        setBackground(b ? colorSelected : colorUnselected);
        if (bRequest) lbl.requestFocus();
        bSelected = b;
    }

    //-------------------------------------------------------------------------------------------
    // Variables
    //-------------------------------------------------------------------------------------------
    private JCheckBox cb;
    private JCheckBox cbFrozen;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel lbl;

    private void initComponents() {
        jPanel1 = new JPanel();
        cb = new JCheckBox();
        lbl = new JLabel();
        jPanel2 = new JPanel();
        cbFrozen = new JCheckBox();

        setLayout(new BorderLayout());

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        cb.setOpaque(false);
        jPanel1.add(cb);

        lbl.setText("jLabel1");
        lbl.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                click(evt);
            }
        });
        lbl.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                Column.this.focusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                Column.this.focusLost(evt);
            }
        });

        jPanel1.add(lbl);

        add(jPanel1, BorderLayout.CENTER);

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        cbFrozen.setOpaque(false);
        // A fixed preferred size keeps the east area the same width whether or not the "(Frozen)"
        // text is shown.
        cbFrozen.setPreferredSize(new Dimension(100, 21));
        cbFrozen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbFrozenActionPerformed(evt);
            }
        });

        jPanel2.add(cbFrozen);

        add(jPanel2, BorderLayout.EAST);

    }

    private void focusGained(FocusEvent evt) {
        setSelected(true, false);
    }

    private void focusLost(FocusEvent evt) {
        setSelected(false, false);
    }

    /**
     * Clicks go through the focus listener rather than calling setSelected directly, so the mouse
     * and the keyboard select a row the same way.
     */
    private void click(MouseEvent evt) {
        lbl.requestFocus();
    }

    private void cbFrozenActionPerformed(ActionEvent evt) {
        updateFrozen();
    }

}
