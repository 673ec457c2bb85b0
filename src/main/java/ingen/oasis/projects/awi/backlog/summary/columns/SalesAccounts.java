/*
 * Groups by qs.AccountID, which needs the registered join named SalesAccounts, and shows each
 * account's description. An id for which no account is found is shown unchanged.
 */
package ingen.oasis.projects.awi.backlog.summary.columns;

import ingen.oasis.projects.awi.backlog.summary.IDBColumn;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;

import java.sql.SQLException;

public class SalesAccounts
    implements IDBColumn {
  @Override
  public String getName() {
    return "SalesAccounts";
  }
  @Override
  public String getJoinTable() {
    return "SalesAccounts";
  }
  @Override
  public String getColumnSQL() {
    return "qs.AccountID";
  }
  @Override
  public String translate(UserContext context, String str) throws SQLException {
    CHSC_ACCOUNT a = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context, str);
    if (a != null) {
      str = a.getDescription();
    }
    return str;
  }
}
