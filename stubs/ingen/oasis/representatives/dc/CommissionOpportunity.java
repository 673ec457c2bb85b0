// Stand-in for the platform class ingen.oasis.representatives.dc.CommissionOpportunity, written from its callers.
package ingen.oasis.representatives.dc;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.supervisor.IAssignedRepresentative;
import ingen.oasis.representatives.dc.commissionopportunity.AssignedRepresentative;
import ingen.oasis.supervisor.dc.TableControl;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;

import java.util.ArrayList;

/**
 * On a manufacturer's installation: who is credited for each commission opportunity of the bound
 * quote or phase (this agency or another representative) and the sales, commission and overage
 * shares. The opportunities belong to the installation's own (parent) manufacturer.
 */
public class CommissionOpportunity extends TableControl<IAssignedRepresentative>
{
	public CommissionOpportunity()
	{
		super("Opportunity", "This Agency", "Representative", "Sales %", "Commission %", "Overage %");
		setup("Commission Opportunities", "Opportunities");
	}

	@Override
	protected Class<?> getColumnClass(int nCol)
	{
		return nCol == 1 ? Boolean.class : String.class;
	}

	static String pct(java.math.BigDecimal bd)
	{
		return bd == null ? "" : bd.toPlainString();
	}

	protected Object getCell(IAssignedRepresentative ar, int nCol)
	{
		switch (nCol)
		{
		case 0:
			return ar.getOpportunityID();
		case 1:
			return ar.isThisAgency();
		case 2:
			return ar.getRepresentativeID();
		case 3:
			return pct(ar.getSalesPercent());
		case 4:
			return pct(ar.getCommissionPercent());
		default:
			return pct(ar.getOveragePercent());
		}
	}

	protected void setCell(IAssignedRepresentative ar, int nCol, Object o)
	{
		String str = o == null || o.toString().trim().length() == 0 ? null : o.toString().trim();
		switch (nCol)
		{
		case 0:
			ar.setOpportunityID(str);
			break;
		case 1:
			ar.setThisAgency(Boolean.TRUE.equals(o));
			break;
		case 2:
			ar.setRepresentativeID(str);
			ar.setThisAgency(str == null);
			break;
		case 3:
			ar.setSalesPercent(toBD(str));
			break;
		case 4:
			ar.setCommissionPercent(toBD(str));
			break;
		default:
			ar.setOveragePercent(toBD(str));
		}
	}

	protected boolean isCellEditable(int nCol)
	{
		return true;
	}

	protected IAssignedRepresentative newRow()
	{
		AssignedRepresentative ar = new AssignedRepresentative();
		ar.setThisAgency(true);
		return ar;
	}

	/** The installation's own manufacturer when there is exactly one, else the bound record. */
	protected DBObject getManufacturer()
	{
		Object ts = getTS();
		try
		{
			istad.chs.UserContext context = ts instanceof IQuoteTransactionSet ? ((IQuoteTransactionSet) ts).getContext()
					: ((IPhaseTransactionSet) ts).getContext();
			CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.getInstance().getParentManufacturers(context);
			if (mfgs != null && mfgs.length == 1)
				return mfgs[0];
		}
		catch (Exception ex)
		{
			norian.util.Debug.getInstance().log(ex);
		}
		return getDBO();
	}

	protected ArrayList<IAssignedRepresentative> load() throws Exception
	{
		Object ts = getTS();
		if (ts instanceof IQuoteTransactionSet)
			return ((IQuoteTransactionSet) ts).getRepresentatives(getManufacturer());
		if (ts instanceof IPhaseTransactionSet)
			return ((IPhaseTransactionSet) ts).getRepresentatives(getManufacturer());
		return null;
	}

	protected void store() throws Exception
	{
		Object ts = getTS();
		ArrayList<IAssignedRepresentative> al = new ArrayList<IAssignedRepresentative>(alRows);
		// the shared interfaces have no setter; the module's transaction sets do
		if (ts instanceof ingen.oasis.quotes2.QuoteTransactionSet)
			((ingen.oasis.quotes2.QuoteTransactionSet) ts).setRepresentatives(getManufacturer(), al);
		else if (ts instanceof ingen.oasis.projects2.PhaseTransactionSet)
			((ingen.oasis.projects2.PhaseTransactionSet) ts).setRepresentatives(getManufacturer(), al);
	}
}
