// Stand-in for the platform class ingen.oasis.supervisor.dlg.business.CustomerWrapperFactory, written from its callers.
package ingen.oasis.supervisor.dlg.business;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.sql.DBObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Customers of a territory (and those of no territory), optionally of one role by default, of
 * one parent customer, and active only. Free-text searches need at least nMinSearch characters.
 */
public class CustomerWrapperFactory extends WrapperFactory
{
	final String	strTerritoryID;
	final String	strDefaultRole;
	final boolean	bActiveOnly;
	final boolean	bAllTerritories;
	final String	strParentID;
	final int		nMinSearch;

	public CustomerWrapperFactory(UserContext context, String strTerritoryID, String strDefaultRole, boolean bActiveOnly,
			boolean bAllTerritories, Object oParentID, int nMinSearch)
	{
		super(context);
		this.strTerritoryID = strTerritoryID;
		this.strDefaultRole = strDefaultRole;
		this.bActiveOnly = bActiveOnly;
		this.bAllTerritories = bAllTerritories;
		this.strParentID = oParentID == null ? null : oParentID.toString();
		this.nMinSearch = nMinSearch;
	}

	Wrapper[] find(String strText, String strRole)
	{
		StringBuilder sb = new StringBuilder("SELECT * FROM CHSC_DISTRIBUTORS WHERE 1 = 1");
		ArrayList<Object> al = new ArrayList<Object>();
		if (!bAllTerritories && strTerritoryID != null)
		{
			sb.append(" AND (TerritoryID = ? OR TerritoryID IS NULL)");
			al.add(strTerritoryID);
		}
		if (!allRoles(strRole))
		{
			sb.append(" AND Role = ?");
			al.add(strRole.trim());
		}
		if (strParentID != null)
		{
			sb.append(" AND ParentCompany = ?");
			al.add(strParentID);
		}
		if (bActiveOnly)
			sb.append(" AND (Active IS NULL OR Active <> 'N')");
		if (strText != null)
		{
			sb.append(" AND (DistributorName LIKE ? ESCAPE '\\' OR DisplayID LIKE ? ESCAPE '\\')");
			al.add(like(strText));
			al.add(like(strText));
		}
		sb.append(" ORDER BY DistributorName");
		List<CHSC_DISTRIBUTORS> list = DBObject.find(context.getAnyConnection(), CHSC_DISTRIBUTORS.class, sb.toString(), al.toArray());
		Wrapper[] aw = new Wrapper[list.size()];
		for (int n = 0; n < aw.length; n++)
			aw[n] = new CustomerWrapper(context, list.get(n));
		return aw;
	}

	public Wrapper[] searchFor(String strText)
	{
		if (strText == null || strText.trim().length() < nMinSearch)
			return new Wrapper[0];
		return find(strText, null);
	}

	public Wrapper[] searchAction(String strRole)
	{
		return find(null, strRole == null ? strDefaultRole : strRole);
	}
}
