// Stand-in for the platform class istad.chs.quotes.DistributorTableModelCounts, written from its callers.
package istad.chs.quotes;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * The quantities one customer (and its customer, when given) takes of each line of a quote: its
 * own CHSC_QUOTELINEQUANTITY where it has one, else the line's quantity.
 */
public class DistributorTableModelCounts {

	final Map<Integer, BigDecimal> counts = new HashMap<Integer, BigDecimal>();

	public DistributorTableModelCounts(Connection conn, CHSC_QUOTE quote, String strDistributorID1, String strDistributorID2) throws SQLException {
		if (strDistributorID1 == null)
			return;
		CHSC_QUOTELINEQUANTITY[] a = CHSC_QUOTELINEQUANTITY.getQuoteQuantities(conn, quote.getDBID(), quote.getQuoteID(), strDistributorID1, strDistributorID2);
		if (a.length == 0 && strDistributorID2 != null)
			a = CHSC_QUOTELINEQUANTITY.getQuoteQuantities(conn, quote.getDBID(), quote.getQuoteID(), strDistributorID1, null);
		for (CHSC_QUOTELINEQUANTITY q : a)
			if (q.getQuantity() != null)
				counts.put(q.getLineNumber(), q.getQuantity());
	}

	public BigDecimal getCount(CHSC_QUOTELINE line) {
		BigDecimal bd = counts.get(line.getLineUID());
		return bd != null ? bd : line.getBaseQuantity();
	}
}
