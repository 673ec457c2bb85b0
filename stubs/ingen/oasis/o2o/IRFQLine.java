// Stand-in for the platform interface ingen.oasis.o2o.IRFQLine, written from its callers.
package ingen.oasis.o2o;

import java.math.BigDecimal;

public interface IRFQLine extends IExchangeLine
{
	BigDecimal getTargetPrice();
	void setTargetPrice(BigDecimal bd);
}
