/*
 * Replaceable creator of the OnAction listener that ProjectEditorBid attaches to each quote
 * transaction set: setFactory swaps it, and getInstance lazily falls back to this default.
 */
package ingen.oasis.projects2.editor.bid;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects2.editor.OnAction;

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
		if (fact == null)
			fact = new OnAction_Factory();
		return fact;
	}

	public OnAction getNewActionListener(Component ed, UserContext context, IQuoteTransactionSet qts)
	{
		return new OnAction(ed, context, qts);
	}
}
