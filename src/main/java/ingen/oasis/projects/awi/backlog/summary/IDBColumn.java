/*
 * One grouping dimension: header name, optional join name, SQL expression, and translation of raw
 * values into labels.
 */
package ingen.oasis.projects.awi.backlog.summary;

import istad.chs.UserContext;

import java.sql.SQLException;

public interface IDBColumn {
  public String getName();
  public String getJoinTable();
  public String getColumnSQL();

  public String translate(
      UserContext context,
      String strInput) throws SQLException;
}
