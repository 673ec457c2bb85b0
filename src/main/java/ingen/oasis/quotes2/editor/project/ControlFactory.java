/*
 * Builds the project quote editor's control set: the base factory is extended with seven editor
 * features and a Customers control registered under the name "customers", which the editor later
 * fetches through getCustomers.
 */
package ingen.oasis.quotes2.editor.project;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.dc.Customers;
import ingen.oasis.quotes2.editor.feature.AddCounts;
import ingen.oasis.quotes2.editor.feature.AddCustomer;
import ingen.oasis.quotes2.editor.feature.AddCustomerCustomer;
import ingen.oasis.quotes2.editor.feature.AddRepresentative;
import ingen.oasis.quotes2.editor.feature.QuotingMatrix;
import ingen.oasis.quotes2.editor.feature.RemoveCustomer;
import ingen.oasis.quotes2.editor.feature.RemoveCustomerCustomer;

import istad.chs.UserContext;

import java.sql.SQLException;

public class ControlFactory extends ingen.oasis.quotes2.editor.ControlFactory
{
	
	
	
	/**
	 * Created once per factory, so getCustomers and the "customers" entry share the same instance.
	 */
	Customers customers = new Customers();
	
	
	public ControlFactory(QuoteEditor ed)
	{
		super(ed);
				
		addFeature(new QuotingMatrix());
		addFeature(new AddCustomer(ed));
		addFeature(new RemoveCustomer(ed));
		addFeature(new AddCustomerCustomer(ed));
		addFeature(new RemoveCustomerCustomer(ed));
		addFeature(new AddRepresentative(ed));
		addFeature(new AddCounts(ed));
		
		add("customers", customers);		
	}

	public void bind(UserContext context, IQuoteTransactionSet qts) throws SQLException
	{
		// Binding adds nothing beyond the base class.
		super.bind(context, qts);

		
	}

	public Customers getCustomers()
	{
		return customers;
	}
	
	
}
