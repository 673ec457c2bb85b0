/*
 * Displays every row of the quote transaction set as a Swing table, with four fixed columns
 * followed by one count column per entry in vCustomers, where each entry is an IQuoteCustomer or
 * an IQuoteCustomerCustomer. Reads and writes of a customer column check the entry's type and go
 * to that entry's counts object, keyed by the row's quote line. addCounts and removeCounts change
 * the column set and then notify listeners with a header-row event so views rebuild their columns.
 * Customer cells whose count differs from the row quantity are returned wrapped in a warning value
 * instead of the bare number.
 */
package ingen.oasis.quotes2.dc.customers;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.dc.Customers;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTELINE;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.swing.jtable.CenterTextEditor;
import istad.swing.jtable.ColorableEditorWarning;
import istad.swing.jtable.NumberEditor;
import istad.swing.jtable.TextEditor;
import istad.util.Debug;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/** Table model showing the quote rows with one extra count column per added customer.
 */

public class CustomerCountsPanel_model implements TableModel
{
    /**
     * Fixed column indexes; any column at or above COLS maps to vCustomers entry (column - COLS).
     */
    static final int  COL_QTY = 0;
    static final int  COL_TYPE = 1;
    static final int  COL_MANUFACTURER = 2;
    static final int  COL_PART = 3;
    static final int  COLS = 4;

    UserContext               context;
    Customers                 customers;
    ArrayList<TableModelListener> alListeners = new ArrayList<TableModelListener>();
    IQuoteTransactionSet      qts;
    /**
     * Raw Vector holding entries of both customer types, one per extra column; its order is the
     * column order.
     */
    Vector                    vCustomers = new Vector();

    public CustomerCountsPanel_model( UserContext context, Customers customers )
    {
        this.context = context;
        this.customers = customers;
        // The transaction set is taken once, but its rows are re-read on every call, so row count
        // and contents follow its current state.
        this.qts = customers.getQuoteTransactionSet();
    }

    /**
     * Returns editor classes rather than value classes; every customer column falls to the default
     * NumberEditor.
     */
    public Class getColumnClass( int nCol )
    {
        switch( nCol )
        {
            case COL_QTY:
                return NumberEditor.class;
                
            case COL_TYPE:
                return CenterTextEditor.class;

            case COL_MANUFACTURER:
                return TextEditor.class;

            case COL_PART:
                return TextEditor.class;

            default:
                return NumberEditor.class;
        }
    }
    
    public int getColumnCount() 
    {
        // For example, two added customers give 4 + 2 = 6 columns.
        return COLS + vCustomers.size();
    }

    public String getColumnName(int nCol) 
    {
        try
        {
            switch( nCol )
            {
                case COL_QTY:
                    return "QTY";
                    
                case COL_TYPE:
                    return "Type";

                case COL_MANUFACTURER:
                    return "MFG";

                case COL_PART:
                    return "Part";

                default:
                    // Column 5 maps to vCustomers index 1; an index past the end throws and is
                    // handled below.
                    return getCustomerName( nCol - COLS );
            }
        }
        catch( Exception ex )
        {
            // Any failure, including a distributor lookup, is logged and the header falls back to
            // an empty string.
            Debug.log( ex );
        }
        return "";
    }
    /**
     * Builds header text by entry type; a customer-customer header adds a "by" line with the
     * distributor name of its quoting customer, and an entry of neither type yields "".
     */
    String getCustomerName( int n ) throws Exception 
    {
        String str = "";
        if( vCustomers.get(n) instanceof IQuoteCustomer )
        {
            IQuoteCustomer qc = (IQuoteCustomer)vCustomers.get(n);
            str = qc.getCompanyName();
        }
        if( vCustomers.get(n) instanceof IQuoteCustomerCustomer )
        {
            IQuoteCustomerCustomer qc = (IQuoteCustomerCustomer)vCustomers.get(n);
            str = qc.getCompanyName();
            str += "\n by \n";
            str += CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName( customers.getContext(), qc.getQuotingCustomer().getDistributorID() );
        }
        return str;
    }

    public int getRowCount() 
    {
        return qts.getRows().size();
    }

    public Object getValueAt(int nRow, int nCol) 
    {
        try
        {
            // A bad row index or a failing getter is caught below, and the cell shows "".
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)qts.getRows().get(nRow);

            switch( nCol )
            {
                case COL_QTY:
                    return row.getQuantity();
                    
                case COL_TYPE:
                    return row.getType();

                case COL_MANUFACTURER:
                    return row.getManufacturerDisplayID();

                case COL_PART:
                    return row.getPartNumber();

                default:
                    return getCustomerValue( row, nCol - COLS );
            }            
        }
        catch( Exception ex )
        {
            Debug.log( ex );
            return "";
        }
    }

    /**
     * Looks up the entry's count for the row's quote line and compares it with the row quantity,
     * treating null as 0. Quantity 10 with count 7 returns a warning wrapper holding 7; a null
     * quantity with a null count gives 0 == 0, so null is returned as is.
     */
    Object getCustomerValue( IQuoteTransactionSetRow row, int n )  throws Exception
    {
        BigDecimal bd = null;
        
        if( vCustomers.get(n) instanceof IQuoteCustomer )
        {
            IQuoteCustomer qc = (IQuoteCustomer)vCustomers.get(n);
            bd = qc.getCounts().getCount( row.getQuoteLine() );
        }
        if( vCustomers.get(n) instanceof IQuoteCustomerCustomer )
        {
            IQuoteCustomerCustomer qc = (IQuoteCustomerCustomer)vCustomers.get(n);
            bd = qc.getCounts().getCount( row.getQuoteLine() );
        }

        Object o = bd;
        // intValue drops the fraction, so a count of 2.5 against a quantity of 2 compares equal
        // and gets no warning.
        int nCustomer = bd == null ? 0 : bd.intValue();
        int nQuantity = row.getQuantity() == null ? 0 : row.getQuantity().intValue();

        if( nCustomer != nQuantity )
        {
            ColorableEditorWarning cew = new ColorableEditorWarning();
            cew.setValue(bd);
            cew.setToolTipText("Customer counts different from base counts");
            o = cew;
        }
        
        return o;
    }

    /**
     * Quantity and customer columns are editable only on kit or part rows; this method has no
     * try/catch, so a bad row index throws to the caller.
     */
    public boolean isCellEditable(int nRow, int nCol) 
    {
        IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)qts.getRows().get(nRow);

        switch( nCol )
        {
            case COL_QTY:
                return row.isKit() || row.isPart();
                
            case COL_TYPE:
                return false;

            case COL_MANUFACTURER:
                return false;

            case COL_PART:
                return false;

            default:
                return row.isKit() || row.isPart();
        }            
    }

    public void setValueAt(Object aValue, int nRow, int nCol)
    {
        try
        {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)qts.getRows().get(nRow);

            switch( nCol )
            {
                case COL_QTY:
                    // A value that is not a BigDecimal throws ClassCastException, which is logged
                    // and the edit is dropped.
                    row.setQuantity((BigDecimal)aValue);
                    break;
                    
                case COL_TYPE:
                    break;

                case COL_MANUFACTURER:
                    break;

                case COL_PART:
                    break;

                default:
                    setCustomerValue( row.getQuoteLine(), nCol - COLS, (BigDecimal)aValue );
                    break;
            }            
        }
        catch( Exception ex )
        {
            Debug.log( ex );
        }
    }

    /**
     * Uses the same type check as getCustomerValue; an entry of neither type is skipped without
     * error.
     */
    void setCustomerValue( _CHSC_QUOTELINE line, int n, BigDecimal bd )  throws Exception
    {
        if( vCustomers.get(n) instanceof IQuoteCustomer )
        {
            IQuoteCustomer qc = (IQuoteCustomer)vCustomers.get(n);
            qc.getCounts().setCount( line, bd );
        }
        if( vCustomers.get(n) instanceof IQuoteCustomerCustomer )
        {
            IQuoteCustomerCustomer qc = (IQuoteCustomerCustomer)vCustomers.get(n);
            qc.getCounts().setCount( line, bd );
        }
    }

    /**
     * An entry counts as a duplicate when an existing IQuoteCustomer has a non-null distributor ID
     * equal to the new one, or a non-null representative ID equal to the new one. Listeners fire
     * only when the entry is added.
     */
    public void addCounts( IQuoteCustomer qc )
    {
        //  just ensure no duplicates
        boolean bExists = false;
        for( Object o : vCustomers )
        {
            if( !(o instanceof IQuoteCustomer ) )
                continue;

            IQuoteCustomer qcT = (IQuoteCustomer)o;
            if( qcT.getDistributorID() != null && StringExtras.isEqualNULL( qcT.getDistributorID(), qc.getDistributorID() ) )
            {
                bExists = true;
                break;
            }
            if( qcT.getRepresentativeID() != null && StringExtras.isEqualNULL( qcT.getRepresentativeID(), qc.getRepresentativeID() ) )
            {
                bExists = true;
                break;
            }
           
        }
        if( !bExists )
        {
            vCustomers.add(qc);
            fireListeners();
        }  
    }
    /**
     * A customer-customer counts as a duplicate only when both its quoting customer's distributor
     * ID and its own distributor ID match an existing entry's, compared with
     * StringExtras.isEqualNULL.
     */
    public void addCounts( IQuoteCustomerCustomer qc )
    {
        //  just ensure no duplicates
        boolean bExists = false;
        for( Object o : vCustomers )
        {
            if( !(o instanceof IQuoteCustomerCustomer ) )
                continue;

            IQuoteCustomerCustomer qcT = (IQuoteCustomerCustomer)o;
            if( !StringExtras.isEqualNULL( qcT.getQuotingCustomer().getDistributorID(), qc.getQuotingCustomer().getDistributorID() ) )
                continue;

            if( StringExtras.isEqualNULL( qcT.getDistributorID(), qc.getDistributorID() ) )
            {
                bExists = true;
                break;
            }
           
        }
        if( !bExists )
        {
            vCustomers.add(qc);
            fireListeners();
        }  
    }

    /**
     * Listeners fire even when the object was not in the list.
     */
    public void removeCounts( Object o )
    {
        vCustomers.remove( o );
        fireListeners();
    }

    public void addTableModelListener(TableModelListener l)
    {
        alListeners.add( l );
    }

    public void removeTableModelListener(TableModelListener l)
    {
        alListeners.remove(l);
    }

    public void fireListeners()
    {
        // A header-row structure event, so views refresh structure and all cells, needed
        // because the column set may have changed.
        TableModelEvent tme = new TableModelEvent( this, TableModelEvent.HEADER_ROW );
        // Listeners are called on the calling thread in the order they were registered.
        for( TableModelListener l : alListeners )
            l.tableChanged( tme );
    }
}
