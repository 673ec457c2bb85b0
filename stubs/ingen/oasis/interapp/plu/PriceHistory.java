// Stand-in for the platform class ingen.oasis.interapp.plu.PriceHistory, written from its callers.
package ingen.oasis.interapp.plu;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.sql.DBObject;

import java.awt.Component;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JOptionPane;

/** How a part was priced on earlier quotes (CHSC_QUOTELINE rows of the same manufacturer and part). */
public class PriceHistory {
	private static final PriceHistory instance = new PriceHistory();

	public static PriceHistory getInstance() {
		return instance;
	}

	/**
	 * Lets the user pick an earlier quoting; bWholeLine: the part and its cost, sell and commission
	 * are taken, else only the sell price (as the cell value). Null when cancelled or none.
	 */
	public PriceHistory_selection showPriceHistory(Component cmp, boolean bWholeLine, String strManufacturerID, String strPartNumber) {
		UserContext context = UserLogin.getContext();
		List<PriceHistory_selection> l;
		try {
			l = DBObject.query(context.getAnyConnection(), res -> {
			String strQuote = res.getString("DBID") + "-" + res.getInt("QuoteID");
			BigDecimal bdCost = res.getBigDecimal("Cost"), bdSell = res.getBigDecimal("DistributorPrice"),
					bdComm = res.getBigDecimal("DistributorCommission");
			return new PriceHistory_selection(bWholeLine ? res.getString("PartNumber") : null, bdCost, bdSell, bdComm, bdSell) {
				@Override
				public String toString() {
					return "Quote " + strQuote + ":  cost " + bdCost + "  sell " + bdSell + "  commission " + bdComm;
				}
			};
		}, "SELECT DBID, QuoteID, PartNumber, Cost, DistributorPrice, DistributorCommission FROM CHSC_QUOTELINE"
				+ " WHERE (ManufacturerID = ? OR ? IS NULL) AND PartNumber = ? ORDER BY QuoteID DESC",
				strManufacturerID, strManufacturerID, strPartNumber);
		} catch (SQLException ex) {
			throw new IllegalStateException(ex.getMessage(), ex);
		}
		if (l.isEmpty()) {
			JOptionPane.showMessageDialog(cmp, "'" + strPartNumber + "' has not been quoted before.", "Price history", JOptionPane.INFORMATION_MESSAGE);
			return null;
		}
		Object o = JOptionPane.showInputDialog(cmp, "Earlier quotes of " + strPartNumber, "Price history",
				JOptionPane.PLAIN_MESSAGE, null, l.toArray(), l.get(0));
		return (PriceHistory_selection) o;
	}
}
