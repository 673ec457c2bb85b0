/*
 * Groups by pl.ManufacturerID from the base query's line table, so no join is needed. Each id
 * shows as the manufacturer's name, and every id whose lookup is blank merges into the single
 * label "** Not Found **".
 */
package ingen.oasis.projects.awi.backlog.summary.columns;

import ingen.oasis.projects.awi.backlog.summary.IDBColumn;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.sql.SQLException;

import norian.util.NString;

public class Manufacturer
    implements IDBColumn {
  @Override
  public String getName() {
    return "Manufacturer";
  }
  @Override
  public String getJoinTable() {
    return null;
  }
  @Override
  public String getColumnSQL() {
    return "pl.ManufacturerID";
  }
  @Override
  public String translate(UserContext context, String str)
      throws SQLException {
    String strT = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context, str);
    if (NString.blank(strT)) {
      strT = "** Not Found **";
    }
    return strT;
  }
}
