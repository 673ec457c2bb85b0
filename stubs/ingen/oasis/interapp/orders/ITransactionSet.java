// Stand-in for the platform interface ingen.oasis.interapp.orders.ITransactionSet, written from its callers.
package ingen.oasis.interapp.orders;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

import java.math.BigDecimal;
import java.sql.SQLException;

/** One customer order (a PO and its lines) being edited, as the conversion and BOM code use it. */
public interface ITransactionSet {
	UserContext getContext();
	CHSC_PO getCustomerPO();
	/** The PO this order was converted from or refers to, if any. */
	CHSC_PO getReferencedPO();
	boolean isCommissioned();
	boolean isResell();
	boolean isDirty();
	ITransactionSetRow[] getRows();
	ITransactionSetRow addRow() throws SQLException;
	void save() throws SQLException;
	BigDecimal getTotalSellPrice(CHSC_PO po, boolean bActive) throws SQLException;
	BigDecimal getTotalCommission(CHSC_PO po, boolean bActive) throws SQLException;
	BigDecimal getTotalOverage(CHSC_PO po, boolean bActive) throws SQLException;
	BigDecimal getTotalMargin(CHSC_PO po) throws SQLException;
}
