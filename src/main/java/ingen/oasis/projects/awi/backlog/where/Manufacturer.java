/*
 * Filters backlog lines by manufacturer on pl.ManufacturerID, with no join table. The value is
 * looked up as a manufacturer name. If that lookup fails, the raw text is compared as an ID.
 * setIncludeChildBrands must be called before getFilter for the child manufacturers to be added to
 * the match.
 */
package ingen.oasis.projects.awi.backlog.where;

import ingen.oasis.projects.awi.backlog.IDBWhere;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.sql.SQLException;

public class Manufacturer implements IDBWhere {

	String strValue;
	boolean bIncludeChildren = false;
	
	public Manufacturer(String value){
		strValue = value;
	}
	
	public void setIncludeChildBrands(boolean includeChildren){
		bIncludeChildren = includeChildren;
	}
	
	public String getJoinTable() {
		return null;
	}

	public String getFilter(UserContext context) throws SQLException {
		norian.sql.Quote q = norian.sql.Quote.getInstance(context.getAnyConnection());
		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByName(context,strValue);
		String strSQL;
		if (mfg != null){
			// With children included, a manufacturer A whose children are B and C gives
			// "pl.ManufacturerID IN (A, B, C)" with each ID quoted. When there are no children,
			// the list is just "IN (A)".
			if (bIncludeChildren){
				strSQL = " pl.ManufacturerID IN (" + q.quote(mfg.getManufacturerID());
				for (CHSC_MANUFACTURERS mfgC:CHSC_MANUFACTURERS_Factory.getInstance().getChildManufacturers(context,mfg.getManufacturerID())){
					strSQL+= ", " + q.quote(mfgC.getManufacturerID());
				}
				strSQL+=")";
			} else {
				strSQL = " pl.ManufacturerID = " + q.quote(mfg.getManufacturerID());
			}
		} else {
			strSQL = " pl.ManufacturerID = " + q.quote(strValue);
		}
		return strSQL;
	}
}
