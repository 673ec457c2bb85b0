// Stand-in for the platform class istad.chs.supervisor.Specialization, written from its callers.
package istad.chs.supervisor;

import istad.chs.UserContext;

/**
 * The specialization (connector) a manufacturer is tied to, named by its
 * CHSC_MANUFACTURERS.ProductType; quote specializations are registered under that name.
 */
public class Specialization {

	private final String strName;

	public Specialization(String strName) {
		this.strName = strName;
	}

	public String getName() {
		return strName;
	}

	/** The manufacturer's specialization, or null when it has none or is unknown. */
	public static Specialization getForManufacturerID(UserContext context, String strManufacturerID) {
		if (strManufacturerID == null)
			return null;
		CHSC_MANUFACTURERS m = CHSC_MANUFACTURERS.findOne(context.getAnyConnection(), CHSC_MANUFACTURERS.class,
				"SELECT * FROM CHSC_MANUFACTURERS WHERE ManufacturerID = ?", strManufacturerID);
		if (m == null || m.getProductType() == null || m.getProductType().trim().length() == 0)
			return null;
		return new Specialization(m.getProductType().trim());
	}
}
