/*
 * Groups by q.VerticalMarket from the base query, so no join is named. Every value that
 * NString.blank treats as blank becomes "** NONE **", so those rows merge into one label; all
 * other values pass through unchanged.
 */
package ingen.oasis.projects.awi.backlog.summary.columns;

import ingen.oasis.projects.awi.backlog.summary.IDBColumn;

import istad.chs.UserContext;

import java.sql.SQLException;

import norian.util.NString;

public class VerticalMarket
    implements IDBColumn {
  @Override
  public String getName() {
    return "VerticalMarket";
  }
  @Override
  public String getJoinTable() {
    return null;
  }
  @Override
  public String getColumnSQL() {
    return "q.VerticalMarket";
  }
  @Override
  public String translate(UserContext context, String str) throws SQLException {
    if (NString.blank(str)) {
      str = "** NONE **";
    }
    return str;
  }
}
