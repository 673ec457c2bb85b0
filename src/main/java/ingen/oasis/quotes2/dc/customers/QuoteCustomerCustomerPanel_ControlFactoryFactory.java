/*
 * Holds a replaceable singleton that creates control factories for QuoteCustomerCustomerPanel.
 * setFactory installs a substitute, and getInstance creates the default on first use when none was
 * set.
 */
package ingen.oasis.quotes2.dc.customers;

public class QuoteCustomerCustomerPanel_ControlFactoryFactory {

	static QuoteCustomerCustomerPanel_ControlFactoryFactory fact;

	public static void setFactory(QuoteCustomerCustomerPanel_ControlFactoryFactory f) {
		fact = f;
	}

	public static QuoteCustomerCustomerPanel_ControlFactoryFactory getInstance() {
		if (fact == null)
			fact = new QuoteCustomerCustomerPanel_ControlFactoryFactory();
		return (fact);
	}

	public QuoteCustomerCustomerPanel_ControlFactory
	        getNewControlFactory(QuoteCustomerCustomerPanel qcp) {
		return (new QuoteCustomerCustomerPanel_ControlFactory(qcp));
	}
}
