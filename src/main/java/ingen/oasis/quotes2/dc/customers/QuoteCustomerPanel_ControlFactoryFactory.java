/*
 * Supplies the control factory for the customer panel through one static instance, which
 * setFactory can replace with a subclass.
 */
package ingen.oasis.quotes2.dc.customers;

public class QuoteCustomerPanel_ControlFactoryFactory
{
    static QuoteCustomerPanel_ControlFactoryFactory fact;

    public static void setFactory(QuoteCustomerPanel_ControlFactoryFactory f)
    {
        fact = f;
    }

    public static QuoteCustomerPanel_ControlFactoryFactory getInstance()
    {
        // Lazily creates the default factory the first time it is needed if none was set.
        if(fact == null)
            fact = new QuoteCustomerPanel_ControlFactoryFactory();

        return fact;
    }

    public QuoteCustomerPanel_ControlFactory getNewControlFactory(QuoteCustomerPanel qcp)
    {
        return new QuoteCustomerPanel_ControlFactory(qcp);
    }
}
