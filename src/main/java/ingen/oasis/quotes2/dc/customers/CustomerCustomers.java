/*
 * Wraps an IntegratedTable in a panel that shows a CustomerCustomers_model built for one quote
 * customer once the three-argument setValues is called. The IControl methods are empty or return
 * fixed values, including the no-argument setValues, so only the three-argument version gives the
 * table data from this class.
 */
package ingen.oasis.quotes2.dc.customers;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.sql.DBObject;
import istad.sql.IntegratedTable;

/**
 * Displays the customers of a single quote customer in a table.
 */

public class CustomerCustomers extends javax.swing.JPanel implements IControl
{
    UserContext               context;
    CustomerCustomers_model   model;
    IQuoteTransactionSet      qts;
    IQuoteCustomer            qc;

   

    /**
     * Each call builds a fresh model and replaces the table's model; rightSize runs after setModel
     * so sizing sees the new columns.
     */
    public void setValues( UserContext context, IQuoteTransactionSet qts, IQuoteCustomer qc ) throws Exception
    {
        this.context = context;
        this.qts = qts;
        this.qc = qc;
        model = new CustomerCustomers_model(context,qts, qc);
        table.setModel(model);
        table.rightSize();
    }


    public void adjust() {}

    public void bind(DBObject dbo) {}

    public void commit() {}

    /** From IControl */
    public Object doFind(String name, int index, Object value) 
    {
        return null;
    }

    /**
     * Returns a fixed string, not any data from the table.
     */
    public String getValue() 
    {
        return "CustomerCustomers";
    }

    public void getValues() {}

    /** From IControl */
    public boolean isDataValid() {return true;}
 

    public void setCaption(String caption) {}


    public void setControlFactory(ControlFactory cf) {}

    public void setEditable(int editable) {}

    public void setParameters(String parameters) {}

    public void setValues() {}

    public void setup(String name, String value) {}

    /** Creates new form CustomerCustomers */
    public CustomerCustomers() 
    {
        // The table exists from construction, but it has no model from this class until setValues
        // is called.
        initComponents();
    }
    
    private void initComponents()//GEN-BEGIN:initComponents
    {
        table = new IntegratedTable();
    
        setLayout(new java.awt.BorderLayout());
    
        add(table, java.awt.BorderLayout.CENTER);
    
    }//GEN-END:initComponents
    
    
    // Variables declaration//GEN-BEGIN:variables
    private IntegratedTable table;
    // End of variables declaration//GEN-END:variables
    
}
