/*
 * A column that shows and edits the level-3 commission. For parts, kit components, lots, charges
 * and accessories, a line with level-3 overage shows its gross commission overage; other such
 * lines show the commission with PD. A kit shows a percentage built from its composite earnings
 * and sell totals. Other row types show an empty string.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.cells.RightTextCell;
import ingen.oasis.quotes2.data.QUOTELINE;

import java.awt.Component;
import java.math.BigDecimal;

public class Level3Commission extends Column {
	public String getColumnName() {
		return "Comm 3";
	}
	public Class<?> getColumnClass() {
		return RightTextCell.class;
	}
	public Object getValueAt(IQuoteTransactionSetRow row) {
		String str = "";
		if (row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() || row.isCharge() || row.isAcc()) {
			QUOTELINE line = (QUOTELINE)row.getQuoteLine();
			if (line.hasOverage(3)) {
				str = line.getGrossCommissionOverage(true, 3);
			} else {
				str = row.getLevel3CommissionWithPD();
			}
		} else if (row.isKit()) {
			QUOTELINE lineKit = (QUOTELINE)row.getQuoteLine();
			// Earnings and sell are read with identical arguments, so P2Format compares two totals
			// taken on the same basis.
			BigDecimal bdEarnings = lineKit.getCompositTotalEarnings(true, 3, BigDecimal.ONE, null);
			BigDecimal bdSell = lineKit.getCompositTotalPrice(true, 3, BigDecimal.ONE, null);
			str = styles.P2Format(bdEarnings, bdSell);				
		}
		return str;
	}
	public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		boolean bEditable;
		if (row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() || row.isCharge() || row.isAcc()) {
			QUOTELINE line = (QUOTELINE)row.getQuoteLine();
			// A line with level-3 overage is read-only because its display comes from the overage,
			// not from the stored commission.
			bEditable = !line.hasOverage(3);
		} else {
			bEditable = false;
		}
		return bEditable;
	}
	public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row) {
		if (aValue instanceof String) {
			String str = (String)aValue;
			row.setLevel3CommissionWithPD(str);
			// The commission is stored first, then AutoPLU is told of a column-3 change with the
			// flag false, unlike the price column, and the row is recalculated.
			AutoPLU.tableChange_Money(cmp, row, 3, false);
			recalculate(row);
		}
	}
	public String getTooltip(IQuoteTransactionSetRow rowD) {
		String str = null;
		if (rowD.isPart() || rowD.isAcc() || rowD.isKitComponentOrLamp(true)) {
			if (rowD.getLevel3CommissionWithPD() == null) {
				str = "Blank price";
			}
		}
		return str;
	}
	public int getPricingColumn() {
		return 3;
	}
}
