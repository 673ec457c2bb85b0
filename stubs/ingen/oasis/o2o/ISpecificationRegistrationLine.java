// Stand-in for the platform interface ingen.oasis.o2o.ISpecificationRegistrationLine, written from its callers.
package ingen.oasis.o2o;

import java.math.BigDecimal;

public interface ISpecificationRegistrationLine extends IExchangeLine
{
	void setSpecifiedManufacturer(Object o);
	void setSpecifiedCatalogNumber(Object o);
	BigDecimal getTargetPrice();
	void setTargetPrice(BigDecimal bd);
}
