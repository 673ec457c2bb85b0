/*
 * Wraps one quote and loads, on demand, the related data the follow-up columns display: specifier
 * contacts, customer distributors, contractor suppliers and the follow-up notes of the matching
 * project phase. Lookups run inside transactions started from the caller's context. Results are
 * kept in fields that are filled on first use, so later calls for the same row reuse the first
 * load. The name getters join distributor names with ", ", either all of them or only those whose
 * sales user is the current user. They log failures instead of throwing.
 */
package ingen.oasis.projects.awi.followups;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IProjectTransactionSet;
import ingen.oasis.projects.awi.editor.model.FollowUp_model;
import ingen.oasis.projects2.ProjectTransactionSet_Factory;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTECONTACT;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;

import norian.util.Debug;
import norian.util.NString;

public class FollowupQuote
{
	CHSC_QUOTE							q;
	/**
	 * A null array means "not yet fetched"; an empty result is non-null, so it stays cached and is
	 * not fetched again.
	 */
	CHSC_QUOTECONTACT[]					cts;
	CHSC_QUOTEDISTRIBUTOR[]				qds;
	CHSC_QUOTEDISTRIBUTORSUPPLYER[]		qdss;
	/**
	 * Maps role to display name and is built once by getSpecifierMap.
	 */
	HashMap<String,String>				hmSpecifiers;
	/**
	 * pts and phts are set as a side effect of getFollowupModel.
	 */
	IProjectTransactionSet				pts;
	IPhaseTransactionSet				phts;
	FollowUp_model						followups;

	public FollowupQuote(CHSC_QUOTE q) throws SQLException
	{
		this.q=q;
		q.getRowCount();
	}

	public _CHSC_QUOTE getQuote() {return q;}

	/**
	 * When two contacts share a role, the later one's name replaces the earlier. A role's name is
	 * the contact's distributor name when that distributor is found, and otherwise the contact's
	 * free-form description.
	 */
	HashMap<String,String> getSpecifierMap(UserContext context) throws Exception
	{
		if(hmSpecifiers==null)
		{
			try(UserContext ucT=context.startTransaction())
			{
				hmSpecifiers=new HashMap<>();
				for(CHSC_QUOTECONTACT ct:getSpecifiers(context))
				{
					CHSC_DISTRIBUTORS dist=CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ucT,ct.getDistributorID());
					if(dist!=null)
					{
						hmSpecifiers.put(ct.getRole(),dist.getDistributorName());
					}
					else
					{
						hmSpecifiers.put(ct.getRole(),ct.getFreeFormDescription());
					}
				}
			}
		}
		return(hmSpecifiers);
	}

	public String getLastFollowupText(UserContext context) throws Exception
	{
		String sReport=null;
		FollowUp_model followups=getFollowupModel(context);
		String ss=followups.getLastNoteString();
		sReport=ss;
		return(sReport);
	}

	public FollowUp_model getFollowupModel(UserContext context) throws Exception
	{
		// If no phase matches, followups stays null and null is returned, so the next call repeats
		// the whole lookup.
		if(followups==null)
		{
			try(UserContext ucT=context.startTransaction())
			{
				// The quote's parent DB ID and parent ID identify the project whose phases are
				// searched.
				pts=ProjectTransactionSet_Factory.getInstance().getTransactionSetForProject(null,ucT,q.getParentDBID(),q.getParentID());
				// the model is only built for the phase matching the quote's package
				for(IPhaseTransactionSet phtsT:pts.getPhases())
				{
					if(phtsT.getPhase().getPackageID()==q.getParentSubID())
					{
						phts=phtsT;
						followups=new FollowUp_model(ucT,phts);
						followups.init();
						break;
					}
				}
			}
		}
		return(followups);
	}

	public String getSpecifier(UserContext context,String sRole) throws Exception
	{
		String sReport=null;
		sReport=getSpecifierMap(context).get(sRole);
		return(sReport);
	}

	public String getStatusString()
	{
		String sReport;
		CHSC_QUOTE_STATUS qs=CHSC_QUOTE_STATUS.getByCode(q.getStatus());
		// An unknown code falls back to its raw value, so code 7 gives "status=7".
		if(qs==null)
		{
			sReport="status="+q.getStatus();
		}
		else
		{
			sReport=qs.getName();
		}
		return(sReport);
	}

	CHSC_QUOTECONTACT[] getSpecifiers(UserContext context) throws SQLException
	{
		// Cached after the first call, even when the result is empty.
		if(cts==null)
		{
			cts=CHSC_QUOTECONTACT.getQuoteContacts(context.getAnyConnection(),q.getDBID(),q.getQuoteID());
		}
		return(cts);
	}

	CHSC_QUOTEDISTRIBUTOR[] getQuoteDistributors(UserContext context) throws SQLException
	{
		if(qds==null)
		{
			qds=CHSC_QUOTEDISTRIBUTOR.getQuoteDistributors(context,q);
		}
		return(qds);
	}

	CHSC_QUOTEDISTRIBUTORSUPPLYER[] getQuoteContractors(UserContext context) throws SQLException
	{
		if(qdss==null)
		{
			qdss=CHSC_QUOTEDISTRIBUTORSUPPLYER.getQuoteDistributors(context.getAnyConnection(),q.getDBID(),q.getQuoteID());
		}
		return(qdss);
	}

	/**
	 * Names follow the order of the quote's distributor rows, and rows whose distributor is not
	 * found are skipped, so finding A and B gives "A, B". Any exception is logged, and the names
	 * joined so far, or null, are returned.
	 */
	public String getCustomers(UserContext context)
	{
		String sReport=null;
		try(UserContext ucT=context.startTransaction())
		{
			for(CHSC_QUOTEDISTRIBUTOR qd:getQuoteDistributors(ucT))
			{

				CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ucT,qd.getDistributorID());
				if(dist!=null)
				{
					if(sReport==null)
					{
						sReport=dist.getDistributorName();
					}
					else
					{
						sReport+=", "+dist.getDistributorName();
					}
				}
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return(sReport);
	}

	public String getMyCustomers(UserContext context)
	{
		String sReport=null;
		try(UserContext ucT=context.startTransaction())
		{
			for(CHSC_QUOTEDISTRIBUTOR qd:getQuoteDistributors(ucT))
			{

				CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ucT,qd.getDistributorID());
				// Only distributors whose sales user ID equals the current user's ID are kept.
				if(dist!=null && NString.equals(dist.getSalesUserID(),ucT.getUserID()))
				{
					if(sReport==null)
					{
						sReport=dist.getDistributorName();
					}
					else
					{
						sReport+=", "+dist.getDistributorName();
					}
				}
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return(sReport);
	}

	public String getContractors(UserContext context)
	{
		String sReport=null;
		try(UserContext ucT=context.startTransaction())
		{
			// The set drops blank and duplicate DistributorID2 values, so a contractor named on
			// several supplier rows is listed once.
			HashSet<String> distributors=new HashSet<>();
			for(CHSC_QUOTEDISTRIBUTORSUPPLYER qds:getQuoteContractors(ucT))
			{
				if(!NString.blank(qds.getDistributorID2()))
				{
					distributors.add(qds.getDistributorID2());
				}
			}
			if(!distributors.isEmpty())
			{
				// IDs are visited in the order getAndSortKeys returns them, not in supplier-row
				// order.
				for(String s:norian.util.HashSet.getAndSortKeys(distributors))
				{

					CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ucT,s);
					if(dist!=null)
					{
						if(sReport==null)
						{
							sReport=dist.getDistributorName();
						}
						else
						{
							sReport+=", "+dist.getDistributorName();
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return(sReport);
	}

	public String getMyContractors(UserContext context)
	{
		String sReport=null;
		try(UserContext ucT=context.startTransaction())
		{
			HashSet<String> distributors=new HashSet<>();
			for(CHSC_QUOTEDISTRIBUTORSUPPLYER qds:getQuoteContractors(ucT))
			{
				if(!NString.blank(qds.getDistributorID2()))
				{
					distributors.add(qds.getDistributorID2());
				}
			}
			if(!distributors.isEmpty())
			{
				for(String s:norian.util.HashSet.getAndSortKeys(distributors))
				{

					CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ucT,s);
					// Same as getContractors except for the current-sales-user filter.
					if(dist!=null && NString.equals(dist.getSalesUserID(),ucT.getUserID()))
					{
						if(sReport==null)
						{
							sReport=dist.getDistributorName();
						}
						else
						{
							sReport+=", "+dist.getDistributorName();
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return(sReport);
	}

	/**
	 * Unlike getSpecifierMap, this skips free-form contacts. Only contacts whose distributor ID
	 * resolves to a distributor owned by the current sales user contribute a name.
	 */
	public String getMySpecifiers(UserContext context)
	{
		String sReport=null;
		try(UserContext ucT=context.startTransaction())
		{
			HashSet<String> distributors=new HashSet<>();
			for(CHSC_QUOTECONTACT qc:getSpecifiers(ucT))
			{
				if(!NString.blank(qc.getDistributorID()))
				{
					distributors.add(qc.getDistributorID());
				}
			}
			if(!distributors.isEmpty())
			{
				for(String s:norian.util.HashSet.getAndSortKeys(distributors))
				{

					CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ucT,s);
					if(dist!=null && NString.equals(dist.getSalesUserID(),ucT.getUserID()))
					{
						if(sReport==null)
						{
							sReport=dist.getDistributorName();
						}
						else
						{
							sReport+=", "+dist.getDistributorName();
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return(sReport);
	}

}
