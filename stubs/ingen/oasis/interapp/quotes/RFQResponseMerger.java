// Stand-in for the platform class ingen.oasis.interapp.quotes.RFQResponseMerger, written from its callers.
package ingen.oasis.interapp.quotes;

import istad.chs.UserContext;

import java.awt.Component;

/** Merges manufacturers' RFQ responses into a quote; the quotes module installs it at boot. */
public abstract class RFQResponseMerger {
	private static RFQResponseMerger factory;

	public RFQResponseMerger() {
	}

	public static synchronized void setFactory(RFQResponseMerger merger) {
		factory = merger;
	}

	public static synchronized RFQResponseMerger getInstance() {
		if (factory == null)
			throw new IllegalStateException("No RFQ response merger installed (quotes module not booted)");
		return factory;
	}

	public abstract void merge(Component cmp, UserContext context, IQuoteTransactionSet qts);
}
