// Stand-in for the platform class ingen.oasis.core.ml.InvoicePrediction, written from its callers.
package ingen.oasis.core.ml;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;

import java.util.Calendar;
import java.util.Date;

/**
 * Payment date estimates. The prediction service is not here; the stand-in adds the usual
 * payment days (setting oasis.pay.days / OASIS_PAY_DAYS, default 30) to the invoice date, and for
 * an order not yet invoiced also the usual days to invoice (oasis.invoice.days, default 45) to
 * its release date.
 */
public class InvoicePrediction {

	static InvoicePrediction instance = new InvoicePrediction();

	public static InvoicePrediction getInstance(UserContext context) {
		return instance;
	}

	static int setting(String strName, int nDefault) {
		String str = istad.sql.Database.setting(strName, null);
		try {
			return str == null ? nDefault : Integer.parseInt(str.trim());
		} catch (NumberFormatException ex) {
			return nDefault;
		}
	}

	static Date addDays(Date date, int nDays) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, nDays);
		return cal.getTime();
	}

	/** From the invoice's InvoiceDate; null when it has none. bPaidOnly is not used by the estimate. */
	public Prediction estimateInvoiceDatePaid(UserContext context, CHSC_INVOICE invoice, boolean bPaidOnly) {
		Object o = invoice == null ? null : invoice.getValue("InvoiceDate");
		if (!(o instanceof Date)) {
			return null;
		}
		return new Prediction(addDays((Date) o, setting("pay.days", 30)), "invoice date + payment days");
	}

	/** From the order's release date; null when it has none. */
	public Prediction estimateInvoiceDatePaid(UserContext context, CHSC_PO po, Date dateReleased) {
		if (dateReleased == null) {
			return null;
		}
		return new Prediction(addDays(dateReleased, setting("invoice.days", 45) + setting("pay.days", 30)), "release date + invoice and payment days");
	}
}
