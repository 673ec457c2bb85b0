/*
 * Shows the quoting matrix through the control registered as "customers" in the action's control
 * factory. A missing factory does nothing, while a failed lookup or a control that is not a
 * Customers ends in an error message.
 */
package ingen.oasis.quotes2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.quotes2.dc.Customers;
import ingen.oasis.swing.dc.ControlFactory;

import istad.swing.Message;

public class QuotingMatrix extends FeatureWrapper
{
	public QuotingMatrix()
	{
		super("ingen.oasis.quotes2.editor.feature.QuotingMatrix", "Quoting Matrix", "1.0", "Show customers, amounts and revisions", null);
	}

	public void action(FeatureAction action)
	{
		ControlFactory cf = action.getControlFactory();
		if(cf != null)
		{
			try
			{
				Customers customers = (Customers)cf.getControl("customers");
				customers.showQuotingMatrix();
			}
			catch(Exception ex)
			{
				Message.msg(action.getComponent(), "Error showing quoting matrix", ex);
			}
		}
	}
}
