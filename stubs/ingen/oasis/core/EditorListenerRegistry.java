// Stand-in for the platform class ingen.oasis.core.EditorListenerRegistry, written from its callers.
package ingen.oasis.core;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.function.BiConsumer;

/**
 * Listeners told when an editor window opens (the editor and its user context).
 */
public class EditorListenerRegistry {

	static EditorListenerRegistry instance = new EditorListenerRegistry();

	ArrayList<BiConsumer<Object, UserContext>> alListeners = new ArrayList<BiConsumer<Object, UserContext>>();

	public static EditorListenerRegistry getInstance() {
		return instance;
	}

	public synchronized void addListener(BiConsumer<Object, UserContext> l) {
		alListeners.add(l);
	}

	public void editorOpening(Object editor, UserContext context) {
		ArrayList<BiConsumer<Object, UserContext>> al;
		synchronized (this) {
			al = new ArrayList<BiConsumer<Object, UserContext>>(alListeners);
		}
		for (BiConsumer<Object, UserContext> l : al) {
			l.accept(editor, context);
		}
	}
}
