// Stand-in for the platform interface ingen.oasis.core.IApplication, written from its callers.
package ingen.oasis.core;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.Panel;
import istad.chs.UserContext;

import javax.swing.ImageIcon;

/**
 * An application the desktop lists in its main window (one per module entry, named in the
 * module's Boot.xml). The role questions (rep, distributor, manufacturer and the customer role
 * names) describe the installed flavour of the product; they answer from the global preferences
 * APPLICATION_TYPE (REP, DISTRIBUTOR or MANUFACTURER; default REP), DIRECT_CUSTOMER and
 * INDIRECT_CUSTOMER.
 */
public interface IApplication {

	public String getName();

	public String getDisplayName();

	public boolean isBold();

	public boolean hasSecurity(UserContext context);

	public ImageIcon getIcon(int nSize);

	public Panel getPanel();

	default String getApplicationType() {
		return CHSC_PREFERENCES.getPreference("APPLICATION_TYPE", "REP").trim().toUpperCase();
	}

	default boolean isRep() {
		return getApplicationType().equals("REP");
	}

	default boolean isDistributor() {
		return getApplicationType().equals("DISTRIBUTOR");
	}

	default boolean isManufacturer() {
		return getApplicationType().equals("MANUFACTURER");
	}

	/** Role name of the customer who buys from the agency (quote contact role). */
	default String getDirectCustomer() {
		return "Distributor";
	}

	/** Role name of the customer's customer. */
	default String getIndirectCustomer() {
		return "Contractor";
	}

	default String getDirectCustomerConfigured() {
		return CHSC_PREFERENCES.getPreference("DIRECT_CUSTOMER", getDirectCustomer());
	}

	default String getDirectCustomerConfigured(UserContext context) {
		return context.getGlobalPreferences(null).get("DIRECT_CUSTOMER", getDirectCustomer());
	}

	default String getIndirectCustomerConfigured() {
		return CHSC_PREFERENCES.getPreference("INDIRECT_CUSTOMER", getIndirectCustomer());
	}

	default String getIndirectCustomerConfigured(UserContext context) {
		return context.getGlobalPreferences(null).get("INDIRECT_CUSTOMER", getIndirectCustomer());
	}
}
