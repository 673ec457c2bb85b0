// Stand-in for the platform class ingen.oasis.interapp.supervisor.SyncTrigger, written from its callers.
package ingen.oasis.interapp.supervisor;

import java.sql.Connection;
import java.util.ArrayList;

/**
 * Tells the office-to-office synchronisation that a record changed. This stand-in is a single
 * office: changes go to the listeners registered in this process (none by default).
 */
public class SyncTrigger {
	private static final SyncTrigger instance = new SyncTrigger();
	private final ArrayList<Listener> listeners = new ArrayList<Listener>();

	public interface Listener {
		void didChange(Connection conn, String strTable, String strDBID, int nID, int nSubID, int nPriority, int nAction);
	}

	public static SyncTrigger getInstance() {
		return instance;
	}

	public synchronized void addListener(Listener l) {
		listeners.add(l);
	}

	/** nAction: 1 insert, 2 update, 3 delete (as QUOTE passes them). */
	public synchronized void didChange(Connection conn, String strTable, String strDBID, int nID, int nSubID, int nPriority, int nAction) {
		for (Listener l : listeners)
			l.didChange(conn, strTable, strDBID, nID, nSubID, nPriority, nAction);
	}
}
