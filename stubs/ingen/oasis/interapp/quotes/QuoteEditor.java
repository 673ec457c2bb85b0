// Stand-in for the platform class ingen.oasis.interapp.quotes.QuoteEditor, written from its callers.
package ingen.oasis.interapp.quotes;

import istad.chs.UserContext;

import java.awt.Component;

/**
 * Opens quote and project editors for any module; the quotes module installs its implementation
 * at boot (quotes2.Boot).
 */
public abstract class QuoteEditor {
	private static QuoteEditor instance;
	private boolean bOpeningEditor;

	public QuoteEditor() {
	}

	public static synchronized void setInstance(QuoteEditor ed) {
		instance = ed;
	}

	public static synchronized QuoteEditor getInstance() {
		if (instance == null)
			throw new IllegalStateException("No quote editor installed (quotes module not booted)");
		return instance;
	}

	/** True while an editor is being opened, so a second open waits its turn. */
	public synchronized boolean getOpeningEditor() {
		return bOpeningEditor;
	}

	public synchronized void setOpeningEditor(boolean b) {
		bOpeningEditor = b;
	}

	public void editQuote(Component cmp, UserContext context, String strDBID, int nQuoteID) throws Exception {
		editQuote(cmp, context, strDBID, nQuoteID, null);
	}

	/** oFeatureRequest: what to do once open (e.g. an attachment to import), or null. */
	public abstract void editQuote(Component cmp, UserContext context, String strDBID, int nQuoteID, Object oFeatureRequest) throws Exception;

	public abstract void newDailyQuote(Component cmp) throws Exception;

	public abstract void newProjectQuote(Component cmp) throws Exception;

	public abstract void newProject(Component cmp) throws Exception;
}
