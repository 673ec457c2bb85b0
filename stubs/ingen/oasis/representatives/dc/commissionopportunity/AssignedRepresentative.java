// Stand-in for the platform class ingen.oasis.representatives.dc.commissionopportunity.AssignedRepresentative, written from its callers.
package ingen.oasis.representatives.dc.commissionopportunity;

import ingen.oasis.interapp.supervisor.IAssignedRepresentative;

import java.math.BigDecimal;

/**
 * The agency credited for one commission opportunity of a manufacturer's line: this agency, or
 * another representative, with the sales, commission and overage shares (percent).
 */
public class AssignedRepresentative implements IAssignedRepresentative
{
	String		strRepresentativeID;
	boolean		bThisAgency;
	String		strOpportunityID;
	BigDecimal	bdCommissionPercent;
	BigDecimal	bdOveragePercent;
	BigDecimal	bdSalesPercent;

	public AssignedRepresentative()
	{
	}

	public String getRepresentativeID()
	{
		return strRepresentativeID;
	}

	public void setRepresentativeID(String str)
	{
		strRepresentativeID = str;
	}

	public boolean isThisAgency()
	{
		return bThisAgency;
	}

	public void setThisAgency(boolean b)
	{
		bThisAgency = b;
	}

	public String getOpportunityID()
	{
		return strOpportunityID;
	}

	public void setOpportunityID(String str)
	{
		strOpportunityID = str;
	}

	public BigDecimal getCommissionPercent()
	{
		return bdCommissionPercent;
	}

	public void setCommissionPercent(BigDecimal bd)
	{
		bdCommissionPercent = bd;
	}

	public BigDecimal getOveragePercent()
	{
		return bdOveragePercent;
	}

	public void setOveragePercent(BigDecimal bd)
	{
		bdOveragePercent = bd;
	}

	public BigDecimal getSalesPercent()
	{
		return bdSalesPercent;
	}

	public void setSalesPercent(BigDecimal bd)
	{
		bdSalesPercent = bd;
	}

	public IAssignedRepresentative cloneAR()
	{
		AssignedRepresentative ar = new AssignedRepresentative();
		ar.strRepresentativeID = strRepresentativeID;
		ar.bThisAgency = bThisAgency;
		ar.strOpportunityID = strOpportunityID;
		ar.bdCommissionPercent = bdCommissionPercent;
		ar.bdOveragePercent = bdOveragePercent;
		ar.bdSalesPercent = bdSalesPercent;
		return ar;
	}
}
