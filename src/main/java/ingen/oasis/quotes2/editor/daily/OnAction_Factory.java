/*
 * A replaceable singleton that builds the OnAction listener for the daily QuoteEditor. Installing
 * a subclass with setFactory changes which listener the editor attaches.
 */
package ingen.oasis.quotes2.editor.daily;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.editor.OnAction;

import istad.chs.UserContext;

import java.awt.Component;

public class OnAction_Factory {
	static OnAction_Factory fact;
	/**
	 * Null clears the instance, and getInstance then falls back to a new default factory.
	 */
	public static void setFactory(OnAction_Factory f){
		fact = f;
	}
	/**
	 * @return the fact
	 */
	public static OnAction_Factory getInstance() {
		if(fact == null){
			fact = new OnAction_Factory();
		}
		return fact;
	}
	/**
	 * Each call builds a new listener from the given component, context and transaction set.
	 */
	public OnAction getNewActionListener(Component ed, UserContext context, IQuoteTransactionSet qts){
		return new OnAction(ed,context,qts);
	}
}
