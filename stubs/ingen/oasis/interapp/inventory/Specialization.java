// Stand-in for the platform class ingen.oasis.interapp.inventory.Specialization, written from its callers.
package ingen.oasis.interapp.inventory;

import istad.chs.UserContext;

import java.util.Collections;
import java.util.Enumeration;

/**
 * A manufacturer's stock status link (its inventory system, asked per request). No manufacturer
 * system is linked to this stand-in: none is registered, and each manufacturer gets the plain
 * link, which has no stock status of its own; our own warehouses' counts are added by the
 * callers and by MFGStockStatus.
 */
public class Specialization {
	private static final Specialization plain = new Specialization();

	/** The specializations with a linked inventory system (none). */
	public static Enumeration<String> getRegisteredManufacturerIDs() {
		return Collections.emptyEnumeration();
	}

	public static Specialization getManufacturerSpecialization(UserContext context, String strManufacturerID) {
		return plain;
	}

	public boolean hasStockStatus(UserContext context, String strManufacturerID) {
		return false;
	}

	/** Asks the manufacturer's system for the requests' counts; the plain link has none to ask. */
	public void processRequest(MFGStockStatusContext sc) {
	}
}
