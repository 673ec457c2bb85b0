/*
 * Groups by pl.LineState from the base query's line table. Translation treats null and blank as
 * "Active" and "R" as "Released"; any other code is shown trimmed but otherwise as is.
 */
package ingen.oasis.projects.awi.backlog.summary.columns;

import ingen.oasis.projects.awi.backlog.summary.IDBColumn;

import istad.chs.UserContext;

import java.sql.SQLException;

public class QuoteLineState
    implements IDBColumn {
  @Override
  public String getName() {
    return "LineState";
  }
  @Override
  public String getJoinTable() {
    return null;
  }
  @Override
  public String getColumnSQL() {
    return "pl.LineState";
  }
  @Override
  public String translate(UserContext context, String str) throws SQLException {
    if (str == null) {
      str = "";
    }

    // Trimming first means " R " also becomes "Released".
    str = str.trim();
    switch (str) {
      case "":
        str = "Active";
        break;

      case "R":
        str = "Released";
        break;
    }

    return str;
  }


}
