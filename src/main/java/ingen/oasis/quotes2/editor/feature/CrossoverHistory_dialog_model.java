/*
 * Read-only Swing table model over a list of crossover rows, filled one result-set row at a time
 * by addRow and shown in six fixed columns. The column constants index both getColumnName and
 * getValueAt, and nCOLS must stay equal to the number of constants. The listener methods do
 * nothing, so a table is never told about rows added later; the dialog builds a new model for each
 * query and sets it on the table instead.
 */
package ingen.oasis.quotes2.editor.feature;

import java.util.ArrayList;

import javax.swing.event.TableModelListener;

public class CrossoverHistory_dialog_model implements javax.swing.table.TableModel {

    public final static int nSpecdPart = 0;
    public final static int nMFG = 1;
    public final static int nPart = 2;
    public final static int nSpecStatus = 3;
    public final static int nProject = 4;
    public final static int nQuoter = 5;

    public final static int nCOLS = 6;

    /**
     * Rows in query order; a view index must be mapped to a model index before it is used with
     * getRow.
     */
    ArrayList<CrossoverHistory_dialog_row> vRows = new ArrayList<CrossoverHistory_dialog_row>();

    public void addRow(istad.chs.UserContext context, java.sql.ResultSet res) throws java.sql.SQLException {
        vRows.add(new CrossoverHistory_dialog_row(context, res));
    }

    /**
     * Throws IndexOutOfBoundsException for a row outside 0 to getRowCount minus 1, and so does
     * getValueAt.
     */
    public CrossoverHistory_dialog_row getRow(int nRow) {
        return vRows.get(nRow);
    }

    @Override
    public int getRowCount() {
        return vRows.size();
    }

    @Override
    public int getColumnCount() {
        return nCOLS;
    }

    @Override
    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case nSpecdPart:
                return "Specd";
            case nMFG:
                return "MFG";
            case nPart:
                return "Part";
            case nSpecStatus:
                return "Status";
            case nProject:
                return "Project";
            case nQuoter:
                return "Quoter";
            default:
                return null;
        }
    }

    /**
     * Every column reports the same editor class; an unknown index gives null.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case nSpecdPart:
                return istad.swing.jtable.TextEditor.class;
            case nMFG:
                return istad.swing.jtable.TextEditor.class;
            case nPart:
                return istad.swing.jtable.TextEditor.class;
            case nSpecStatus:
                return istad.swing.jtable.TextEditor.class;
            case nProject:
                return istad.swing.jtable.TextEditor.class;
            case nQuoter:
                return istad.swing.jtable.TextEditor.class;
            default:
                return null;
        }
    }

    /**
     * No cell can be edited, so a standard JTable never calls setValueAt here, and that method is
     * left empty.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        CrossoverHistory_dialog_row row = vRows.get(rowIndex);
        switch (columnIndex) {
            case nSpecdPart:
                return row.strSpecdPart;
            case nMFG:
                return row.strMFG;
            case nPart:
                return row.strPart;
            case nSpecStatus:
                return row.strSpecStatus;
            case nProject:
                return row.strProject;
            case nQuoter:
                return row.strQuoter;
            default:
                return null;
        }
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    @Override
    public void addTableModelListener(TableModelListener l) {
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
    }

}
