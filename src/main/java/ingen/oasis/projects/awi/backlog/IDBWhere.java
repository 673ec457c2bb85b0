/*
 * One backlog filter: a join table name and a per-context filter string.
 */
package ingen.oasis.projects.awi.backlog;

import istad.chs.UserContext;

import java.sql.SQLException;

public interface IDBWhere
{
    String getJoinTable();
    String getFilter(UserContext context) throws SQLException;
}
