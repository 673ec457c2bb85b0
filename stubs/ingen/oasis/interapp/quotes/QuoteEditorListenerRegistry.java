// Stand-in for the platform class ingen.oasis.interapp.quotes.QuoteEditorListenerRegistry, written from its callers.
package ingen.oasis.interapp.quotes;

import java.awt.Component;
import java.util.ArrayList;

/**
 * Lets other modules veto a quote save or print. With no listener registered every save and
 * print goes ahead.
 */
public class QuoteEditorListenerRegistry {
	private static final QuoteEditorListenerRegistry instance = new QuoteEditorListenerRegistry();
	private final ArrayList<Listener> listeners = new ArrayList<Listener>();

	/** One module's checks. */
	public interface Listener {
		boolean isDataValid(Object editor, IQuoteTransactionSet qts);
		/** strPrint names the print flavour, e.g. "CustomerCopy", "RFQ", "BOMPrint". */
		boolean okToPrint(Component cmp, String strPrint, IQuoteTransactionSet qts);
	}

	public static QuoteEditorListenerRegistry getInstance() {
		return instance;
	}

	public synchronized void addListener(Listener l) {
		listeners.add(l);
	}

	public synchronized boolean isDataValid(Object editor, IQuoteTransactionSet qts) {
		for (Listener l : listeners)
			if (!l.isDataValid(editor, qts))
				return false;
		return true;
	}

	public synchronized boolean okToPrint(Component cmp, String strPrint, IQuoteTransactionSet qts) {
		for (Listener l : listeners)
			if (!l.okToPrint(cmp, strPrint, qts))
				return false;
		return true;
	}
}
