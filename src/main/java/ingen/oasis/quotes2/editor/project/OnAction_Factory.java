/*
 * Process-wide, switchable source of the OnAction listener the project editor attaches to its
 * transaction set. setFactory installs a replacement; otherwise getInstance creates a default on
 * first use.
 */
package ingen.oasis.quotes2.editor.project;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.editor.OnAction;

import istad.chs.UserContext;

import java.awt.Component;

public class OnAction_Factory 
{
	static OnAction_Factory fact;
	
	
	public static void setFactory(OnAction_Factory f)
	{
		fact = f;
	}

	public static OnAction_Factory getInstance()
	{
		if (fact == null) fact = new OnAction_Factory();
		
		return fact;
	}
	
	public OnAction getNewActionListener(Component ed, UserContext context,  IQuoteTransactionSet qts)
	{
		return new OnAction(ed, context, qts);
	}
	
}
