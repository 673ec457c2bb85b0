/*
 * Filters backlog quotes by distributor by matching DistributorID on the alias qd, with the
 * Customers join. The value is first looked up as a distributor name. If a distributor is found,
 * its ID is used; otherwise the text itself is quoted and compared as an ID, so a caller may pass
 * either a name or an ID.
 */
package ingen.oasis.projects.awi.backlog.where;

import ingen.oasis.projects.awi.backlog.IDBWhere;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.sql.SQLException;

public class Customer implements IDBWhere {

	String strValue;
	
	public Customer(String value){
		strValue = value;
	}
	
	public String getJoinTable() {
		return "Customers";
	}

	public String getFilter(UserContext context) throws SQLException {
		norian.sql.Quote q = norian.sql.Quote.getInstance(context.getAnyConnection());
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByName(context,strValue);
		String strSQL;
		if (dist != null){
			strSQL = " qd.DistributorID = " + q.quote(dist.getDistributorID());
		} else {
			strSQL = " qd.DistributorID = " + q.quote(strValue);
		}
		return strSQL;
	}
}
