// Stand-in for the platform class ingen.oasis.interapp.print.PrintListenerRegistry, written from its callers.
package ingen.oasis.interapp.print;

import java.awt.Component;
import java.util.ArrayList;

/**
 * Lets other modules ask their own questions before a print. showCustomDialog answers 1 (go
 * ahead) unless a registered listener answers otherwise; with none registered it is always 1.
 */
public class PrintListenerRegistry {
	private static final PrintListenerRegistry instance = new PrintListenerRegistry();
	private final ArrayList<Listener> listeners = new ArrayList<Listener>();

	public interface Listener {
		/** 1 to go ahead, anything else to cancel. */
		int showCustomDialog(Component cmp, PrintEvent evt);
	}

	public static PrintListenerRegistry getInstance() {
		return instance;
	}

	public synchronized void addListener(Listener l) {
		listeners.add(l);
	}

	public synchronized int showCustomDialog(Component cmp, PrintEvent evt) {
		for (Listener l : listeners) {
			int n = l.showCustomDialog(cmp, evt);
			if (n != 1)
				return n;
		}
		return 1;
	}
}
