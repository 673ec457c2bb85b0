// Stand-in for the platform class istad.chs.specialization.event.Broadcaster, written from its callers.
package istad.chs.specialization.event;

import java.util.concurrent.CopyOnWriteArrayList;

/** Passes events (editor window events, price lookups ...) to every listener registered in this process. */
public class Broadcaster {

	/** Hears every broadcast event. */
	public interface Listener {
		void received(Object oEvent);
	}

	private static final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();

	public static void addListener(Listener l) {
		listeners.addIfAbsent(l);
	}

	public static void broadcast(Object oEvent) {
		for (Listener l : listeners)
			l.received(oEvent);
	}
}
