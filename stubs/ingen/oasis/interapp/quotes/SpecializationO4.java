// Stand-in for the platform class ingen.oasis.interapp.quotes.SpecializationO4, written from its callers.
package ingen.oasis.interapp.quotes;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.io.File;
import java.util.List;

/**
 * A manufacturer's electronic link (RFQs and specification registrations sent straight to the
 * manufacturer's system). This base is a manufacturer without such a link: it cannot e-send, so
 * the callers print and mail instead. Linked manufacturers register a subclass with
 * SpecializationFactory.
 */
public class SpecializationO4 {
	public boolean canESendRFQ(UserContext context, CHSC_MANUFACTURERS mfg, IQuoteTransactionSet qts) {
		return false;
	}

	public boolean canESendSpecificationRegistration(UserContext context, CHSC_MANUFACTURERS mfg, IQuoteTransactionSet qts) {
		return false;
	}

	/** The web page that takes over sending, or null to send directly. */
	public String getRFQPageID() {
		return null;
	}

	public String getSpecificationRegistrationPageID() {
		return null;
	}

	public void sendRFQ(UserContext context, IQuoteTransactionSet qts, CHSC_MANUFACTURERS mfg, List<IQuoteTransactionSetRow> rows, File[] files) {
		throw new IllegalStateException("Manufacturer " + (mfg == null ? "?" : mfg.getManufacturerID()) + " has no electronic RFQ link");
	}

	public void sendSpecificationRegistration(UserContext context, IQuoteTransactionSet qts, CHSC_MANUFACTURERS mfg, List<IQuoteTransactionSetRow> rows, File[] files) {
		throw new IllegalStateException("Manufacturer " + (mfg == null ? "?" : mfg.getManufacturerID()) + " has no electronic specification registration link");
	}
}
