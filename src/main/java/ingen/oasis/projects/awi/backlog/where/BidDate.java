/*
 * Restricts a backlog query to quotes whose bid date is later than a given date, comparing BidDate
 * on the alias q with the quoted date. It needs no extra join table, so getJoinTable returns null.
 */
package ingen.oasis.projects.awi.backlog.where;

import ingen.oasis.projects.awi.backlog.IDBWhere;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

public class BidDate implements IDBWhere {
	Date date;

	public BidDate(Date date) {
		this.date = date;
	}

	public String getJoinTable() {
		return null;
	}

	public String getFilter(UserContext context) throws SQLException {
		norian.sql.Quote q = norian.sql.Quote.getInstance(context.getAnyConnection());
		return " q.BidDate > " + q.quote(date);
	}
	
	/**
	 * The cutoff is two calendar years before the database clock, not the local machine clock, so
	 * the filter does not depend on the application server's time.
	 */
	public static BidDate getTwoYearsAgo(UserContext context) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(context.getDBTime());
		cal.add(Calendar.YEAR,-2);
		return new BidDate(cal.getTime());
	}
}
