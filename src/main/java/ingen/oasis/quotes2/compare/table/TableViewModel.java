/*
 * Builds the compare table's rows once, in the constructor, from a DiffEngine's diff lines, keeps
 * those the show-set bits allow, and sorts them by line number. Column count, names and classes
 * come from TableViewRow's static members, so this model only forwards by index. The row list
 * never changes after construction, listeners are not kept, and no cell is editable.
 */
package ingen.oasis.quotes2.compare.table;

import ingen.oasis.quotes2.compare.DiffEngine;
import ingen.oasis.quotes2.compare.DiffLine;
import ingen.oasis.quotes2.compare.IBOMLine;
import ingen.oasis.quotes2.compare.IViewRow;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class TableViewModel implements TableModel {

    ArrayList<IViewRow> vRows = new ArrayList<IViewRow>();


    /**
     * Returns the model's own list of every row built, not a copy.
     */
    public ArrayList<IViewRow> getSelected() {
        return vRows;
    }

    public TableViewModel(DiffEngine de, int nShowSet) throws SQLException {

        // Show-set bits: 1 = matches, 2 = anchors, 4 = diffs.
        boolean bAnchor = (nShowSet & 2) > 0;
        boolean bDiff = (nShowSet & 4) > 0;
        boolean bMatch = (nShowSet & 1) > 0;

        // An anchored diff line yields one row per anchor, added when anchors are shown, or when
        // matches are shown and the line has differences. An unanchored line yields one "new" row
        // per compared line when diffs are shown. Every row keeps the diff line's list of
        // differences. Example: nShowSet 5 sets bMatch and bDiff, so anchored lines without
        // differences are dropped.
        for (DiffLine dl : de.getDiffs()) {

            if (dl.hasAnchor()) {

                for (IBOMLine bl : dl.getAnchors()) {

                    if ((bMatch && dl.hasDiff()) || bAnchor) {
                        vRows.add(new TableViewRow(true, bl, dl.getDiffs()));
                    }
                }
            } else {
                if (bDiff) {
                    for (IBOMLine bl : dl.getDiffs()) {
                        vRows.add(new TableViewRow(false, bl, dl.getDiffs()));
                    }
                }
            }
        }
        
        // The rows are copied into an array so Arrays.sort can reorder them with a typed
        // comparator, and are then written back to the list.
        TableViewRow[] a = new TableViewRow[vRows.size()];
        vRows.toArray(a);
        
        // Rows with no line number sort after numbered rows. Arrays.sort on objects is
        // stable, so rows without line numbers keep the order they were built in.
        Arrays.sort(a, new Comparator<TableViewRow>() {
            public int compare(TableViewRow dl1, TableViewRow dl2) {
                
                int n = 0;                
                BigDecimal bd1 = null;
                BigDecimal bd2 = null;
                
                if (dl1.blModel != null) bd1 = dl1.blModel.getLineNumber();
                if (dl2.blModel != null) bd2 = dl2.blModel.getLineNumber();
                
                // BigDecimal compareTo ignores scale, so 1.0 and 1.00 compare equal and keep their
                // build order; line numbers 2, none, 1 sort to 1, 2, none.
                if (bd1 != null && bd2 != null) {
                    n = bd1.compareTo(bd2);
                } else if (bd1 != null) {
                    n = -1;
                } else if (bd2 != null) {
                    n = 1;
                }
                
                return n;
            }
            
            public boolean equals(Object o) {
                
                return o == this;
                
            }
        });
        
        vRows.clear();
        vRows.addAll(Arrays.asList(a));
    }

    public Class<?> getColumnClass(int nCol) {
        return TableViewRow.getColumnClass(nCol);
    }

    public int getColumnCount() {
        return TableViewRow.getColumnCount();
    }

    public String getColumnName(int nCol) {

        return TableViewRow.getColumnName(nCol);
    }

    public int getRowCount() {
        return vRows.size();
    }

    public Object getValueAt(int nRow, int nCol) {

        return ((TableViewRow) vRows.get(nRow)).getValueAt(nCol);
    }

    public boolean isCellEditable(int nRow, int nCol) {
        return false;
    }

    public void setValueAt(Object aValue, int nRow, int nCol) {
        // NOP.
    }

    /**
     * No listener is recorded, so no change event is ever fired; TableView shows new data by
     * installing a new model.
     */
    public void addTableModelListener(TableModelListener l) {
        // NOP.
    }

    public void removeTableModelListener(TableModelListener l) {
        // NOP.
    }
}
