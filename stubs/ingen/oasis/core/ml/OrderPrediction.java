// Stand-in for the platform class ingen.oasis.core.ml.OrderPrediction, written from its callers.
package ingen.oasis.core.ml;

import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Ship time estimates. The prediction service is not here; the stand-in works from the lead time
 * quoted on the line (e.g. "4-6 weeks", "10 days", "3 wks"): the longest time it names.
 */
public class OrderPrediction {

	static OrderPrediction instance = new OrderPrediction();

	public static OrderPrediction getInstance(UserContext context) {
		return instance;
	}

	/** Days to ship the line from its quoted lead time, or -1 when it names none. */
	public int getDaysToShip(UserContext context, QUOTELINE line) {
		String str = line.getLeadTime();
		if (str == null) {
			return -1;
		}
		Matcher m = Pattern.compile("(\\d+)\\s*(?:-\\s*(\\d+))?\\s*(d|w|m)?", Pattern.CASE_INSENSITIVE).matcher(str);
		int nDays = -1;
		while (m.find()) {
			int n = Integer.parseInt(m.group(2) != null ? m.group(2) : m.group(1));
			String strUnit = m.group(3) == null ? "w" : m.group(3).toLowerCase();
			nDays = Math.max(nDays, strUnit.equals("d") ? n : strUnit.equals("m") ? n * 30 : n * 7);
		}
		return nDays;
	}

	/** "n weeks" (rounded up), or null when the line names no lead time. */
	public String getWeeksToShipString(UserContext context, QUOTELINE line) {
		int nDays = getDaysToShip(context, line);
		if (nDays < 0) {
			return null;
		}
		int nWeeks = (nDays + 6) / 7;
		return nWeeks + (nWeeks == 1 ? " week" : " weeks");
	}

	/** The release date plus the line's lead time, or null when either is unknown. */
	public Date getEstimatedShipDate(UserContext context, Date dateReleased, QUOTELINE line) {
		int nDays = getDaysToShip(context, line);
		if (dateReleased == null || nDays < 0) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateReleased);
		cal.add(Calendar.DAY_OF_MONTH, nDays);
		return cal.getTime();
	}
}
