/*
 * Builds email messages that send quote remarks to chosen manufacturers and customers, and returns
 * them as JSON under "messages". The quote, print flavor and manufacturer list are checked in
 * turn, and each failure returns early with only an "error" text. Selected manufacturers get the
 * request's contact and remarks, customers are added, and PrintUtilities renders one message set
 * for all of them. The messages are then cached as attachments for the current user, given sales
 * CCs, and have the user's signature appended before serialization.
 */
package ingen.oasis.projects.awi.editor.email.api;

import ingen.oasis.core.awi.nww.api.SendMessageAttachmentCache;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;
import ingen.oasis.projects.awi.editor.email.model.ContactJson;
import ingen.oasis.projects.awi.editor.email.model.DistributorJsonArray;
import ingen.oasis.projects.awi.editor.email.model.QuoteJson;
import ingen.oasis.projects.awi.editor.email.model.QuoteManufacturerJsonArray;
import ingen.oasis.projects.awi.editor.email.model.QuotePrintOptionsJson;
import ingen.oasis.quotes.util.QuoteScanner;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.print.flavors.IPrintFlavor;
import ingen.oasis.quotes2.print.flavors.PrintFlavorFactory;
import ingen.oasis.quotes2.print.util.PrintUtilities;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.CHSC_USERPREFERENCES;
import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import norian.email.IMessage;
import norian.email.json.model.EmailMessageJsonArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

/**
 * Get print remark messages
 *
 */

public class GetRemarkMessages extends BaseAxiosApi {
	/**
	 * Keys read from the request JSON.
	 */
	private final String QUOTE_KEY = "quote";
	private final String CUSTOMERS_KEY = "customers";
	private final String CONTACT_KEY = "contact";
	private final String MANUFACTURERS_KEY = "manufacturers";
	private final String PRINT_OPTIONS = "printOptions";
	private final String ATTACHMNET_TYPE_KEY = "attachmentType";
	private final String PRINT_FLAVOR = "printFlavor";
	private final String REMARKS_KEY = "remark";
	private final String IS_DRAFT_KEY = "isDraft";

	/**
	 * Keys written to the response; "error" is set only on an early return.
	 */
	private final String MESSAGE_RESPONSE_KEY = "messages";
	private final String ERROR_RESPONSE_KEY = "error";

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
			throws Exception {
		// Replaces req with what getRequest returns; every later key is read from that object.
		req = getRequest(req);
		CHSC_QUOTE quote = getQuote(context.getUserContext(), req);

		if (quote == null) {
			res.set(ERROR_RESPONSE_KEY, "Could not find quote");
			return res;
		}

		// The transaction set is loaded once and shared by manufacturer lookup, message rendering
		// and the sales CC step.
		IQuoteTransactionSet quoteTransactionSet = getQuoteTransactionSet(context.getUserContext(), quote);


		String printFlavorKey = req.getStringForKey(PRINT_FLAVOR);
		IPrintFlavor printFlavor = PrintFlavorFactory.getInstance().getFlavor(printFlavorKey);

		// return if we didn't specify the flavor
		if (printFlavor == null) {
			res.set(ERROR_RESPONSE_KEY, "Didn't specify print flavor");
			return res;
		}
		// Build list of db objects we want to send to
		Vector<DBObject> dbObjects = new Vector<DBObject>();

		QuoteManufacturerJsonArray quoteManufacturers = new QuoteManufacturerJsonArray(
				req.getOrCreateArrayForKey(MANUFACTURERS_KEY));
		List<CHSC_QUOTEMANUFACTURER> manufacturers = quoteManufacturers.getDbos(context.getUserContext(), quoteTransactionSet);
		
		// At least one manufacturer is required; without one the response carries only the error
		// and nothing is rendered or cached.
		if (manufacturers.isEmpty()) {
			res.set(ERROR_RESPONSE_KEY, "No manufacturers to send remarks to");
			return res;
		}
		dbObjects.addAll(manufacturers);
		
		
		// Set contact and remarks on each manufacturer
		String remarks = req.getStringForKey(REMARKS_KEY);
		ContactJson contactJson = new ContactJson(req.getOrCreateObjectForKey(CONTACT_KEY));
		for(CHSC_QUOTEMANUFACTURER manufacturer : manufacturers) {
			// The contact is copied only when its DBID is non-blank, so an empty contact object
			// leaves each manufacturer's current contact in place.
			if(!NString.isBlank(contactJson.getDBID())) {
				manufacturer.setContactID(contactJson.getID());
				manufacturer.setContactDBID(contactJson.getDBID());
			}
			
			// save is called only when remarks are non-blank, so with blank remarks the contact
			// change stays on the in-memory objects passed on to message building.
			if(!NString.isBlank(remarks)) {
				manufacturer.setRemarks(remarks);
				manufacturer.save(context.getConnection());
			}
		}

		
		// now add customers
		DistributorJsonArray quoteCustomers= new DistributorJsonArray(req.getOrCreateArrayForKey(CUSTOMERS_KEY));
		List<CHSC_QUOTEDISTRIBUTOR> customers = quoteCustomers.getDbos(context.getUserContext(), quote);

		dbObjects.addAll(customers);

		// Maps the requested print type to an attachment prefix; see getAttachmentType.
		String attachmentType = getAttachmentType(req.getStringForKey(ATTACHMNET_TYPE_KEY));
		boolean isDraft = isDraft(req);

		QuotePrintOptionsJson printOptions = getPrintOptions(req);
		// Runs before messages are generated from the quote, so any target-price changes are
		// already on the quote lines.
		setMfgTargetPrice(printOptions, quote, manufacturers);

		// Spin up a list of messages
		List<IMessage> messages = new ArrayList<>();
		if (dbObjects.isEmpty()) {
			IMessage message = PrintUtilities.newMessage(context.getUserContext(), null, quoteTransactionSet, printFlavor,
					quote, printOptions.getOptionsString(isDraft), attachmentType, null, null,
					null, false, null, true);
			messages.add(message);
		} else {
			messages.addAll(PrintUtilities.getMesages(context.getUserContext(), printFlavor,
					dbObjects, quote, quoteTransactionSet, printOptions.getOptionsString(isDraft),
					attachmentType, isDraft, true));
		}

		// Add attachments to cache
		CHSC_USERS currentUser = context.getUserContext().getUser();
		// The user is given the request's context before its ID keys the attachment cache.
		currentUser.setContext(context.getUserContext());
		SendMessageAttachmentCache.getInstance().setAttachments(currentUser.getUserID(), messages);

		setSalesAccountCc(messages, quoteTransactionSet, context);


		CHSC_USERPREFERENCES signature = CHSC_USERPREFERENCES.getPreference(context.getConnection(),
				context.getUserContext().getUserID(), "istad_swing_Message_Signature");
		// The signature is appended after four newlines, and only to messages whose content is a
		// String; other content types are left unchanged.
		if (signature != null && !NString.blank(signature.getVarValue())) {
			for (IMessage m : messages) {
				if (m.getContent(false) instanceof String)
					m.setContent(m.getContentType(), m.getContent(false) + "\n\n\n\n" + signature.getVarValue());
			}
		}
		// The quote's URI and the flavor key are stored with each serialized message.
		URICreator urc = new URICreator(quote);

		EmailMessageJsonArray messageJsonArray = new EmailMessageJsonArray();
		messageJsonArray.setJson(messages, urc.getURI(), printFlavorKey, false);
		res.set(MESSAGE_RESPONSE_KEY, messageJsonArray.getJson());
		
		return res;
	}

	/**
	 * Only when the print options ask for sell price on RFQs: for part, accessory, kit-component
	 * or lamp lines of the selected manufacturers, a sell line takes its cost as the MFG target
	 * price and any other line takes its distributor price.
	 */
	private void setMfgTargetPrice(QuotePrintOptionsJson printOptions, CHSC_QUOTE quote, List<CHSC_QUOTEMANUFACTURER> manufacturers) {
		if(printOptions.useSellPriceForRfq()) {
			QuoteScanner qsCopy = new QuoteScanner(quote){
				@Override
				protected void processLine(CHSC_QUOTELINE line) {
					if (line.isPart()
							|| line.isAcc()
							|| line.isKitComponentOrLamp(true)) {
						if (line.isSell())
							line.setMFGTargetPrice(line.getCost());
						else
							line.setMFGTargetPrice(line.getDistributorPrice());
					}
				}
				};
				// Each selected manufacturer's ID is registered with the scanner before scan runs.
				for(CHSC_QUOTEMANUFACTURER manufacturer : manufacturers)
					qsCopy.addManufacturer(manufacturer.getManufacturerID());
				qsCopy.scan();
		}
	}

	/**
	 * Adds CC recipients per message, and each message starts with its own empty set of account
	 * IDs already CC'd.
	 */
	private void setSalesAccountCc(List<IMessage> messages, IQuoteTransactionSet quoteTransactionSet, APIContext apiContext) throws Exception {
		// Set salesman CC on messages
		for (IMessage message : messages) {
			HashSet<String> hs = new HashSet<String>();
			// With quotes2.CCsales on (true is the fallback), every sales account on the quote
			// whose user has a non-blank email is CC'd once, and duplicate account IDs are
			// skipped.
			if(CHSC_PREFERENCES.getPreference("quotes2.CCsales", true)) {
				for(ISalesAccountCredit sac : quoteTransactionSet.getSalesAccounts(quoteTransactionSet.getQuote())) {					
					if(!hs.contains(sac.getAccountID())) {
						CHSC_USERS user = CHSC_USERS.getUser(apiContext.getUserContext(), sac.getAccountID());
						if(user != null && !StringExtras.isBlankNULL(user.getEMail())) {
							message.addCC(user);
							hs.add(sac.getAccountID());
						}
					}
				}
			}
			
			// With quotes2.CCsales_customer on, only the first To recipient is checked: a contact
			// leads to its distributor, and a distributor is used directly.
			if(message.getToList().size() > 0 && CHSC_PREFERENCES.getPreference("quotes2.CCsales_customer", true)) {
				CHSC_DISTRIBUTORS dist = null;
				
				if(message.getToList().get(0) instanceof CHSC_CONTACTS) {
					CHSC_CONTACTS cnts = (CHSC_CONTACTS)message.getToList().get(0);
					dist = cnts.getDistributor(apiContext.getUserContext());
				}
				
				if(dist == null && message.getToList().get(0) instanceof CHSC_DISTRIBUTORS) {
					dist = (CHSC_DISTRIBUTORS)message.getToList().get(0);
				}
				
				// The distributor's sales user is skipped if already CC'd as a sales account, but
				// this user is not added to the set.
				if(dist != null && !hs.contains(dist.getSalesUserID())) {
					CHSC_USERS user = CHSC_USERS.getUser(apiContext.getUserContext(), dist.getSalesUserID());
					if(user != null && !StringExtras.isBlankNULL(user.getEMail())) {
						message.addCC(user);
					}
				}
				
			}
		}
	}

	/**
	 * Reads the "quote" object from the request; a null result makes process return an error.
	 */
	private CHSC_QUOTE getQuote(UserContext context, JObject req) throws SQLException {
		
		QuoteJson quoteJson = new QuoteJson(req.getOrCreateObjectForKey(QUOTE_KEY));
		return quoteJson.getQuote(context);
	}

	private boolean isDraft(JObject req) {
		return req.getBooleanForKey(IS_DRAFT_KEY);
	}

	private QuotePrintOptionsJson getPrintOptions(JObject req) {
		QuotePrintOptionsJson quotePrintOptions = new QuotePrintOptionsJson((req.getOrCreateObjectForKey(PRINT_OPTIONS)));

		return quotePrintOptions;
	}

	/**
	 * Case and surrounding spaces are ignored: "Excel " becomes "excel" and yields
	 * "SendMessageEXCEL:", while "pdf" and any other value yield "SendMessage:".
	 */
	private String getAttachmentType(String printType) {
		switch (printType.toLowerCase().trim()) {
		case "pdf":
			return "SendMessage:";
		case "excel":
			return "SendMessageEXCEL:";
		default:
			return "SendMessage:";
		}
	}

	/**
	 * Looks up the set by the quote's DBID and quote ID, passing null as the first argument.
	 */
	private IQuoteTransactionSet getQuoteTransactionSet(UserContext userContext, CHSC_QUOTE quote) throws Exception {
		return QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null, userContext, quote.getDBID(), quote.getQuoteID());
	}
}
