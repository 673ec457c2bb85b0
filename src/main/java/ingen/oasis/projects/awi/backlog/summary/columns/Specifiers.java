/*
 * Groups by qc.DistributorID, which needs the registered join named Specifiers, and shows each id
 * as a distributor name. Every id whose lookup is blank merges into the single label "** Not Found
 * **".
 */
package ingen.oasis.projects.awi.backlog.summary.columns;

import ingen.oasis.projects.awi.backlog.summary.IDBColumn;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.sql.SQLException;

import norian.util.NString;

public class Specifiers
    implements IDBColumn {
  @Override
  public String getName() {
    return "Specifiers";
  }
  @Override
  public String getJoinTable() {
    return "Specifiers";
  }
  @Override
  public String getColumnSQL() {
    return "qc.DistributorID";
  }
  @Override
  public String translate(UserContext context, String str) throws SQLException {
    String strT = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, str);
    if (NString.blank(strT)) {
      strT = "** Not Found **";
    }
    return strT;
  }
}
