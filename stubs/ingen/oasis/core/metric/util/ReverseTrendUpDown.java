// Stand-in for the platform class ingen.oasis.core.metric.util.ReverseTrendUpDown, written from its callers.
package ingen.oasis.core.metric.util;

/**
 * A trend where going down is good news (e.g. lost quotes).
 */
public class ReverseTrendUpDown extends TrendUpDown {

	public ReverseTrendUpDown(int nDirection) {
		super(nDirection);
	}

	public boolean isGood() {
		return !isUp();
	}
}
