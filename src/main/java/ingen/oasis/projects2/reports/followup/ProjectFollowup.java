/*
 * Loads every bid follow-up record for one phase's package when it is constructed and indexes the
 * records by distributor ID. `Project` asks it first for the distributor IDs and then for each
 * record by ID. Nothing is reloaded after construction.
 */
package ingen.oasis.projects2.reports.followup;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTBIDFOLLOWUP;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;

import java.sql.SQLException;
import java.util.Hashtable;

//--------------------------------------------------------------------------------
public class ProjectFollowup
{
	//--------------------------------------------------------------------------------
	UserContext context;
	Hashtable<String, CHSC_PROJECTBIDFOLLOWUP> hPBF = new Hashtable<>();
	//--------------------------------------------------------------------------------
	public ProjectFollowup(UserContext context, IPhaseTransactionSet pts) throws SQLException
	{
		this.context = context;
		CHSC_PROJECTBIDPACKAGE pack = pts.getPhase();
		CHSC_PROJECTBIDFOLLOWUP[] pbfs = CHSC_PROJECTBIDFOLLOWUP.getBidFollowups(
			context, pack.getDBID(), pack.getProjectID(), pack.getPackageID()
		);		
		for(int nIndex = 0; nIndex < pbfs.length; nIndex++)
		{
			// If two records share a distributor ID, the later one replaces the earlier. A null
			// distributor ID would make `Hashtable.put` throw NullPointerException.
			hPBF.put(pbfs[nIndex].getDistributorID(), pbfs[nIndex]);
		}
	}

	public String[] getDistributorIDs() 
	{
		return istad.util.Hashtable.getAndSortKeys(hPBF);
	}

	public CHSC_PROJECTBIDFOLLOWUP getFollowup(String str)
	{
		return hPBF.get(str);
	}
}
//--------------------------------------------------------------------------------
