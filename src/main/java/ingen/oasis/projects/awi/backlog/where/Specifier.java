/*
 * Filters backlog quotes by specifier on qc.DistributorID, with the Specifiers join. The value is
 * resolved as a distributor name. When the name is found, its ID is used; otherwise the text is
 * quoted and compared as an ID.
 */
package ingen.oasis.projects.awi.backlog.where;

import ingen.oasis.projects.awi.backlog.IDBWhere;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.sql.SQLException;

public class Specifier implements IDBWhere {

	String strValue;
	
	public Specifier(String value){
		strValue = value;
	}
	
	public String getJoinTable() {
		return "Specifiers";
	}

	public String getFilter(UserContext context) throws SQLException {
		norian.sql.Quote q = norian.sql.Quote.getInstance(context.getAnyConnection());
		CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByName(context,strValue);
		String strSQL;
		if (dist != null){
			strSQL = " qc.DistributorID = " + q.quote(dist.getDistributorID());
		} else {
			strSQL = " qc.DistributorID = " + q.quote(strValue);
		}
		return strSQL;
	}
}
