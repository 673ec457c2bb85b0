// Stand-in for the platform interface ingen.oasis.interapp.plu.IStaticProductData, written from its callers.
package ingen.oasis.interapp.plu;

import java.math.BigDecimal;

/** Facts about a product that do not depend on the customer. */
public interface IStaticProductData {
	String getStock();
	String getUPC();
	String getSubstitutionNotes();
	BigDecimal getStandardCarton();
	BigDecimal getOverageSplit();
	/** True when commissions can be inferred from prices (see Part.canInfer). */
	boolean canInfer();
}
