package ingen.oasis.projects.awi.editor.model;

import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IProjectTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;
import ingen.oasis.projects2.ProjectTransactionSet_Factory;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.CHSC_QUOTE_SNAPSHOT;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.snapshot.Customer;
import ingen.oasis.quotes2.data.snapshot.QuoteSnapshot;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PROJECT;
import istad.chs.data._CHSC_PROJECTBIDPACKAGE;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.CHSC_PROJECTRANK;
import istad.chs.projects.CHSC_PROJECT_ATTACHMENTS;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.sql.Connection;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import norian.util.Internet;
import norian.util.NString;

/**
 * Methods and management for Project Editor
 * 
 * Can be one of three ways:  1) from a project 2) from a quote 3) from a URI
 */
public class Project_model {
	UserContext context;

	IProjectTransactionSet pts;
	IPhaseTransactionSet phts;
	IQuoteTransactionSet qts;
	
	AbstractList<CHSC_QUOTE_SNAPSHOT> alAllSnapshots;
	HashMap<String, Customer> hCustomerSnapShot;
	private boolean createdFromQuote = false;

	String strSource;

	public Project_model(UserContext context, _CHSC_QUOTE q) throws Exception {
		this.context = context;

		init (q.getParentDBID(), q.getParentID(), q.getParentSubID(), q.getDBID(), q.getQuoteID());
	}

	public Project_model(UserContext context, _CHSC_PROJECT project) throws Exception {
		this.context = context;

		init(project.getDBID(), project.getProjectID(), 0, null, -1);
	}

	public Project_model(UserContext context, String strURI) throws Exception {
		this.context = context;
		
		String strQuoteDBID = null;
		int nQuoteID = -1;
		String strProjectDBID = null;
		int nProjectID = -1;
		int nSubID = 0;
		
		URIToObject uri = new URIToObject(strURI);
		DBObject dbo = uri.getFirstTransactionDBO(context);

		// Only a quote sets createdFromQuote; project and phase URIs leave it false, and any other
		// object type leaves every ID unset, so init gets a null DBID and -1 ID.
		if (dbo instanceof _CHSC_QUOTE)
		{
			_CHSC_QUOTE q = (_CHSC_QUOTE)dbo;
			strProjectDBID = q.getParentDBID();
			nProjectID = q.getParentID();
			nSubID = q.getParentSubID();
			strQuoteDBID = q.getDBID();
			nQuoteID = q.getQuoteID();
			createdFromQuote = true;

			strSource = "Quote";
		}
		else if (dbo instanceof _CHSC_PROJECT)
		{
			_CHSC_PROJECT p = (_CHSC_PROJECT)dbo;
			strProjectDBID = p.getDBID();
			nProjectID = p.getProjectID();

			strSource = "Project";
		}
		else if (dbo instanceof _CHSC_PROJECTBIDPACKAGE)
		{
			_CHSC_PROJECTBIDPACKAGE p = (_CHSC_PROJECTBIDPACKAGE)dbo;
			strProjectDBID = p.getDBID();
			nProjectID = p.getProjectID();
			// The package ID becomes the sub ID so init selects this phase instead of the first
			// one.
			nSubID = p.getPackageID();

			strSource = "Phase";
		}
		
		init (strProjectDBID, nProjectID, nSubID, strQuoteDBID, nQuoteID);
	}

	/**
	 * Constructor helper
	 * @param strProjectDBID
	 * @param nProjectID
	 * @param nSubID
	 * @param strQuoteDBID
	 * @param nQuoteID
	 * @throws Exception
	 */
	final void init(String strProjectDBID, int nProjectID, int nSubID, String strQuoteDBID, int nQuoteID) throws Exception {
		// When pts is null the phase stays null and only a quote transaction set is looked up;
		// hasProject() and hasPhase() then report false.
		pts = ProjectTransactionSet_Factory.getInstance().getTransactionSetForProject(null, context, strProjectDBID, nProjectID);
		if (pts != null) {
			for (IPhaseTransactionSet phtsT : pts.getPhases()) {
				// A sub ID of 0 matches every phase, so a project or URI with no package picks the
				// first phase returned by getPhases().
				if ((phtsT.getPhase().getPackageID() == nSubID) || (nSubID == 0)) {
					phts = phtsT;
					phts.loadPhase(false);
					// The phase's current quote is the default; it is replaced only when a quote
					// in the phase matches both the quote ID and the DBID.
					qts = phts.getCurrentQuoteTransactionSet();
					
					for (IQuoteTransactionSet qtsT : phtsT.getQuotes()) {
						// Both ID and DBID must match, so a project built with a null DBID and -1
						// ID keeps the current quote.
						if ((qtsT.getQuote().getQuoteID() == nQuoteID)
								&& NString.equals(qtsT.getQuote().getDBID(), strQuoteDBID)) {
							qts = qtsT;
							break;
						}
					}
					
					break; // only the first matching phase is used
				}
				
			}
		} else {
			qts = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null, context, strQuoteDBID, nQuoteID);
		}
	}

	public boolean wasCreatedFromQuote() {
		return createdFromQuote;
	}

	public boolean hasProject() {
		return pts != null;
	}

	public boolean hasPhase() {
		return phts != null;
	}

	public boolean hasQuote() {
		return qts != null;
	}

	public IProjectTransactionSet getProjectTS() {
		return pts;
	}

	public CHSC_PROJECT getProject() {
		return (pts == null) ? (null) : (pts.getProject());
	}

	public String getProjectName() {
		return (pts == null) ? ("") : (pts.getProjectName());
	}

	public IPhaseTransactionSet getPhaseTS() throws Exception {
		if (phts != null) {
			phts.loadPhase(false);
		}
		return phts;
	}

	public CHSC_PROJECTBIDPACKAGE getPhase() {
		return (phts == null) ? (null) : phts.getPhase();
	}

	public IQuoteTransactionSet getQuoteTS() {
		return qts;
	}

	public QUOTE getQuote() {
		return (QUOTE)qts.getQuote();
	}

	/**
	 * Comma delimited of each specifier's name by custom description
	 * @return
	 */
	public String getSpecifierListString(IPhaseTransactionSet phtsP) throws Exception {
		String str = null;

		if (phtsP != null) {
			for (ICustomerWithRole cwr : phtsP.getSpecifiers()) {
				if (!NString.isBlank(cwr.getFreeFormDescription())) {
					// Returns null, not an empty string, when there is no phase or no specifier
					// has a description.
					if (str == null) {
						str = "";
					} else {
						str += ", ";
					}
					str += cwr.getFreeFormDescription();
				}
			}
		}

		return str;
	}

	/**
	 * Specifiers, customers and contractors assigned to the user of the given sales account.
	 * 
	 * Specifiers with the direct customer role are skipped when the quote has customers;
	 * those with the indirect customer role are skipped when a customer has contractors.
	 * Lost entries, and unquoted ones where another entry won, are left out.
	 * 
	 * @param strSalesAccount
	 * @return
	 */
	public ArrayList<CustomerDetail> getMyCustomers(String strSalesAccount) throws Exception {
		boolean bNoDirects = false;
		boolean bNoIndirects = false;
		boolean bHasWinningDistributor = false;
		CHSC_USERS[] users = CHSC_USERS.getUsersWithSalesAccount(context, strSalesAccount);
		// With no user on the sales account, the account string itself is compared with the sales
		// user IDs.
		String strUserID = (users != null && users.length > 0) ? users[0].getUserID() : strSalesAccount;

		// Any customer sets bNoDirects, so specifiers with the direct role are hidden whenever the
		// quote has at least one customer.
		for (IQuoteCustomer qc : qts.getCustomerList()) {
			bNoDirects = true;
			if (qc.getCustomerList() == null || qc.getCustomerList().isEmpty()) {
				if (qc.getWinLoss() == 1) {
					bHasWinningDistributor = true;
				}
				// Customers without contractors are passed over so a later customer with
				// contractors can still set bNoIndirects.
				continue; // can't exit since we may find another customer with indirects
			}

			// this customer has indirects -- skip specifiers with the indirect role
			bNoIndirects = true;
			// Stops at the first customer with contractors, so winners among customers after it do
			// not set bHasWinningDistributor.
			break;
		}

		ArrayList<CustomerDetail> al = new ArrayList<>();
		// Names already returned; a name seen as a specifier is not added again as a customer or
		// contractor.
		HashSet<String> hs = new HashSet<>();

		// Specifiers assigned to this user

		for (ICustomerWithRole cwr : qts.getSpecifiers()) {
			if (NString.blank(cwr.getCustomerName())) {
				continue;
			}

			if (bNoDirects && NString.equals(cwr.getRole(), Specialization.getApplication().getDirectCustomer())) {
				System.out.println("Ignoring " + cwr.getCustomerName() + " on " + qts.getCleanJobName(true));
				continue;
			}

			if (bNoIndirects && NString.equals(cwr.getRole(), Specialization.getApplication().getIndirectCustomer())) {
				System.out.println("Ignoring " + cwr.getCustomerName() + " on " + qts.getCleanJobName(true));
				continue;
			}

			// If Specifier is assigned to us, we will edit it. 
			if (NString.equals(strUserID, cwr.getSalesUserID())) {
				CustomerDetail cd = new CustomerDetail(context, qts, cwr);
				if (!hs.contains(cd.getCustomerName())) {
					al.add(cd);
					hs.add(cd.getCustomerName());
				}
			}
		}

		// check each customer and its contractors
		for (IQuoteCustomer qc : qts.getCustomerList()) {
			// Win/loss is 1 for won, -1 for lost and 0 for unquoted; unquoted entries show only
			// while nobody has won.
			if (qc.getWinLoss() == -1) {
				// if lost, we do not want it showing up any more.
				continue;
			} else if (qc.getWinLoss() == 0 && bHasWinningDistributor) {
				// another distributor won -- hide it
				continue;
			}
			
			// Assign to Customer?
			CHSC_DISTRIBUTORS dist = qc.getCustomer();
			if (dist != null) {
				if (NString.equals(strUserID, dist.getSalesUserID())) {
					CustomerDetail cd = new CustomerDetail(context, this, qts, qc);
					if(!hs.contains(cd.getCustomerName())) {
						al.add(cd);
						hs.add(cd.getCustomerName());
					}
				}
			}

			// Assign to a contractor?
			if (qc.getCustomerList() != null) {
				// Did any of the contractors win?  If so, we need to ignore the unquoted rest.
				boolean bHasWinningContractor = false;
				for (IQuoteCustomerCustomer qcc : qc.getCustomerList()) {
					if (qcc.getWinLoss() == 1) {
						bHasWinningContractor = true;
					}
				}
				
				// Now check each sub
				for (IQuoteCustomerCustomer qcc : qc.getCustomerList()) {
					if (qcc.getWinLoss() == -1) {
						// if lost, we do not want it showing up any more.
						continue;
					} else if (qcc.getWinLoss() == 0 && bHasWinningContractor) {
						// another contractor won -- hide it
						continue;
					}

					// The contractor's distributor is reloaded by ID to compare its own sales user
					// with this user.
					dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, qcc.getDistributorID());
					if (dist != null && NString.equals(dist.getSalesUserID(), strUserID)) {
						CustomerDetail cd = new CustomerDetail(context, qts, qcc);
						if(!hs.contains(cd.getCustomerName())) {
							al.add(cd);
							hs.add(cd.getCustomerName());
						}
					}
				}
			}
		}

		return al;
	}	

	/**
	 * Build a combined list of specifiers, contractors and customers,
	 * without repeating a name and role pair.
	 * 
	 * @return
	 * @throws Exception
	 */
	public ArrayList<CustomerDetail> getAllCustomersAndSpecifiers() throws Exception {
		ArrayList<CustomerDetail> al = new ArrayList<CustomerDetail>();
		HashSet<String> hsNames = new HashSet<String>();

		for (CustomerDetail cd :getSpecifiersOnly()) {
			// The key joins name and role, so one name can appear once per role; specifiers win
			// over contractors, and contractors over customers.
			if (!hsNames.contains(cd.getCustomerName() + ":" + cd.getCustomerRole())) {
				hsNames.add(cd.getCustomerName() + ":" + cd.getCustomerRole());
				al.add(cd);
			}
		}

		for (CustomerDetail cd : getContractorsOnly()) {
			if (!hsNames.contains(cd.getCustomerName() + ":" + cd.getCustomerRole())) {
				hsNames.add(cd.getCustomerName() + ":" + cd.getCustomerRole());
				al.add(cd);
			}
		}

		for (CustomerDetail cd : getCustomersOnly()) {
			if (!hsNames.contains(cd.getCustomerName() + ":" + cd.getCustomerRole())) {
				hsNames.add(cd.getCustomerName() + ":" + cd.getCustomerRole());
				al.add(cd);
			}
		}
		
		return al;
	}

	public ArrayList<CustomerDetail> getCustomersOnly() throws Exception {
		ArrayList<CustomerDetail> al = new ArrayList<>();
		for (IQuoteCustomer qc : qts.getCustomerList()) {
			CHSC_DISTRIBUTORS dist = qc.getCustomer();
			if (dist != null) {
				// Customers with the indirect role are left out here and listed by
				// getContractorsOnly instead.
				if (!NString.equals(dist.getRole(), Specialization.getApplication().getIndirectCustomer())) {
					al.add(new CustomerDetail(context, this, qts, qc));
				}
			}
		}
		return al;
	}

	/**
	 * @param customerDetail
	 * @return contractors for the customer, separated by comma 
	 */
	public String getCustomersContactors(CustomerDetail customerDetail) throws Exception {
		StringBuilder contractorsNames = new StringBuilder();
		IQuoteCustomer customer = null;
		for (IQuoteCustomer qc : qts.getCustomerList()) {
			// Only the first customer with the same distributor ID is used; contractors without a
			// distributor record are skipped.
			if (customerDetail.getDistributorID().equals(qc.getDistributorID())) {
				customer = qc; 
				break;
			}
		}
		if (customer != null)
			for (IQuoteCustomerCustomer qcc : customer.getCustomerList()) {
				CHSC_DISTRIBUTORS contractor = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, qcc.getDistributorID());
				if (contractor != null) {
					if (contractorsNames.length() != 0) contractorsNames.append(", ");
					contractorsNames.append(contractor.getDistributorName());
				}
			}
	
		return contractorsNames.toString();
	}

	public ArrayList<CustomerDetail> getContractorsOnly() throws Exception {
		HashMap<String, CustomerDetail> hm = new HashMap<>();

		for (IQuoteCustomer qc : qts.getCustomerList()) {
			CHSC_DISTRIBUTORS dist = qc.getCustomer();
			if (dist != null) {
				if (NString.equals(dist.getRole(), Specialization.getApplication().getIndirectCustomer())) {
					// Keyed by distributor name, so a later entry with the same name replaces an
					// earlier one; the result is sorted by name.
					hm.put(dist.getDistributorName(), new CustomerDetail(context, this, qts, qc));
				}
			}
			
			// Contractors are collected for every customer, whether or not the customer itself has
			// a distributor record.
			for (IQuoteCustomerCustomer qcc : qc.getCustomerList()) {
				CHSC_DISTRIBUTORS distQCC = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, qcc.getDistributorID());
				if (distQCC != null) {
					hm.put(distQCC.getDistributorName(), new CustomerDetail(context, qts, qcc));
				}
			}
		}

		ArrayList<CustomerDetail> al = new ArrayList<>();
		for (String str : norian.util.HashMap.getAndSortKeys(hm)) {
			al.add(hm.get(str));
		}

		return al;
	}

	public ArrayList<CustomerDetail> getSpecifiersOnly() throws Exception {
		ArrayList<CustomerDetail> al = new ArrayList<>();

		for (ICustomerWithRole cwr : qts.getSpecifiers()) {
			// Entries with no distributor ID, and those with the direct or indirect customer role,
			// are not specifiers here.
			if (!NString.blank(cwr.getDistributorID())
					&& !NString.equals(cwr.getRole(), Specialization.getApplication().getDirectCustomer())
					&& !NString.equals(cwr.getRole(), Specialization.getApplication().getIndirectCustomer())) {
				al.add(new CustomerDetail(context, qts, cwr));
			}
		}		

		return al;
	}




	/**
	 * Comma delimited list of the phase's sales accounts.
	 * @return
	 */
	public String getSalesAccountListString() throws Exception {
		String str = null;

		for (ISalesAccountCredit sac : phts.getSalesAccounts(null)) {
			if (str == null) {
				str = "";
			} else {
				str += ", ";
			}
			str += sac.getAccountID();
		}

		// Unlike getSpecifierListString, no accounts gives an empty string.
		if (str == null) {
			str = "";
		}
		return str;
	}

	/**
	 * Get the web color value as a string #ffffff
	 * @return
	 */
	public String getRankColorString() {
		String str = "#FFFFFF";
		if (phts != null) {
			// White is kept when there is no phase or the rank code has no rank row.
			CHSC_PROJECTRANK rank = CHSC_PROJECTRANK.getByCode(context.getAnyConnection(), phts.getPhase().getProjectRank());
			if (rank != null) {
				str = Internet.getPoundColor(rank.getColorR(), rank.getColorG(), rank.getColorB());
			}
		}

		return str;
	}

	public String getVerticalString() {
		String str = "(none)";

		String strVertical = phts.getVertical();
		if (!NString.blank(strVertical)) {
			str = strVertical;
		}

		return str;
	}



	/**
	 * "(none)" possible in this text
	 * @return
	 */
	public String getRankString() {
		String str = "(none)";
		CHSC_PROJECTRANK rank = CHSC_PROJECTRANK.getByCode(context.getAnyConnection(), phts.getPhase().getProjectRank());
		if (rank != null) {
			str = rank.getName();
		}
		return str;
	}

	public void setRankString(String str) {
		CHSC_PROJECTRANK rank = CHSC_PROJECTRANK.getByName(context.getAnyConnection(), str);
		if (rank != null) {
			phts.getPhase().setProjectRank(rank.getProjectRankID());
		}
	}

	/**
	 * Whether a quote or phase (or its transaction set) is active.
	 * @param o
	 * @return
	 */
	public boolean isActive(Object o) {
		boolean b = false;

		// A transaction set is unwrapped to its quote or phase first so the type checks below can
		// handle it; any other object gives false.
		if (o instanceof IQuoteTransactionSet) {
			IQuoteTransactionSet qts = (IQuoteTransactionSet)o;
			o = qts.getQuote();
		}

		if (o instanceof QUOTE) {
			QUOTE q = (QUOTE)o;
			// A quote status code maps to its status entry; active means the status is not an
			// inactive state.
			CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(q.getStatus());
			b = !status.isInactiveState();
		}

		if (o instanceof IPhaseTransactionSet) {
			IPhaseTransactionSet phts = (IPhaseTransactionSet)o;
			o = phts.getPhase();
		}
		
		if (o instanceof CHSC_PROJECTBIDPACKAGE) {
			CHSC_PROJECTBIDPACKAGE phase = (CHSC_PROJECTBIDPACKAGE)o;
			b = phase.isActive();
		}

		return b;
	}


	/**
	 * Friendly name for the quote status.
	 * @param nStatus
	 * @return
	 */
	public String getQuoteStatusString(int nStatus) {
		CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(nStatus);
		String str;
		if (status == null) {
			// Unknown codes show as "#=" and the number, for example "#=42".
			str = "#=" + nStatus;
		} else {
			str = status.getName();
		}
		return str;
	}

	/**
	 * true if there are any changes in the transaction set that are not reflected in the database
	 * @return
	 */
	public boolean isDirty() {
		return pts.isDirty();
	}
	
	/**
	 * Save pending phase/quote/etc.  May raise an exception.
	 * @param context
	 * @throws Exception
	 */
	public void save(UserContext context) throws Exception {
		// Saving goes through the project transaction set, which is expected to cover its phases
		// and quotes.
		pts.save(context, true);
	}

	/**
	 * All snapshots
	 * @return
	 */
	AbstractList<CHSC_QUOTE_SNAPSHOT> getAllSnapshots() throws Exception {
		// Loaded once and cached; snapshots added later are not seen by this model.
		if (alAllSnapshots == null) {
			alAllSnapshots = CHSC_QUOTE_SNAPSHOT.getForQuote(context, qts.getQuote().getDBID(), qts.getQuote().getQuoteID());
		}
		return alAllSnapshots;
	}

	/**
	 * Key by DistributorID pointing to Customer snapshot
	 * @param strCustomerID
	 * @return
	 */
	public Customer getCustomerQuoteSnapshot(String strCustomerID) throws Exception {
		// Built once from every "CustomerCopy" snapshot; when a distributor appears in several,
		// the last one read replaces the others.
		if (hCustomerSnapShot == null) {
			hCustomerSnapShot = new HashMap<String, Customer>();

			for (CHSC_QUOTE_SNAPSHOT qT : getAllSnapshots()) {
				if (NString.equals(qT.getPrintAction(), "CustomerCopy")) {
					QuoteSnapshot qs = new QuoteSnapshot(qT);
					if (qs.getCustomer() != null) {
						for (Customer c : qs.getCustomer()) {
							hCustomerSnapShot.put(c.getDistributorID(), c);
						}
					}
				}
			}
		}

		return hCustomerSnapShot.get(strCustomerID);
	}


	/**
	 * List all notifiable users involved in this quote.   Do not raise an exception when
	 * a user is not found.
	 * 
	 * 1)  Sales accounts
	 * 2)  Specifiers
	 * 3)  Customers (direct and indirect)
	 * 
	 * @return
	 */
	public ArrayList<UserDetail> getSalesTeam() throws Exception {
		HashMap<String, UserDetail> hm = new HashMap<String, UserDetail>();
		
		for (ISalesAccountCredit sac : getQuoteTS().getSalesAccounts(getQuote())) {
			// Sales accounts, specifiers and customers are keyed by account ID, sales user ID and
			// user ID, so the first source to claim a key keeps it; users not found are dropped.
			if (!hm.containsKey(sac.getAccountID())) {
				UserDetail d = new UserDetail(context, sac);
				if (d.isUserFound()) {
					hm.put(sac.getAccountID(), d);
				}
			}
		}

		for (ICustomerWithRole cwr : getQuoteTS().getSpecifiers()) {
			if (!hm.containsKey(cwr.getSalesUserID())) {
				UserDetail d = new UserDetail(context, cwr);
				if (d.isUserFound()) {
					hm.put(cwr.getSalesUserID(), d);
				}
			}
		}

		for (IQuoteCustomer qc : getQuoteTS().getCustomerList()) {
			UserDetail d = new UserDetail(context, qc);
			if (d.isUserFound() && !hm.containsKey(d.getUserID())) {
				hm.put(d.getUserID(), d);
			}

			for (IQuoteCustomerCustomer qcc : qc.getCustomerList()) {
				UserDetail dc = new UserDetail(context, qcc);
				if (dc.isUserFound() && !hm.containsKey(dc.getUserID())) {
					hm.put(dc.getUserID(), dc);
				}
			}
		}

		ArrayList<UserDetail> al = new ArrayList<>();
		// The team is returned in key order, not in the order the sources were read.
		for (String str : norian.util.HashMap.getAndSortKeys(hm)) {
			al.add(hm.get(str));
		}

		return al;
	}


	public boolean hasOptions() {
		return !getOptions().isEmpty();
	}

	/**
	 * Return list of options for this quote; a null entry stands for a leading non-option row.
	 * @return
	 */
	public ArrayList<IQuoteTransactionSetRow> getOptions() {
		ArrayList<IQuoteTransactionSetRow> alOptions = new ArrayList<IQuoteTransactionSetRow>();

		// Only a non-option first row adds the null placeholder; non-option rows after it add
		// nothing.
		boolean bFirst = true;
		for (IQuoteTransactionSetRow row : qts.getRows()) {
			if (row.isOptionAny()) {
				alOptions.add(row);
			} else if (bFirst) {
				// A null entry marks that the quote starts with rows outside any option.
				alOptions.add(null);
			}

			bFirst = false;
		}

		return alOptions;
	}
	
	public QuotingMatrix_model getQuotingMatrixModel() throws Exception {
		return new QuotingMatrix_model(getQuoteTS());
	}

	public boolean hasRFQResponses() throws Exception {
		Connection conn = context.getAnyConnection();

		// Check for attachments on quote and project
		_CHSC_QUOTE q = qts.getQuote();
		// The quote's own attachments are checked first; the project is checked only when none is
		// found there.
		boolean bHas = CHSC_QUOTE_ATTACHMENTS.hasSpecializationAttachment(conn, q.getDBID(), q.getQuoteID(), "RFQ.omta");
		if (!bHas) {
			bHas = CHSC_PROJECT_ATTACHMENTS.hasSpecializationAttachment(conn, q.getParentDBID(), q.getParentID(), q.getParentSubID(), "RFQ.omta");
		}
		return bHas;
	}

	/**
	 * Winning customer or (null)
	 * @return
	 * @throws Exception
	 */
	public IQuoteCustomer getWinningCustomer() throws Exception {
		IQuoteCustomer qc = null;
		for (IQuoteCustomer qcT : getQuoteTS().getCustomerList()) {
			// The first customer with a win/loss of 1 is returned even if several are marked won.
			if (qcT.getWinLoss() == 1) {
				qc = qcT;
				break;
			}
		}
		return qc;
	}

	/**
	 * @return source (quote, project, phase)
	 */
	public String getSource() {
		return strSource;
	}
}
