/*
 * Groups by bid date, with the default Quote helper turning q.BidDate into a year-month
 * expression. q is in the base query, so no join is named, and values pass through unchanged.
 */
package ingen.oasis.projects.awi.backlog.summary.columns;

import ingen.oasis.projects.awi.backlog.summary.IDBColumn;

import istad.chs.UserContext;

import java.sql.SQLException;

import norian.sql.Quote;

public class BidDate
    implements IDBColumn {
  @Override
  public String getName() {
    return "Bid Date";
  }
  @Override
  public String getJoinTable() {
    return null;
  }
  @Override
  public String getColumnSQL() {
    return Quote.getDefault().wrapFunctionDateToYYYY_MM("q.BidDate");
  }
  @Override
  public String translate(UserContext context, String str)
      throws SQLException {
    return str;
  }
}
