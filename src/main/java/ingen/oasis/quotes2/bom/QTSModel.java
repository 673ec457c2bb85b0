/*
 * Shows the filtered rows of a quote transaction set in a Swing table, with one column object per
 * table column that reads and writes its own value from a row. The constructor builds the columns
 * for the data's layout and then calls rebind. rebind asks the shared QTSModelFilter to refill
 * vRows from the transaction set and tells every listener the whole table changed. Edits go
 * through setValueAt, which writes through the column, adds rows to the set, checkpoints the data,
 * then notifies listeners and repaints. A model made with the copy constructor shares the rows,
 * listeners and filter, so a rebind on either one refreshes both.
 */
package ingen.oasis.quotes2.bom;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.columns.Column_Factory;
import ingen.oasis.quotes2.bom.columns.IColumn;
import ingen.oasis.quotes2.bom.rows.Row;
import ingen.oasis.quotes2.bom.rows.Row_Factory;

import istad.util.Debug;

import java.awt.Component;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class QTSModel implements TableModel
    {
        /**
         * Owner component handed to each column on edit; setValueAt casts it to BOM to repaint, so
         * when it is not null it must be a BOM.
         */
        Component cmp;
        BOM_data data;
        /**
         * Holds only the rows the filter lets through, in transaction set order; table row indexes
         * count into this list, not into the full set.
         */
        Vector<IQuoteTransactionSetRow> vRows = new Vector<IQuoteTransactionSetRow>();
        /**
         * When false, isCellEditable refuses every cell, whatever the column or row style says.
         */
        boolean bEditable = true;
        QTSModelFilter filter = new QTSModelFilter();

        public QTSModel(Component cmp, BOM_data data)
        {
            this.cmp = cmp;
            this.data = data;

            for (IColumn col : Column_Factory.getInstance().getColumsFor(data.getLayout()))
                addColumn(col);

            // Fills vRows; no listener is registered yet, so the event it fires reaches no one.
            rebind();
        }

        public BOM_data getData()
        {
            return data;
        }

        Vector<TableModelListener> vListeners = new Vector<TableModelListener>();
        Vector<IColumn> vColumns = new Vector<IColumn>();

        /**
         * The copy gets a null cmp and bEditable true, so its edits pass a null owner to the
         * columns and skip the repaint step.
         */
        public QTSModel(QTSModel    base)
        {
            // copy model sharing the rows, listeners and filter, with the frozen columns only.
            this.data = base.data;
            this.vListeners = base.vListeners;
            this.vRows = base.vRows;
            this.filter = base.filter;

            for (IColumn col : Column_Factory.getInstance().getFrozenColumsFor(data.getLayout()))
                addColumn(col);
        }

        /**
         * When several columns share the name, the last match is the one removed.
         */
        public void removeColumn(String    columnName)
        {
            IColumn    colDel = null;
            for (IColumn col : (Vector<IColumn>)vColumns.clone())
            {
                if (col.getColumnName().equals(columnName))
                    colDel = col;
            }
            vColumns.remove(colDel);
        }

        public void addColumn(IColumn    col)
        {
            vColumns.add(col);
        }

        /**
         * Returns null for an out-of-range index instead of throwing, unlike getColumnClass,
         * getColumnName and getValueAt, which index vColumns directly.
         */
        public IColumn getColumn(int    n)
        {
            if ((n >= 0) && (n < vColumns.size()))
                return vColumns.get(n);
            else
                return null;
        }

        /**
         * nRow must be a valid vRows index, since the Vector throws otherwise.
         */
        public Row getRowStyle(int    nRow)
        {
            IQuoteTransactionSetRow row = vRows.get(nRow);
            return Row_Factory.getInstance().getRowStyle(row);
        }

        public IQuoteTransactionSetRow getRow(int    nRow)
        {
            IQuoteTransactionSetRow    r = null;
            if ((nRow >= 0) && (nRow < vRows.size()))
                r = vRows.get(nRow);

            return r;
        }

        /**
         * getShowingRows clears vRows and refills it; the one-argument event tells listeners that
         * every row may have changed, row count included.
         */
        public void rebind()
        {
            filter.getShowingRows(vRows, data.getTransactionSet());

            TableModelEvent e = new TableModelEvent(QTSModel.this);

            fireListeners(e);

        }

        public void addTableModelListener(TableModelListener l)
        {
            vListeners.add(l);
        }

        public void removeTableModelListener(TableModelListener l)
        {
            vListeners.remove(l);
        }

        public void fireListeners()
        {
            if (vListeners.size() > 0)
            {
                // Update event covering rows 0 through getRowCount(), sent after a row is added to
                // the set.
                TableModelEvent e = new TableModelEvent(QTSModel.this, 0, getRowCount());

                fireListeners(e);
            }
        }

        public void fireListeners(TableModelEvent    e)
        {
            if (vListeners.size() > 0)
            {
                for (int nIndex = 0; nIndex < vListeners.size(); nIndex++)
                {
                    TableModelListener tml = vListeners.get(nIndex);
                    tml.tableChanged(e);
                }

            }
        }

        /**
         * Single-cell update event, sent after setValueAt.
         */
        void fireListeners(int nRow, int nCol)
        {
            if (vListeners.size() > 0)
            {
                TableModelEvent e = new TableModelEvent(QTSModel.this, nRow, nRow, nCol);

                for (int nIndex = 0; nIndex < vListeners.size(); nIndex++)
                {
                    TableModelListener tml = vListeners.get(nIndex);
                    tml.tableChanged(e);
                }

            }
        }

        public Class<?> getColumnClass(int nCol)
        {
            return vColumns.get(nCol).getColumnClass();
        }

        public int getColumnCount()
        {
            return vColumns.size();
        }

        public String getColumnName(int nCol)
        {
            String    name = vColumns.get(nCol).getColumnName();

            return name;
        }

        public int getRowCount()
        {
            return vRows.size();
        }

        public Object getValueAt(int nRow, int nCol)
        {
            return vColumns.get(nCol).getValueAt(vRows.get(nRow));
        }

        public void setEditable(boolean b)
        {
            this.bEditable = b;
        }

        /**
         * A cell is editable only if the model is editable, the column allows editing for this
         * row, and the row's style allows this column; the row style is checked only when the
         * column says yes.
         */
        public boolean isCellEditable(int nRow, int nCol)
        {
            boolean b;

            if (bEditable == false)
                b = false;
            else
            {
                IColumn    col = getColumn(nCol);

                b = col.isColumnEditable(vRows.get(nRow));

                if (b)
                {
                    // check row
                    Row    rowStyle = getRowStyle(nRow);
                    b = rowStyle.isCellEditable(col);
                }
            }

            return b;
        }

        public void setValueAt(Object aValue, final int nRow, final int nCol)
        {
            vColumns.get(nCol).setValueAt(cmp, aValue, vRows.get(nRow));

            // ensure we have a blank row ...
            int nCount = (nRow + 5) - vRows.size();
            // Runs nCount + 1 times when nCount is at least zero. Editing row 8 with 10 visible
            // rows gives nCount 3 and four addRow calls, while row 2 of 10 gives -3 and none; a
            // failed add is logged and the loop goes on.
            for (; nCount >= 0; nCount--)
            try {
                    addRow();
                }catch(SQLException ex)
                {
                    Debug.log(ex);
                }

            // A checkpoint failure is logged and does not stop the listener event or the repaint.
            try {
                data.checkpoint();
            }catch(Exception    ex)
            {
                Debug.log(ex);
            }

            fireListeners(nRow, nCol);

            // force it to repaint

            SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        if ((cmp != null) && (((BOM)cmp).rh != null))
                        {
                            ((BOM)cmp).rh.invalidate();
                            ((BOM)cmp).rh.validate();

                            ((BOM)cmp).rh.repaint();
                        }
                    }
                });
        }


        /**
         * Appends to data.qts and fires an update over the visible range; vRows is refilled only
         * by rebind, so getRowCount still counts the rows seen at the last rebind.
         */
        public void addRow() throws SQLException
        {
            data.qts.addRow();
            this.fireListeners();
        }

    }
