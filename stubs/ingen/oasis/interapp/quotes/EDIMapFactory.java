// Stand-in for the platform class ingen.oasis.interapp.quotes.EDIMapFactory, written from its callers.
package ingen.oasis.interapp.quotes;

/**
 * The EDI field-map factory shared by the modules; each module boot installs the quotes one
 * (ingen.oasis.quotes.share.EDIMapFactory, which extends this).
 */
public class EDIMapFactory {
	private static EDIMapFactory instance;

	public static synchronized void setInstance(EDIMapFactory f) {
		instance = f;
	}

	public static synchronized EDIMapFactory getInstance() {
		return instance;
	}
}
