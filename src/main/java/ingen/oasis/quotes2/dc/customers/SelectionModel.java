/*
 * Tracks which quote customers and sub-customers are selected, in one mixed list, and turns that
 * into highlight colours and queries. Callers clear the selection and add entries. The getters
 * then filter the list by type, and the single-selection getters return null unless exactly one
 * entry of the type is present.
 */
package ingen.oasis.quotes2.dc.customers;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.quotes2.dc.Customers;

import java.awt.Color;

public class SelectionModel
{
    Color colorUnselected = Color.LIGHT_GRAY;
    Color colorSelected = Color.cyan;
    Customers customers;

    /**
     * Holds both quote customers and sub-customers. Adding the same object twice stores it twice.
     */
    java.util.ArrayList alSelected = new java.util.ArrayList();

    public SelectionModel(Customers customers)
    {
        this.customers = customers;
    }

    public void clearSelection()
    {
        alSelected.clear();
    }

    public void addSelection(IQuoteCustomer qc)
    {
        alSelected.add(qc);
    }

    public void addSelection(IQuoteCustomerCustomer qcc)
    {
        alSelected.add(qcc);
    }

    public java.awt.Color getSelectionColor(IQuoteCustomer qc)
    {
        // contains compares with equals, so an equal but distinct object also counts as selected.
        if(alSelected.contains(qc))
            return colorSelected;
        else
            return colorUnselected;
    }

    public java.awt.Color getSelectionColor(IQuoteCustomerCustomer qcc)
    {
        if(alSelected.contains(qcc))
            return colorSelected;
        else
            return colorUnselected;
    }

    /**
     * Returns null when no quote customer is selected or when more than one is; for example, two
     * selected customers give null.
     */
    public IQuoteCustomer getSingleSelectedCustomer()
    {
        IQuoteCustomer c = null;

        for(Object o : alSelected)
        {
            if(!(o instanceof IQuoteCustomer))
                continue;
            if(c != null)
            {
                c = null;
                break; // do not allow more than one
            }
            c = (IQuoteCustomer)o;
        }

        return c;
    }

    public boolean isSelected(IQuoteCustomerCustomer qcc)
    {
        boolean bSelected = false;
        for(Object o : alSelected)
        {
            // Compares by identity, unlike getSelectionColor, which uses contains and so equals.
            if(o == qcc)
            {
                bSelected = true;
                break;
            }
        }

        return bSelected;
    }

    public java.util.ArrayList<IQuoteCustomer> getSelectedCustomers()
    {
        java.util.ArrayList<IQuoteCustomer> al = new java.util.ArrayList();
        for(Object o:alSelected)
        {
            if(o instanceof IQuoteCustomer)
                al.add((IQuoteCustomer)o);
        }
        return al;
    }

    /**
     * Follows the same rule as getSingleSelectedCustomer, for sub-customers: null unless exactly
     * one is selected.
     */
    public IQuoteCustomerCustomer getSingleSelectedCustomerCustomer()
    {
        IQuoteCustomerCustomer c = null;

        for(Object o : alSelected)
        {
            if(!(o instanceof IQuoteCustomerCustomer))
                continue;
            if(c != null)
            {
                c = null;
                break; // do not allow more than one
            }
            c = (IQuoteCustomerCustomer)o;
        }

        return c;
    }

    public java.util.ArrayList<IQuoteCustomerCustomer> getSelectedCustomerCustomers()
    {
        java.util.ArrayList<IQuoteCustomerCustomer> al = new java.util.ArrayList();
        for(Object o:alSelected)
        {
            if(o instanceof IQuoteCustomerCustomer)
                al.add((IQuoteCustomerCustomer)o);
        }
        return al;
    }
}
