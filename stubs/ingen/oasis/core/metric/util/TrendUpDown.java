// Stand-in for the platform class ingen.oasis.core.metric.util.TrendUpDown, written from its callers.
package ingen.oasis.core.metric.util;

/**
 * Which way a figure moved since the last snapshot (1 up, -1 down), shown as an arrow; up is
 * good news.
 */
public class TrendUpDown {

	int nDirection;

	public TrendUpDown(int nDirection) {
		this.nDirection = Integer.signum(nDirection);
	}

	public boolean isUp() {
		return nDirection >= 0;
	}

	/** Whether the move is good news. */
	public boolean isGood() {
		return isUp();
	}

	/** Colour for the arrow: green for good news, red for bad. */
	public String getColor() {
		return isGood() ? "#2e7d32" : "#c62828";
	}

	public String toString() {
		return isUp() ? "\u25b2" : "\u25bc";
	}
}
