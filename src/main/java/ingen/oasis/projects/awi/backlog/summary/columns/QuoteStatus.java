/*
 * Groups by q.Status and shows the code's name from CHSC_QUOTE_STATUS. When getByCode finds no
 * status for the parsed number, the raw text is kept as the label.
 */
package ingen.oasis.projects.awi.backlog.summary.columns;

import ingen.oasis.projects.awi.backlog.summary.IDBColumn;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_STATUS;

import java.sql.SQLException;

public class QuoteStatus
    implements IDBColumn {
  @Override
  public String getName() {
    return "Status";
  }
  @Override
  public String getJoinTable() {
    return null;
  }
  @Override
  public String getColumnSQL() {
    return "q.Status";
  }
  @Override
  public String translate(UserContext context, String str) throws SQLException {
    int n = norian.math.Integer.parse(str);
    CHSC_QUOTE_STATUS s = CHSC_QUOTE_STATUS.getByCode(n);
    if (s != null) {
      str = s.getName();
    }
    return str;
  }

}
