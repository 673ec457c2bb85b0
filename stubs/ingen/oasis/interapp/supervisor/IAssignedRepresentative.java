// Stand-in for the platform interface ingen.oasis.interapp.supervisor.IAssignedRepresentative, written from its callers.
package ingen.oasis.interapp.supervisor;

import java.math.BigDecimal;

/** A representative credited on a manufacturer's line of a transaction for one commission opportunity. */
public interface IAssignedRepresentative {
	String getRepresentativeID();
	void setRepresentativeID(String str);
	/** True when the credit stays with this agency rather than an outside rep. */
	boolean isThisAgency();
	void setThisAgency(boolean b);
	String getOpportunityID();
	void setOpportunityID(String str);
	BigDecimal getCommissionPercent();
	void setCommissionPercent(BigDecimal bd);
	BigDecimal getOveragePercent();
	void setOveragePercent(BigDecimal bd);
	BigDecimal getSalesPercent();
	void setSalesPercent(BigDecimal bd);
	IAssignedRepresentative cloneAR();
}
