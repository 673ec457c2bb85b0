/*
 * Adds customers to an existing quote and reports back only the customers it actually added. The
 * process method reads quoteID, quoteDBID and a URL-encoded JSON customers parameter from the
 * query. It then loads the quote and its transaction set, and passes the requested IDs to
 * getQuoteCustomersList, which adds each distributor not yet on the quote and saves once. Each
 * added customer is then expanded into a DistributorJson with contractors from getContractors and
 * contacts from getDefaultContacts. Validation problems come back as an "error" entry on the
 * response instead of an exception.
 */
package ingen.oasis.projects.awi.editor.email.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.projects.awi.editor.email.model.ContactJson;
import ingen.oasis.projects.awi.editor.email.model.ContractorJson;
import ingen.oasis.projects.awi.editor.email.model.DistributorJson;
import ingen.oasis.projects.awi.editor.email.util.QuotedPriceUtil;
import ingen.oasis.projects.awi.editor.email.util.WinLossStatusUtil;
import ingen.oasis.quotes2.QuoteCustomer;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORCONTACT;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Internet;
import norian.util.NString;

public class GetQuoteCustomerData extends BaseAxiosApi {
	
	private static final String QUOTE_ID_KEY = "quoteID";
	private static final String QUOTE_DBID_KEY = "quoteDBID";
	private static final String CUSTOMERS_KEY = "customers";
	
	// {quoteID: '[string]', quoteDBID: '[string]', customers: {AllDistributorID: [{CustomerID: '[string]'},...]}}
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		
		jRequest = getRequest(jRequest);
		
		String quoteID = getQueryParam(ctx, QUOTE_ID_KEY);
		String quoteDBID = getQueryParam(ctx, QUOTE_DBID_KEY);
		
		if (NString.isBlank(quoteID) || NString.isBlank(quoteDBID)) {
			jResponse.set("error", "No quoteID or quoteDBID in request");
			return jResponse;
		}
		
		// The customers parameter arrives URL-encoded, so it is decoded before being parsed as
		// JSON of the form {AllDistributorID: [{CustomerID: ...}, ...]}.
		JObject jCustomers = new JObject(Internet.url_decode(getQueryParam(ctx, CUSTOMERS_KEY)));
		JArray newCustomers = jCustomers.getArrayForKey("AllDistributorID");
		
		// An empty AllDistributorID array returns here, before any quote lookup or database write.
		if (newCustomers.getSize() <= 0) {
			jResponse.set("error", "No customers in request");
			return jResponse;
		}
		
		// quoteID must be numeric; Integer.parseInt throws NumberFormatException otherwise, which
		// is not turned into an "error" entry.
		CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), quoteDBID, Integer.parseInt(quoteID));
		
		if (quote == null) {
			jResponse.set("error", "quoteID and quoteDBID don't match any quote");
			return jResponse;
		}
		
		// One transaction set is shared by the add-and-save step and by the per-customer
		// contractor and contact lookups below.
		QuoteTransactionSet transactionSet =  (QuoteTransactionSet)QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(
				null, ctx.getUserContext(), quote.getDBID(), quote.getQuoteID());
		
		// The list holds only customers added by this call. For example, if three IDs are sent,
		// one already on the quote and one matching no distributor, the response holds a single
		// customer.
		List<QuoteCustomer> quoteCustomersList = getQuoteCustomersList(ctx, quote, transactionSet, newCustomers);
		
		JArray quoteCustomersJsonArray = new JArray();
		for (QuoteCustomer quoteCustomer : quoteCustomersList) {
			DistributorJson customerJson = new DistributorJson();
			customerJson.setID(quoteCustomer.getDistributorID());
			customerJson.setWinStatus(WinLossStatusUtil.getWinLossStatus(quoteCustomer.getWinLoss()));
			customerJson.setName(quoteCustomer.getCompanyName());
			customerJson.setQuotedPrice(QuotedPriceUtil.getQuotedPrice(quoteCustomer));
			customerJson.setContractors(getContractors(ctx.getUserContext(), transactionSet, quoteCustomer));
			customerJson.setContacts(getDefaultContacts(ctx.getUserContext(), transactionSet, quoteCustomer));
			quoteCustomersJsonArray.add(customerJson.getJson());
		}
		
		jResponse.set(CUSTOMERS_KEY, quoteCustomersJsonArray);
		
		return jResponse;
	}
	
	/**
	 * Each supplier row for this quote and customer becomes one contractor. DistributorID2
	 * supplies the contractor's ID and name, and DistributorID1 records the customer it belongs
	 * to.
	 */
	private List<ContractorJson> getContractors(UserContext context, QuoteTransactionSet quoteTransactionSet, 
			IQuoteCustomer customer) throws SQLException {
		List<ContractorJson> contractorJsonList = new ArrayList<>();
		
		CHSC_QUOTEDISTRIBUTORSUPPLYER[] contractorDbos = 
				CHSC_QUOTEDISTRIBUTORSUPPLYER.getQuoteDistributors(context.getAnyConnection(), 
						quoteTransactionSet.getQuote().getDBID(), quoteTransactionSet.getQuote().getQuoteID(), 
						customer.getDistributorID());
		for (CHSC_QUOTEDISTRIBUTORSUPPLYER contractorDbo : contractorDbos) {
			ContractorJson contractorJson = new ContractorJson();
			
			String contractorName = CHSC_DISTRIBUTORS_Factory.getInstance()
					.getDistributorName(context, contractorDbo.getDistributorID2());
			contractorJson.setName(contractorName);
			contractorJson.setID(contractorDbo.getDistributorID2());
			
			contractorJson.setCustomerID(contractorDbo.getDistributorID1());
			
			// Only two statuses are produced here: "win" for a winning row and "unknown"
			// otherwise, never a loss.
			if (contractorDbo.isWinner())
				contractorJson.setWinStatus("win");
			else
				contractorJson.setWinStatus("unknown");
			
			contractorJsonList.add(contractorJson);
		}
		
		return contractorJsonList;
	}

	/**
	 * Resolves each requested CustomerID to a distributor and adds it to the transaction set only
	 * when it is not already on the quote. Unknown IDs and existing customers are skipped without
	 * error.
	 */
	private List<QuoteCustomer> getQuoteCustomersList(APIContext ctx, CHSC_QUOTE quote, QuoteTransactionSet transactionSet,
			JArray newCustomers) throws Exception {
		List<QuoteCustomer> quoteCustomersList = new ArrayList<>();
		boolean bSave = false;
		
		for (int nCust = 0; nCust < newCustomers.getSize(); nCust++) {
			JObject jCustomer = newCustomers.getObject(nCust);
			
			CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), jCustomer.getStringForKey("CustomerID"));
			
			if (dist != null) {
				// This existence check reads the database through ctx.getConnection(), so it sees
				// rows already stored for the quote.
				CHSC_QUOTEDISTRIBUTOR quoteDist = CHSC_QUOTEDISTRIBUTOR.getQuoteDistributor(ctx.getConnection(), quote, dist.getDistributorID());
				if (quoteDist == null) {
					QuoteCustomer qc = (QuoteCustomer)transactionSet.addCustomer(dist);
					// addCustomer may return null; such a customer is neither returned nor counted
					// toward saving.
					if (qc != null) {
						quoteCustomersList.add(qc);
						bSave = true;
					}
				}
			}
		}
		
		// The save and commit happen once, after the loop, and only when at least one customer was
		// added, so a request that adds nothing writes nothing.
		if (bSave) {
			transactionSet.save(ctx.getUserContext());
			ctx.getUserContext().commit();
		}
		
		return quoteCustomersList;
	}
	
	/**
	 * Contacts are read only when the customer has a non-null contact list. Each quote-contact row
	 * is resolved to a full contact record, and rows whose contact cannot be found are dropped.
	 */
	private List<ContactJson> getDefaultContacts(UserContext context, QuoteTransactionSet transactionSet,
			QuoteCustomer quoteCustomer) throws Exception {
		List<ContactJson> contactsJsonList = new ArrayList<>();
		
		if (quoteCustomer.getContactList() != null) {
			CHSC_QUOTEDISTRIBUTORCONTACT[] quoteContacts =
					CHSC_QUOTEDISTRIBUTORCONTACT.getMatchingRows(context.getAnyConnection(), transactionSet.getQuote().getDBID(), transactionSet.getQuote().getQuoteID(), quoteCustomer.getDistributorID());
			
			for (CHSC_QUOTEDISTRIBUTORCONTACT qdcontact : quoteContacts) {
				ContactJson contactJson = new ContactJson();
				CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context, qdcontact.getContactDBID(), qdcontact.getContactID());
				
				if (cnt != null) {
					contactJson.setName(cnt.getFullName());
					
					// A null or blank email is sent as an empty string, so every returned contact
					// has an email value.
					String email = NString.isBlank(cnt.getEMail()) ? "" : cnt.getEMail();
					contactJson.setEmail(email);
					
					contactJson.setCustomerID(quoteCustomer.getDistributorID());
					contactJson.setID(cnt.getContactID());
					contactJson.setDBID(cnt.getDBID());
					contactsJsonList.add(contactJson);
				}
			}
		}
		
		return contactsJsonList;
	}
}
