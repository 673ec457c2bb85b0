// Stand-in for the platform interface ingen.oasis.interapp.plu.SyncCallback, written from its callers.
package ingen.oasis.interapp.plu;

/** Told the outcome of a price-list look-up started with a PriceListContext callback. */
public interface SyncCallback {
	void found(Item[] items);
	void found(Part part);
}
