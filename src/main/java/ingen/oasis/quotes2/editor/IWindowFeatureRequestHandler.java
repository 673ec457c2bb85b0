package ingen.oasis.quotes2.editor;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

import istad.chs.UserContext;

import java.awt.Component;

// generic interface from a feature to the window
public interface IWindowFeatureRequestHandler
{
	/**
	 * The return value and oData are defined by each handler; any exception goes to the caller.
	 */
	public boolean process(Component cmp, UserContext context, IQuoteTransactionSet qts, Object oData) throws Exception;
}
