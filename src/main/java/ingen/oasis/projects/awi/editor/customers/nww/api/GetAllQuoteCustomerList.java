/*
 * Serves an API request that lists a quote's customers as JSON. It reads the quote URI from the
 * query string and resolves it to a quote inside one user transaction. For each quote customer it
 * builds a JSON object with details, nested customer-customers, contacts, totals and a
 * quoting-matrix row. Price and earnings come from a QuoteTotalizer, which must be given lamp and
 * count settings and then scan() before its totals are read. The response also carries the matrix
 * columns, a row count, an edit flag and an application-version code.
 */
package ingen.oasis.projects.awi.editor.customers.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.QuoteCustomer;
import ingen.oasis.quotes2.QuoteCustomerCustomer;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;
import ingen.oasis.quotes2.data.QuoteTotalizer;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.math.BigDecimal;

import norian.json.JArray;
import norian.json.JObject;
import norian.json.JTableModel;
import norian.math.BDMath;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;
import norian.util.Styles;

public class GetAllQuoteCustomerList extends BaseAxiosApi {

	/**
	 * Name of the query parameter that holds the quote URI.
	 */
	private final String URI_KEY = "quoteuri";
	/**
	 * Shared formatter used by every static helper for currency (CFormat), dates (DFormat) and
	 * markup (P2Format100).
	 */
	private static final Styles styles = Styles.getInstance();
	
	

	/**
	 * On success returns the freshly built object from getCustomers, not jResponse. Any exception
	 * from the lookup or serialization is logged, and the incoming jResponse is returned with an
	 * "error" field instead.
	 */
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		
		try {
			String strURI = getURI(ctx);
			
			return getCustomers(ctx,strURI);
		} catch (Exception ex) {
			Debug.getInstance().log("Error getting customers........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error getting customers........");
			return jResponse;
		}
	}

	/**
	 * Builds the response object. A blank URI, a URI that does not resolve to a quote DBO, or a
	 * null QUOTE all still return a full response, with empty column and customer arrays and a
	 * rowcount of 0.
	 */
	private JObject getCustomers(APIContext ctx, String strURI) throws Exception {
		
		JObject response = new JObject();
		JArray jCustomers = new JArray();
		JArray jColumns = new JArray();
		
		// Computed before and apart from the quote lookup, so CanUserEdit is reported even when no
		// quote is found.
		boolean bCanUserEdit = ctx.getUserContext().hasAccess(512,4);
	
		String strAppVersion = getVersion();
	
	
	  
	   
		if (!NString.isBlank(strURI)) {

			// Every lookup below runs on this transaction context, and try-with-resources closes
			// it only after all customers are serialized.
			try (UserContext context = ctx.getUserContext().startTransaction()) {

				// get the quote uri
				URIToObject uto = new URIToObject(strURI);

				// convert to a database object
				DBObject dbo = uto.getFirstTransactionDBO(context);

				// see if ok
				if (dbo != null && dbo instanceof _CHSC_QUOTE) {

					CHSC_QUOTE chsquote = (CHSC_QUOTE) dbo;

					// get a quote from it
					QUOTE quote = QUOTE_Factory.getInstance().getQuote(context, chsquote.getDBID(),
							chsquote.getQuoteID());

					if (quote != null) {

						// create a transaction set for our quote
						IQuoteTransactionSet qts = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(
								null, context, null, quote);

						JTableModel jModel = new JTableModel();

						// loop on rows
						for (IQuoteCustomer quoteCustomer : qts.getCustomerList()) {

							// cast to right customer type
							QuoteCustomer qc = (QuoteCustomer) quoteCustomer;

							// convert to JSON
							JObject jCust = getJSONForQuoteCustomer(context, qc, quote, qts);
							
							// The row is added to the shared jModel as well as embedded in the
							// customer's JSON, so the column set read after the loop covers every
							// customer's row.
							JTableModel.JTableModelRow jRow = getCustomerRow(context,jModel,quoteCustomer);
							jCust.set("QuoteMatrixRow", jRow.getRowObject());
							jModel.addRow(jRow);
							
						
							
							// add to array
							jCustomers.add(jCust);
						}
						
						// Read only after every row has been added, because getCustomerRow adds
						// one column per customer-customer, keyed by company name.
						jColumns = jModel.getShownColumns();
					}
				}
			}
		}
		
		// These five keys are set on every path, so the client always receives the same shape.
		response.set("QuotingMatrixColumns", jColumns);
		response.set("CustomerList", jCustomers);
		response.set("rowcount", jCustomers.getSize());
		response.set("CanUserEdit", bCanUserEdit);
		response.set("AppVersion", strAppVersion);
		

		return response;

	}

	/**
	 * May return null or blank when the parameter is absent; getCustomers checks this with
	 * NString.isBlank.
	 */
	private String getURI(APIContext ctx) {
		
		String strURI = getQueryParam(ctx,URI_KEY);
		
		return strURI;
	}

	
	/**
	 * Serializes one top-level quote customer, including its customer-customers, contacts, totals
	 * and counts data; it is public and static so other callers can reuse it with their own
	 * context and transaction set.
	 */
	public static JObject getJSONForQuoteCustomer(UserContext context, QuoteCustomer qc, QUOTE quote,
			IQuoteTransactionSet qts) throws Exception {

		JObject jCust = new JObject();

		// fill with data

		// start with company name
		jCust.set("CompanyName", qc.getCompanyName());

		// and type
		if (!NString.isBlank(qc.getDistributorID())) {

			// The distributor ID takes priority; the representative ID and type are used only when
			// the distributor ID is blank.
			jCust.set("CustomerID", qc.getDistributorID());
			jCust.set("CustomerType", "Distributor");
		} else {
			jCust.set("CustomerID", qc.getRepresentativeID());
			jCust.set("CustomerType", "Representative");
		}

		// settings
		jCust.set("IncludeLamps", NString.convertBooleanToString(qc.getIncludeLamps()));

		// A null lot price becomes an empty string; otherwise the BigDecimal is turned into text
		// by string concatenation.
		String strLotPrice = "";
		if (qc.getLotPrice() != null) {
			strLotPrice = qc.getLotPrice() + "";
		}

		// Top-level customers have no parent; the parent fields are filled only for
		// customer-customers.
		jCust.set("ParentCustomerID", "");
		jCust.set("ParentCustomerType", "");
		jCust.set("LotPrice",strLotPrice);
		jCust.set("QuoteNotes", qc.getDBO().getQuoteNotes());
		jCust.set("QuoteINotes", qc.getDBO().getQuoteINotes());

		String strPriceLevel = "";

		// Price levels 0 to 3 map to labels, e.g. 2 gives "Level 2"; any other value, such as -1
		// or 5, leaves PriceLevel empty.
		if (qc.getDBO().getPriceLevel() > -1 && qc.getDBO().getPriceLevel() < 4) {

			switch (qc.getDBO().getPriceLevel()) {
			case 0:
				strPriceLevel = "Sell";
				break;
			case 1:
				strPriceLevel = "Level 1";
				break;
			case 2:
				strPriceLevel = "Level 2";
				break;
			case 3:
				strPriceLevel = "Level 3";
				break;
			}
		}
		jCust.set("PriceLevel", strPriceLevel);
		String strMarkup = styles.P2Format100(qc.getMarkup());
		jCust.set("Markup", strMarkup);
		jCust.set("Revision", qc.getRevision());
		jCust.set("RevisionDate", styles.DFormat(qc.getRevisionDate()));

		// A revision of 0 means the quote was never sent; revision 3 gives "Revision 3 sent on "
		// followed by the formatted date.
		String strRevisionAndDate = "Quote not yet sent.";
		if (qc.getRevision() != 0) {
			strRevisionAndDate = "Revision " + qc.getRevision() + " sent on " + styles.DFormat(qc.getRevisionDate());
		}
		 
		jCust.set("Status",getCustomerStatus(context,qc));
 		jCust.set("RevisionAndDate", strRevisionAndDate);
		quote.getQuoteID();
		qts.getQuote().getQuoteID();
		qc.getDistributorID();
		
		jCust.set("WinLoss", qc.getWinLoss());
		jCust.set("Committed", qc.getDBO().getCommitted());
		jCust.set("Type", "Customer");

		// other info
		String strSoldName = "";
		String strSoldCity = "";
		String strSoldState = "";
		String strRole = "";
		String strSalesUser = "";
		String strSalesUserID = "";

		// Distributor data is preferred, and the representative is used only when getCustomer
		// returns null; if both are null every field stays an empty string.
		CHSC_DISTRIBUTORS dist = qc.getCustomer();
		CHSC_REPRESENTATIVES rep = qc.getRepresentative();

		if (dist != null) {
			strRole = dist.getRole();
			strSalesUserID = dist.getSalesUserID();
			strSoldCity = dist.getSoldCity();
			strSoldState = dist.getSoldState();

			// A blank sold name falls back to the distributor's name.
			if (!NString.isBlank(dist.getSoldName())) {
				strSoldName = dist.getSoldName();
			} else {
				strSoldName = dist.getDistributorName();
			}
			// get the sales representative
			try {
				// A failed user lookup is only logged, leaving SalesUserFullName empty without
				// failing the whole customer.
				CHSC_USERS user = CHSC_USERS.getUser(context, dist.getSalesUserID());
				if (user != null) {
					strSalesUser = user.getFullName();
				}
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		} else if (rep != null) {

			// The representative branch sets no sales user, so SalesUserID and SalesUserFullName
			// stay empty.
			strRole = "** Representative **";
			strSoldName = rep.getMailName();
			strSoldCity = rep.getMailCity();
			strSoldState = rep.getMailState();
		}

		jCust.set("Role", strRole);
		jCust.set("SalesUserID", strSalesUserID);
		jCust.set("SalesUserFullName", strSalesUser);
		jCust.set("SoldName", strSoldName);
		jCust.set("SoldCity", strSoldCity);
		jCust.set("SoldState", strSoldState);

		// add the list of customer customers
		JArray jCustList = new JArray();

		// loop on customers
		for (IQuoteCustomerCustomer quoteCC : qc.getCustomerList()) {

			// cast to right type
			QuoteCustomerCustomer qcc = (QuoteCustomerCustomer) quoteCC;

			// convert to JSON
			JObject jCustCust = getJSONForQuoteCustomerCustomer(context, qc, qcc, quote, qts);

			// add to array
			jCustList.add(jCustCust);
		}

		// Each customer-customer computes its own totals and contacts in
		// getJSONForQuoteCustomerCustomer.
		jCust.set("CustomerCustomerList", jCustList);

		// Each contact's sales-user name is looked up on its own, so a failure blanks only that
		// contact's name.
		JArray jContactList = new JArray();

		// loop on contacts for this customer
		for (CHSC_CONTACTS contact : qc.getContactList()) {

			// create data object
			JObject jContact = new JObject();

			jContact.set("ContactID", contact.getContactID());
			jContact.set("ContactDBID", contact.getDBID());
			jContact.set("EMail", contact.getEMail());
			jContact.set("Phone", contact.getPhoneNumber());
			jContact.set("FullName", contact.getFullName());
			jContact.set("SalesUserID", contact.getSalesUserID());

			String strContactSalesUserName = "";
			// get the sales representative
			try {
				CHSC_USERS user = CHSC_USERS.getUser(context, contact.getSalesUserID());
				if (user != null) {
					strContactSalesUserName = user.getFullName();
				}
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}

			jContact.set("SalesUserFullName", strContactSalesUserName);
			jContact.set("Type", "CustomerContact");

			// add to list
			jContactList.add(jContact);
		}
		jCust.set("CustomerContactList", jContactList);

		// get totals for quote
		QuoteTotalizer qt = new QuoteTotalizer(quote);
		// turn on lamps if we should
		qt.setLamp(qc.getIncludeLamps());

		// set up the quote counts if we have them
		qt.setQuoteCustomerCounts(qc.getCounts());

		// run the simulator
		qt.scan();

		// Read before getJCustomersTable runs, because that method changes this same totalizer's
		// counts and rescans it; swapping these lines would report the last customer-customer's
		// totals here.
		jCust.set("TotalPrice", getTotalPrice(qc, qt));
		jCust.set("TotalEarnings", getTotalEarnings(qc, qt));
		jCust.set("JCustomersTable", getJCustomersTable(context, qc, qt));
		// Counts are shown only when the customer's count set is not empty.
		jCust.set("ShowCounts", !qc.getCounts().isEmptyCountSet());
		jCust.set("CountsResultData", GetCustomerCountsData.getJCustomerCountsValues(context, qc, qts));
		// Marks the object as freshly loaded and unchanged.
		jCust.set("Dirty", false);
		return jCust;

	}

	/**
	 * Serializes one customer-customer; its parent fields come from the quoting customer qc, using
	 * the same distributor-before-representative rule.
	 */
	private static JObject getJSONForQuoteCustomerCustomer(UserContext context, QuoteCustomer qc, QuoteCustomerCustomer qcc,
			QUOTE quote, IQuoteTransactionSet qts) throws Exception {

		JObject jCustCust = new JObject();

		jCustCust.set("CompanyName", qcc.getCompanyName());
		jCustCust.set("CustomerID", qcc.getDistributorID());
		jCustCust.set("Type", "CustomerCustomer");

		// try to get the parent customer id
		if (!NString.isBlank(qc.getDistributorID())) {
			jCustCust.set("ParentCustomerID", qc.getDistributorID());
			jCustCust.set("ParentCustomerType", "Distributor");
		} else {
			jCustCust.set("ParentCustomerID", qc.getRepresentativeID());
			jCustCust.set("ParentCustomerType", "Representative");
		}

		// more info
		String strSoldCustName = "";
		String strSoldCustCity = "";
		String strSoldCustState = "";
		String strCustRole = "";
		String strSalesCustUser = "";
		String strSalesCustUserID = "";
		// If no distributor is found for the customer-customer's ID, role, sales user and sold
		// fields all stay empty strings.
		CHSC_DISTRIBUTORS custDist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context,
				qcc.getDistributorID());

		if (custDist != null) {
			strCustRole = custDist.getRole();
			strSalesCustUserID = custDist.getSalesUserID();
			strSoldCustCity = custDist.getSoldCity();
			strSoldCustState = custDist.getSoldState();
			if (!NString.isBlank(custDist.getSoldName())) {
				strSoldCustName = custDist.getSoldName();
			} else {
				strSoldCustName = custDist.getDistributorName();
			}
			// get the sales representative
			try {
				CHSC_USERS custuser = CHSC_USERS.getUser(context, custDist.getSalesUserID());
				if (custuser != null) {
					strSalesCustUser = custuser.getFullName();
				}
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}

		jCustCust.set("Role", strCustRole);
		jCustCust.set("SalesUserID", strSalesCustUserID);
		jCustCust.set("SalesUserFullName", strSalesCustUser);
		jCustCust.set("SoldName", strSoldCustName);
		jCustCust.set("SoldCity", strSoldCustCity);
		jCustCust.set("SoldState", strSoldCustState);
		jCustCust.set("Status", getCustomerCustomerStatus(qcc));
		jCustCust.set("WinLoss", getQCCWinLoss(qcc));

		// get totals for quote customer
		QuoteTotalizer cqt = new QuoteTotalizer(quote);
		// turn on lamps if we should
		cqt.setLamp(qcc.getQuotingCustomer().getIncludeLamps());
		// set up the quote customer counts if we have them
		cqt.setQuoteCustomerCounts(qcc.getCounts());
		// run the simulator
		cqt.scan();

		// The totalizer uses this customer-customer's counts with the quoting customer's lamp
		// setting, while the price column, lot price and markup come from the quoting customer.
		jCustCust.set("TotalPrice", getTotalPrice((QuoteCustomer) qcc.getQuotingCustomer(), cqt));
		jCustCust.set("TotalEarnings", getTotalEarnings((QuoteCustomer) qcc.getQuotingCustomer(), cqt));
		jCustCust.set("CustomerType", "CustomerCustomer");

		JArray jCustCustContactList = new JArray();
		// The contact list holds at most one entry: the contact named by the customer-customer's
		// contact DB ID and contact ID, or none if the lookup returns null.
		CHSC_CONTACTS custCustCont = CHSC_CONTACTS_Factory.getInstance().getContact(context, qcc.getContactDBID(),
				qcc.getContactID());

		if (custCustCont != null) {

			JObject jContact = new JObject();

			jContact.set("ContactID", custCustCont.getContactID());
			jContact.set("ContactDBID", custCustCont.getDBID());
			jContact.set("EMail", custCustCont.getEMail());
			jContact.set("Phone", custCustCont.getPhoneNumber());
			jContact.set("FullName", custCustCont.getFullName());
			jContact.set("SalesUserID", custCustCont.getSalesUserID());

			String strContactSalesUserName = "";
			try {
				CHSC_USERS user = CHSC_USERS.getUser(context, custCustCont.getSalesUserID());
				if (user != null) {
					strContactSalesUserName = user.getFullName();
				}
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}

			jContact.set("SalesUserFullName", strContactSalesUserName);
			jContact.set("Type", "CustomerContact");

			// add to list
			jCustCustContactList.add(jContact);
		}
		jCustCust.set("CustomerCustomerContactList", jCustCustContactList);

		jCustCust.set("ShowCounts", !qcc.getCounts().isEmptyCountSet());
		jCustCust.set("CountsResultData", GetCustomerCountsData.getJCustomerCountsValues(context, qcc, qts));

		return jCustCust;

	}
	
	/**
	 * Starts from the totalizer's sell price for the customer's column. A lot price takes
	 * precedence over markup: it replaces the total only when it is larger. On any exception the
	 * value reached so far is formatted.
	 */
	private static String getTotalPrice(QuoteCustomer qc, QuoteTotalizer qt) {

		BigDecimal bd = null;
		try {

			bd = qt.getTotalSellPrice(qc.getColumn());

			// see if we have a lot price
			if (qc.hasLotPrice()) {

				// set total equal to lot price if it is larger
				if (BDMath.greaterThan(qc.getLotPrice(), bd)) {
					bd = qc.getLotPrice();
				}
			} else if (qc.hasMarkup()) {

				// get the markup
				BigDecimal bdMarkup = qc.getMarkup();
				// Markup of 100 or more is a percentage multiplier, e.g. 125 gives 1.25. From 2 up
				// to 100 it is a margin, e.g. 20 gives 1/(1-0.20) = 1.25, so a 1000 total becomes
				// 1250. Below 2 the value is used as the multiplier itself.
				double dMarkup = bdMarkup.doubleValue();

				if (dMarkup >= 100) {
					dMarkup = (dMarkup / 100);
				} else if (bdMarkup.doubleValue() >= 2.0) {
					dMarkup = 1.0 / (1.0 - (dMarkup / 100));
				}

				bdMarkup = new BigDecimal(dMarkup);
				// The product is computed through BDMath.multiply with 2 as its last argument.
				bd = BDMath.multiply(bd, bdMarkup, 2);

			}

		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}

		return styles.CFormat(bd);
	}

	/**
	 * When a lot price or markup is set, returns the text "Spread money first." instead of an
	 * amount; on an exception it returns an empty string.
	 */
	private static String getTotalEarnings(QuoteCustomer qc,QuoteTotalizer qt) {

		String strTotalEarnings = "";

		try {

			if (qc.hasLotPrice() || qc.hasMarkup()) {

				strTotalEarnings = "Spread money first.";
			} else {

				BigDecimal bd = qt.getTotalEarnings(qc.getColumn());
				strTotalEarnings = styles.CFormat(bd);
			}

		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}

		return strTotalEarnings;
	}

	/**
	 * Returns 1 for a winner, -1 for status "L" and 0 otherwise; the winner check comes first, so
	 * it wins over an "L" status.
	 */
	private static int getQCCWinLoss(QuoteCustomerCustomer qcc) {

		if (qcc.getQDS().isWinner())
			return 1;

		if (NString.equals(qcc.getQDS().getStatus(), "L"))
			return -1;
		return 0;
	}

	/**
	 * Get the JSON table for the customers associated with a quote customer
	 */
	
	
	private static JObject getJCustomersTable(UserContext context,QuoteCustomer qc, QuoteTotalizer qt) {

		// Changes the caller's totalizer: each iteration replaces its counts and rescans, so
		// afterwards qt holds the last customer-customer's counts. Any exception discards the
		// partly built model and returns an empty JObject.
		JTableModel jModel = new JTableModel();
		JObject jResponse = new JObject();

		try {

			// loop on quote customer customers
			for (IQuoteCustomerCustomer qcc : qc.getCustomerList()) {

				// create the row
			JTableModel.JTableModelRow row = jModel.newRow();
			row.addColumnValue("Name", qcc.getCompanyName(),false);

				// set the counts for this customer
				qt.setQuoteCustomerCounts(qcc.getCounts());
				qt.scan();

			row.addColumnValue("Price", styles.CFormat(qt.getTotalSellPrice(qc.getColumn())),false);
			row.addColumnValue("Earnings", styles.CFormat(qt.getTotalEarnings(qc.getColumn())),false);

				// get the sales person for the customer
				String strSalesUser = "";
				CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context,
						qcc.getDistributorID());
				if (dist != null) {
					strSalesUser = dist.getSalesUserID();
					// The sales column shows the user's full name when one is found, otherwise the
					// raw sales user ID, or empty when no distributor is found.
					String str = CHSC_USERS.getUserFullName(context, dist.getSalesUserID());
					if (!NString.isBlank(str)) {
						strSalesUser = str;
					}
				}

			row.addColumnValue("Sales", strSalesUser,false);

			jModel.addRow(row);
			}

			// format the model
		jResponse = new JObject(jModel.getJSON());

	} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}

		return jResponse;
	}

	/**
	 * "W" yields the company name of the first customer-customer with winLoss 1, or "Win" if none
	 * has it. "L" yields "Lost", and null or any other status yields "".
	 */
	private static String getCustomerStatus(UserContext context, QuoteCustomer qc) {
		String strStatus = "";
		String strQCStatus = qc.getDBO().getStatus();
		if (strQCStatus != null) {
			switch (strQCStatus) {
			case "W":
				try {
					for (IQuoteCustomerCustomer quoteCC : qc.getCustomerList()) {
						if (quoteCC.getWinLoss() == 1) {
							strStatus = quoteCC.getCompanyName();
							break;
						}
					}

				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}

				if (NString.isBlank(strStatus)) {
					strStatus = "Win";
				}
				break;
			case "L":
				strStatus = "Lost";
				break;
			case "":
				strStatus = "";
				break;
			}
		}
		return strStatus;
	}

	/**
	 * Same mapping as getCustomerStatus, except that "W" is always "Win" and no winner is named.
	 */
	private static String getCustomerCustomerStatus(QuoteCustomerCustomer qcc) {
		String strStatus = "";
		String strQCCStatus = qcc.getQDS().getStatus();
		if (strQCCStatus != null) {
			switch (strQCCStatus) {
			case "W":
				strStatus = "Win";
				break;
			case "L":
				strStatus = "Lost";
				break;
			case "":
				strStatus = "";
				break;
			}
		}
		return strStatus;
	}

	

	/**
	 * Builds the whole quoting matrix as table JSON, one row per quote customer; any exception
	 * returns an empty JObject.
	 */
	public static JObject getJQuotingMatrixTable(UserContext context,IQuoteTransactionSet qts) {

		JTableModel jModel = new JTableModel();
		JObject jResponse = new JObject();
		
		try {

			// loop on rows
			for (IQuoteCustomer qc : qts.getCustomerList()) {

				jModel.addRow(getCustomerRow(context,jModel,qc));
			}

			// format the model
			jResponse = new JObject(jModel.getJSON());

		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}

		return jResponse;
	}
	
	/**
	 * A column value outside 0 to 3 leaves Level empty. Each customer-customer adds a column named
	 * by its company name, and a failed amount lookup leaves that cell empty.
	 */
	public static JTableModel.JTableModelRow getCustomerRow(UserContext context,JTableModel tModel, IQuoteCustomer qc) throws Exception {
	
		JTableModel.JTableModelRow row = tModel.newRow();
		row.addColumnValue("Customer", qc.getCompanyName(),false);
		String strCol = "";
		switch (qc.getColumn()) {
		case 0:
			strCol = "Sell";
			break;
		case 1:
			strCol = "Level 1";
			break;
		case 2:
			strCol = "Level 2";
			break;
		case 3:
			strCol = "Level 3";
			break;
		}

		String strTotalVal = "";
		// get total price for the customer
		try {
			strTotalVal = getAmount(context,qc, null);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}

		row.addColumnValue("Level", strCol,false);
		row.addColumnValue("Total", strTotalVal,false);

	
		String strCustCustValue = "";

		for (IQuoteCustomerCustomer qcc : qc.getCustomerList()) {

			strCustCustValue = "";
			if (qcc != null) {

				// get amount for that column
				try {
					strCustCustValue = getAmount(context,qc, qcc);
					
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}

				
			}
			
			row.addColumnValue(qcc.getCompanyName(), strCustCustValue,false);
		}
		return row;
	}

	

	/**
	 * get the amount we should put in the matrix for a customer
	 */
	private static String getAmount(UserContext context, IQuoteCustomer qc, IQuoteCustomerCustomer qcc) throws Exception {

		// A null customer gives an empty string. Otherwise the result is the formatted sell price,
		// a space, then "W" and/or "*", so a plain price keeps a trailing space.
		String str = "";
		// see if null customer
		if (qc == null) {

			// if so empty string
			str = "";
		} else {

			String strCounts = "";
			String strWin = "";

			BigDecimal bd = null;

			if (qcc == null) {

				// get the sell price
				bd = qc.getTotals(true).getTotalSellPrice();

				// see if this price includes counts
				if (!qc.getCounts().isEmptyCountSet()) {
					strCounts = "*";
				}

				// see if the quote is a win
				if (qc.getWinLoss() == 1) {

					// A win on the customer is marked here only when no customer-customer also
					// won; otherwise the "W" moves to the winning customer-customer's cell.
					boolean bOther = false;
					for (IQuoteCustomerCustomer qccT : qc.getCustomerList()) {
						if (qccT.getWinLoss() == 1) {
							bOther = true;
							break;
						}
					}
					if (!bOther)
						strWin = "W";
				}
			} else {

				// get the sell price
				bd = qcc.getTotals(true).getTotalSellPrice();

				// see if this price includes counts
				if (!qcc.getCounts().isEmptyCountSet()) {
					strCounts = "*";
				}

				// see if the quote is a win from the parent
				if (qcc.getWinLoss() == 1 && qc.getWinLoss() == 1) {
					strWin = "W";
				}
			}

			str = styles.CFormat(bd) + " " + strWin + strCounts;
		}

		return str;

	}

	/**
	 * Checks distributor, then manufacturer, then representative, and the first match wins; if
	 * none match it returns an empty string.
	 */
	public String getVersion() {

		if (Specialization.getApplication().isDistributor()) {
			return "DIST";
		}

		if (Specialization.getApplication().isManufacturer()) {
			return "MFG";
		}

		if (Specialization.getApplication().isRep()) {
			return "REP";
		}
		return "";
	}

}
