/*
 * A column showing and editing a row's manufacturer quote expiration date as standard-formatted
 * text. When a quote reference is set and the date is before now, the text turns the out-of-date
 * colour and the tooltip names the date. An edit parses the text and writes only when the parsed
 * date differs from the stored one. The edit covers clearing, setting and changing the date.
 * Editing does not recalculate the row.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import java.awt.Color;
import java.awt.Component;
import java.util.Date;

import norian.util.DateUtil;
import norian.util.NString;

public class MFGQuoteExpirationDate extends Column {
	public String getColumnName() {
		return "MFG Quote Exp Date";
	}
	public Object getValueAt(IQuoteTransactionSetRow row) {
		return DateUtil.getOasisDateStandard(row.getQuoteLine().getMFGQuoteExpirationDate());
	}
	public boolean isColumnEditable(IQuoteTransactionSetRow row) {
		return row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() || row.isAcc();
	}
	public Color getForeground(IQuoteTransactionSetRow rowD) {
		Color color = null;
		// The warning needs all three conditions: a quote reference, a stored date, and that date
		// before the current time. A date without a quote never warns.
		if ((!NString.isBlank(rowD.getMFGQuote()))
			&& (rowD.getQuoteLine().getMFGQuoteExpirationDate() != null)
			&& (rowD.getQuoteLine().getMFGQuoteExpirationDate().before(new java.util.Date())))
		{
			color = Util.getQuoteOutOfDate();
		}
		return color;
	}
	public String getTooltip(IQuoteTransactionSetRow rowD) {
		String str = null;
		if ((!NString.isBlank(rowD.getMFGQuote()))
			&& (rowD.getQuoteLine().getMFGQuoteExpirationDate() != null)
			&& (rowD.getQuoteLine().getMFGQuoteExpirationDate().before(new java.util.Date())))
		{
			str = "Quote out of date on "+DateUtil.getOasisDateStandard(rowD.getQuoteLine().getMFGQuoteExpirationDate());
		}
		return str;
	}
	public void setValueAt(Component cmp, Object aValue, IQuoteTransactionSetRow row) {
		if (aValue instanceof String) {
			// The cases below write only on a real change. A null parse clears an existing date, a
			// date fills an empty one, and two dates are compared. Both null, or compareTo
			// returning 0, means nothing is written.
			Date dateNew = DateUtil.parseDateStandard((String)aValue);
			Date dateOld = row.getQuoteLine().getMFGQuoteExpirationDate();
			if (dateNew == null && dateOld != null) {
				row.getQuoteLine().setMFGQuoteExpirationDate(dateNew);
			} else if (dateNew != null && dateOld == null) {
				row.getQuoteLine().setMFGQuoteExpirationDate(dateNew);
			} else if (dateNew != null && dateOld != null) {
				if (dateNew.compareTo(dateOld) != 0) {
					row.getQuoteLine().setMFGQuoteExpirationDate(dateNew);
				}
			}
		}
	}
	public int getDataWidth() {
		return 32;
	}
}
