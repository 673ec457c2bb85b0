// Stand-in for the platform's quote header report fields in ingen.oasis.quotes.grp, written from the callers of the bid board and win/loss cubes.
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.CHSC_PROJECTRANK;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.print.Styles;
import istad.sql.DBObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A quote header report field named in a field list (<Field class="ingen.oasis.quotes.grp.QuoteField"
 * name="ProjectName"/>): the value of that name for a quote (IQuoteTransactionSet) or for the quote
 * of a row (IQuoteTransactionSetRow; Manufacturer is the row's own). Dates are Dates, lists are
 * lists of text (read as "A; B"), the rest text.
 */
public class QuoteField extends TextField
{
	final String strName;

	public QuoteField(String strName)
	{
		this.strName = strName;
	}

	public String getName()
	{
		return strName;
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		IQuoteTransactionSetRow row = oSource instanceof IQuoteTransactionSetRow ? (IQuoteTransactionSetRow) oSource : null;
		IQuoteTransactionSet qts = row != null ? row.getTransactionSet() : oSource instanceof IQuoteTransactionSet ? (IQuoteTransactionSet) oSource : null;
		if (qts == null)
			return null;
		_CHSC_QUOTE q = qts.getQuote();
		switch (strName) {
			case "Project": return q.getProject();
			case "ProjectName": {
				CHSC_PROJECT p = CHSC_PROJECT.getProject(context, q.getParentDBID(), q.getParentID());
				return p == null ? q.getProject() : p.getProjectName();
			}
			case "PhaseName": return phase(context, q) == null ? null : phase(context, q).getPackageName();
			case "ProjectID": return String.valueOf(q.getParentID());
			case "QuoteID": return String.valueOf(q.getQuoteID());
			case "DBID": return q.getDBID();
			case "QuoteNumber": return qts.getFullQuoteNumber();
			case "QuoteURIs": return "quote:" + q.getDBID() + ":" + q.getQuoteID();
			case "LocationCity": return q.getLocation();
			case "LocationState": return q.getLocationState();
			case "BidDate":
			case "BidDateTime": return q.getBidDate();
			case "RADate": return q.getRADate();
			case "OriginalBidDate": {
				List<Date> al = DBObject.query(context.getAnyConnection(), res -> res.getTimestamp(1), "SELECT MIN(BidDate) FROM CHSC_QUOTE"
						+ " WHERE ParentDBID = ? AND ParentID = ? AND ParentSubID = ?", q.getParentDBID(), q.getParentID(), q.getParentSubID());
				return al.isEmpty() || al.get(0) == null || q.getParentID() == 0 ? q.getBidDate() : al.get(0);
			}
			case "Status": {
				CHSC_QUOTE_STATUS s = CHSC_QUOTE_STATUS.getByCode(q.getStatus());
				return s == null ? null : s.getName();
			}
			case "Quoter": return userName(context, q.getQuoterUserID());
			case "Workgroup": return q.getCreateTerritoryID();
			case "VerticalMarket": return q.getVerticalMarket();
			case "QuoteInternalNotes": return q.getInternalNotes();
			case "Valuation": {
				CHSC_PROJECTBIDPACKAGE ph = phase(context, q);
				return ph == null || ph.getValuation() == null ? null : Styles.getInstance().CFormat(ph.getValuation());
			}
			case "Rank": {
				CHSC_PROJECTBIDPACKAGE ph = phase(context, q);
				CHSC_PROJECTRANK r = ph == null ? null : CHSC_PROJECTRANK.getByCode(context, ph.getProjectRank());
				return r == null ? null : r.getName();
			}
			case "Important": return phase(context, q) == null ? null : phase(context, q).getImportantProject();
			case "SpecifiedProject": return phase(context, q) == null ? null : phase(context, q).getSpecifiedProject();
			case "SalesAccount": {
				ArrayList<String> al = new ArrayList<>();
				if (qts.getSalesAccounts(null) != null)
					for (ISalesAccountCredit sac : qts.getSalesAccounts(null))
						add(al, userName(context, sac.getAccountID()));
				return al;
			}
			case "DirectCustomers":
			case "CustomerAssignedTo":
			case "WinningCustomer": {
				ArrayList<String> al = new ArrayList<>();
				for (IQuoteCustomer qc : qts.getCustomerList()) {
					CHSC_DISTRIBUTORS d = distributor(context, qc.getDistributorID());
					if (strName.equals("DirectCustomers"))
						add(al, d == null ? qc.getDistributorID() : d.getDisplayID());
					else if (strName.equals("CustomerAssignedTo"))
						add(al, d == null ? null : userName(context, d.getSalesUserID()));
					else if (qc.getWinLoss() > 0)
						add(al, qc.getCompanyName());
				}
				return al;
			}
			case "Contractor":
			case "IndirectCustomers":
			case "ContractorAssignedTo":
			case "WinningIndirectCustomer": {
				ArrayList<String> al = new ArrayList<>();
				for (IQuoteCustomer qc : qts.getCustomerList())
					for (IQuoteCustomerCustomer qcc : qc.getCustomerList()) {
						CHSC_DISTRIBUTORS d = distributor(context, qcc.getDistributorID());
						if (strName.equals("Contractor"))
							add(al, qcc.getCompanyName());
						else if (strName.equals("IndirectCustomers"))
							add(al, d == null ? qcc.getDistributorID() : d.getDisplayID());
						else if (strName.equals("ContractorAssignedTo"))
							add(al, d == null ? null : userName(context, d.getSalesUserID()));
						else if (qcc.getWinLoss() > 0)
							add(al, qcc.getCompanyName());
					}
				return al;
			}
			case "SpecifierAssignedTo":
			case "Architect":
			case "Engineer": {
				ArrayList<String> al = new ArrayList<>();
				for (ICustomerWithRole cwr : qts.getSpecifiers())
					if (strName.equals("SpecifierAssignedTo"))
						add(al, userName(context, cwr.getSalesUserID()));
					else if (strName.equalsIgnoreCase(cwr.getRole() == null ? "" : cwr.getRole().trim()))
						add(al, cwr.getCustomerName() != null ? cwr.getCustomerName() : cwr.getFreeFormDescription());
				return al;
			}
			case "FollowedBy": {
				ArrayList<String> al = new ArrayList<>();
				for (String str : DBObject.query(context.getAnyConnection(), res -> res.getString(1), "SELECT FollowedUserID FROM CHSC_PROJECTBIDFOLLOWUP"
						+ " WHERE DBID = ? AND ProjectID = ? AND PackageID = ?", q.getParentDBID(), q.getParentID(), q.getParentSubID()))
					add(al, userName(context, str));
				return al;
			}
			case "LastFollowUp": {
				List<String> al = DBObject.query(context.getAnyConnection(), res -> Styles.getInstance().DFormat(res.getTimestamp(1)) + " " + res.getString(2),
						"SELECT CreateDate, COALESCE(Note, '') FROM CHSC_PROJECT_ATTACHMENTS WHERE DBID = ? AND ProjectID = ? AND PackageID = ?"
						+ " AND Type = 'FollowUp' ORDER BY CreateDate DESC", q.getParentDBID(), q.getParentID(), q.getParentSubID());
				return al.isEmpty() ? null : al.get(0).trim();
			}
			case "LastSubmittalDate": {
				List<Date> al = DBObject.query(context.getAnyConnection(), res -> res.getTimestamp(1), "SELECT MAX(SubmitedOn) FROM CHSC_SUBMITTAL"
						+ " WHERE ParentDBID = ? AND ParentID = ?", q.getParentDBID(), q.getParentID());
				return al.isEmpty() ? null : al.get(0);
			}
			case "Manufacturer": return row == null ? null : row.getManufacturerID();
			case "ParentManufacturer": return row == null || row.getManufacturer() == null ? null : row.getManufacturer().getParentCompany();
		}
		return null;
	}

	static CHSC_PROJECTBIDPACKAGE phase(UserContext context, _CHSC_QUOTE q)
	{
		return CHSC_PROJECTBIDPACKAGE.getProjectBid(context, q.getParentDBID(), q.getParentID(), q.getParentSubID());
	}
	static CHSC_DISTRIBUTORS distributor(UserContext context, String strID) throws Exception
	{
		return strID == null ? null : CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strID);
	}
	static String userName(UserContext context, String strUserID)
	{
		CHSC_USERS u = strUserID == null ? null : CHSC_USERS.getUser(context, strUserID);
		return u == null ? strUserID : u.getFullName();
	}
	static void add(ArrayList<String> al, String str)
	{
		if (str != null && !str.isBlank() && !al.contains(str))
			al.add(str);
	}

	@Override
	public String formatValue(UserContext context, Object oValue) throws Exception
	{
		if (oValue instanceof List)
			return String.join("; ", (List<String>) oValue);
		if (oValue instanceof Date)
			return strName.equals("BidDateTime") ? Styles.getInstance().DFormatTime(oValue) : Styles.getInstance().DFormat(oValue);
		return oValue == null ? "" : oValue.toString();
	}

	/** A list matches when one of its entries does. */
	@Override
	public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
	{
		if (oValue instanceof List) {
			for (Object o : (List<?>) oValue)
				if (super.isInFilter(context, o, alValues))
					return true;
			return false;
		}
		return super.isInFilter(context, oValue, alValues);
	}
}
