/*
 * A column for the manufacturer quote reference on parts, kit components, lots and accessories.
 * Its tooltip warns when a quote is set and its expiration date is before now, and shows that
 * date. Its foreground always returns null. An edit is applied only when the text differs from the
 * stored value. An edit also clears the build attributes and notifies AutoPLU.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.util.StringExtras;

import java.awt.Color;
import java.awt.Component;
import java.util.Date;

import norian.util.DateUtil;
import norian.util.NString;

public class MFGQuote extends Column {
	public String getColumnName() {
		return "MFG Quote";
	}
	public Object getValueAt(IQuoteTransactionSetRow row) {
		return row.getMFGQuote();
	}
	public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		return row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() || row.isAcc();
	}
	public Color getForeground(IQuoteTransactionSetRow rowD) {
		Color color = null;
		return color;
	}
	public String getTooltip(IQuoteTransactionSetRow rowD) {
		String str = null;
		if ((!NString.isBlank(rowD.getMFGQuote()))
			&& (rowD.getQuoteLine().getMFGQuoteExpirationDate() != null)
			&& (rowD.getQuoteLine().getMFGQuoteExpirationDate().before(new Date())))
		{
			str = "Quote out of date on "+DateUtil.getOasisDateStandard(rowD.getQuoteLine().getMFGQuoteExpirationDate());
		}
		return str;
	}
	public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row) {
		if (aValue instanceof String) {
			String strNewValue = (String)aValue;
			// The comparison treats null-safe equality as no change, so re-entering the same
			// reference does not clear the build attributes.
			if (!StringExtras.isEqualNULL(strNewValue, row.getMFGQuote())) {
				row.setMFGQuote(strNewValue);
				row.setBuildAttributes(null);
				AutoPLU.tableChange_MFGQuote(cmp, row);
			}
		}
	}
	public int getDataWidth() {
		return 32;
	}
}
