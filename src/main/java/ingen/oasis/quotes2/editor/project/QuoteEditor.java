/*
 * Project quote editor that loads its layout from ProjectQuoteEditor_Configuration.xml, has no
 * header and keeps preferences under "quotes.project". It gets its controls and its action
 * listener through the swappable factories in this package.
 */
package ingen.oasis.quotes2.editor.project;

import ingen.oasis.quotes2.dc.Customers;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;

import java.awt.Component;

public class QuoteEditor extends ingen.oasis.quotes2.editor.QuoteEditor
{

	public QuoteEditor(UserContext context) throws Exception
	{
		super(context, "ProjectQuoteEditor_Configuration.xml");
	}

	public String getPreferencesBase()
	{
		return "quotes.project";
	}

	/**
	 * Opens nothing and always returns false; newQuoteWithModel below behaves the same way.
	 */
	public static boolean newQuote(Component cmp, UserContext context) throws Exception
	{
		boolean bActivated = false;
		
		return bActivated;
	}
				
	public static boolean newQuoteWithModel(Component cmp, UserContext context, CHSC_QUOTE quote) throws Exception
	{
		boolean bActivated = false;
		
		return bActivated;
	}
	
	public boolean hasHeader()
	{
		return false;
	}

	protected ingen.oasis.quotes2.editor.ControlFactory newControlFactory()
	{
		ControlFactory cfP = ControlFactoryFactory.getInstance().getNewControlFactory(this);
				
		// Gives the controls the same preferences base the editor reports.
		cfP.setPreferencesPath(getPreferencesBase());
		
		return cfP;
	}
	
	
	
	public void setupOnActionListener()
	{
		this.getTransactionSet().addActionListener(
				OnAction_Factory.getInstance().getNewActionListener(this, getContext(), this.getTransactionSet()));
		 
	}

	public Customers getSelectedCustomersControl()
	{
		// Relies on getControls returning the factory made by newControlFactory.
		return ((ControlFactory)getControls()).getCustomers();
	}
}
