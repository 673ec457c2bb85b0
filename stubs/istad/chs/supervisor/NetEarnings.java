// Stand-in for the platform class istad.chs.supervisor.NetEarnings, written from its callers.
package istad.chs.supervisor;

import java.math.BigDecimal;

/** A markup split into the resell company's overhead and the net profit left after it. */
public class NetEarnings {

	private final BigDecimal bdOverhead;
	private final BigDecimal bdNetProfit;

	public NetEarnings(BigDecimal bdOverhead, BigDecimal bdNetProfit) {
		this.bdOverhead = bdOverhead;
		this.bdNetProfit = bdNetProfit;
	}

	public BigDecimal getOverhead() {
		return bdOverhead;
	}

	public BigDecimal getNetProfit() {
		return bdNetProfit;
	}
}
