/*
 * Restricts a backlog query to quotes flagged with SpecRegistration 'Y' on the alias q, adding the
 * SpecRegistration join; it takes no parameters.
 */
package ingen.oasis.projects.awi.backlog.where;

import ingen.oasis.projects.awi.backlog.IDBWhere;

import istad.chs.UserContext;

import java.sql.SQLException;

public class SpecRegistration implements IDBWhere {
	public SpecRegistration(){
	}
	
	public String getJoinTable() {
		return "SpecRegistration";
	}

	public String getFilter(UserContext context) throws SQLException {
		return " q.SpecRegistration = 'Y' ";
	}
}
