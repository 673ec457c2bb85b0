/*
 * Groups by qd.DistributorID, which needs the registered join named Customers, and shows each id
 * as the distributor's name. Every id whose name lookup is blank shows as "** Not Found **", so
 * all such ids merge into one row or column.
 */
package ingen.oasis.projects.awi.backlog.summary.columns;

import ingen.oasis.projects.awi.backlog.summary.IDBColumn;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.sql.SQLException;

import norian.util.NString;

public class Customers
    implements IDBColumn {
  @Override
  public String getName() {
    return "Customers";
  }
  @Override
  public String getJoinTable() {
    return "Customers";
  }
  @Override
  public String getColumnSQL() {
    return "qd.DistributorID";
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
