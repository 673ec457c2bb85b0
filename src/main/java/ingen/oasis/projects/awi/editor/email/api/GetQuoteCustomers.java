/*
 * Lists every customer currently attached to a quote, without changing anything. The process
 * method validates quoteID and quoteDBID from the query, loads the quote and its transaction set,
 * and wraps each stored quote-distributor row as a QuoteCustomer. Each customer becomes a
 * DistributorJson with win status, name, quoted price, contractors and contacts, collected under
 * "customers". Missing parameters or an unknown quote return an "error" entry instead.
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
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetQuoteCustomers extends BaseAxiosApi {
	
	private static final String QUOTE_ID_KEY = "quoteID";
	private static final String QUOTE_DBID_KEY = "quoteDBID";
	private static final String CUSTOMERS_KEY = "customers";
	
	// {quoteID: '[string]', quoteDBID: '[string]'}
	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
		
		req = getRequest(req);
		
		String quoteID = getQueryParam(context, QUOTE_ID_KEY);
		String quoteDBID = getQueryParam(context, QUOTE_DBID_KEY);
		
		if (NString.isBlank(quoteID) || NString.isBlank(quoteDBID)) {
			res.set("error", "No quoteID or quoteDBID in request");
			return res;
		}
		
		// Integer.parseInt throws on a non-numeric quoteID; only blank values were checked above.
		CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context.getUserContext(), quoteDBID, Integer.parseInt(quoteID));
		
		if (quote == null) {
			res.set("error", "quoteID and quoteDBID don't match any quote");
			return res;
		}

		// The transaction set is loaded once and passed both to the QuoteCustomer wrappers and to
		// the contractor and contact lookups.
		QuoteTransactionSet transactionSet =  (QuoteTransactionSet)QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(
				null, context.getUserContext(), quote.getDBID(), quote.getQuoteID());
		
		List<QuoteCustomer> quoteCustomersList = getQuoteCustomersList(context, quote, transactionSet);
		
		JArray quoteCustomersJsonArray = new JArray();
		for (QuoteCustomer quoteCustomer : quoteCustomersList) {
			DistributorJson customerJson = new DistributorJson();
			customerJson.setID(quoteCustomer.getDistributorID());
			customerJson.setWinStatus(WinLossStatusUtil.getWinLossStatus(quoteCustomer.getWinLoss()));
			customerJson.setName(quoteCustomer.getCompanyName());
			customerJson.setQuotedPrice(QuotedPriceUtil.getQuotedPrice(quoteCustomer));
			customerJson.setContractors(getContractors(context.getUserContext(), transactionSet, quoteCustomer));
			customerJson.setContacts(getDefaultContacts(context.getUserContext(), transactionSet, quoteCustomer));
			quoteCustomersJsonArray.add(customerJson.getJson());
		}
		
		res.set(CUSTOMERS_KEY, quoteCustomersJsonArray);
		
		return res;
	}
	
	/**
	 * Builds one contractor per supplier row for this quote and customer. The contractor ID and
	 * name come from DistributorID2, the owning customer from DistributorID1, and the status is
	 * "win" or "unknown".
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
			
			if (contractorDbo.isWinner())
				contractorJson.setWinStatus("win");
			else
				contractorJson.setWinStatus("unknown");
			
			contractorJsonList.add(contractorJson);
		}
		
		return contractorJsonList;
	}

	/**
	 * Reads the quote's stored distributor rows and wraps each in a QuoteCustomer bound to the
	 * shared transaction set. A quote with no customers yields an empty list and an empty
	 * "customers" array.
	 */
	private List<QuoteCustomer> getQuoteCustomersList(APIContext context, CHSC_QUOTE quote, 
			QuoteTransactionSet transactionSet) throws SQLException {
		List<QuoteCustomer> quoteCustomersList = new ArrayList<>();
		
		CHSC_QUOTEDISTRIBUTOR[] customers = CHSC_QUOTEDISTRIBUTOR.getQuoteDistributors(context.getUserContext(), quote);
		
		for (CHSC_QUOTEDISTRIBUTOR customer : customers)
			quoteCustomersList.add(new QuoteCustomer(transactionSet, customer));
		
		return quoteCustomersList;
	}
	
	/**
	 * Returns nothing when the customer's contact list is null. Otherwise each quote-contact row
	 * that resolves to a contact contributes its name, email (blank becomes ""), contact ID, DBID
	 * and the customer's distributor ID.
	 */
	private List<ContactJson> getDefaultContacts(UserContext userContext, QuoteTransactionSet transactionSet,
			QuoteCustomer quoteCustomer) throws Exception {
		List<ContactJson> contactsJsonList = new ArrayList<>();
		
		if (quoteCustomer.getContactList() != null) {
			CHSC_QUOTEDISTRIBUTORCONTACT[] quoteContacts =
					CHSC_QUOTEDISTRIBUTORCONTACT.getMatchingRows(userContext.getAnyConnection(), transactionSet.getQuote().getDBID(), transactionSet.getQuote().getQuoteID(), quoteCustomer.getDistributorID());
			
			for (CHSC_QUOTEDISTRIBUTORCONTACT qdcontact : quoteContacts) {
				ContactJson contactJson = new ContactJson();
				CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(userContext, qdcontact.getContactDBID(), qdcontact.getContactID());
				
				if (cnt != null) {
					contactJson.setName(cnt.getFullName());
					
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
