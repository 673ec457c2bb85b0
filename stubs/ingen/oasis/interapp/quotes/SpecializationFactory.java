// Stand-in for the platform class ingen.oasis.interapp.quotes.SpecializationFactory, written from its callers.
package ingen.oasis.interapp.quotes;

import ingen.oasis.quotes.interapp.Specialization;

import istad.chs.UserContext;

/**
 * Finds each manufacturer's electronic link (SpecializationO4). No manufacturer system is linked
 * on this stand-in, so every manufacturer gets the plain, unlinked one.
 */
public class SpecializationFactory {
	private static final SpecializationFactory instance = new SpecializationFactory();
	private final SpecializationO4 plain = new SpecializationO4();

	public static SpecializationFactory getInstance() {
		return instance;
	}

	public SpecializationO4 getManufacturerSpecialization(UserContext context, String strManufacturerID) {
		return plain;
	}

	/**
	 * Asks the connector of every manufacturer on the quote to bring in its RFQ responses: the
	 * quotes module's hook (Specialization, where connectors register with add) calls each one.
	 */
	public void updateRFQResponse(UserContext context, IQuoteTransactionSet qts) {
		try {
			Specialization.updateRFQResponse(context, qts);
		} catch (Exception ex) {
			norian.util.Debug.getInstance().log(ex);
		}
	}
}
