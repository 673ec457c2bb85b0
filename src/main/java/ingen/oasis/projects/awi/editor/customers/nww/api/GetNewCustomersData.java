/*
 * Adds distributors, representatives or contractors, with their contacts, to an existing quote's
 * transaction set and returns JSON rows for only the customers that were added or gained a
 * contact. process reads two query parameters, the quote URI and a URL-encoded JSON payload, and
 * hands both to getCustomers. getCustomers loads the quote and its transaction set, then walks the
 * payload's AllDistributorID array entry by entry. Each entry is matched to an existing customer
 * or added, its contacts are attached, and a row is built from the customer record, directory
 * records, user names and QuoteTotalizer totals through the helper methods. Preference lookups
 * supply defaults for newly added customers, and the ID parsers split prefixed keys such as
 * "D:1234" and "C:ABC:42".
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
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;
import ingen.oasis.quotes2.data.QuoteTotalizer;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.math.BDMath;
import istad.print.Styles;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.math.BigDecimal;

import norian.json.JArray;
import norian.json.JObject;
import norian.json.JTableModel;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

/**
 * Endpoint built on BaseAxiosApi. Its only fields are the two query parameter names, so each call
 * works only from the APIContext and request objects passed to process.
 */
public class GetNewCustomersData extends BaseAxiosApi {
    /**
     * Name of the query parameter that carries the quote's URI. getURI reads it, and getCustomers
     * resolves it to the first transaction database object.
     */
    private String URI_KEY = "quoteuri";
    /**
     * Name of the query parameter that carries the URL-encoded JSON payload of customers to add.
     * getNewCustomerData decodes and parses it.
     */
    private String CUST_KEY = "newCustomers";

    public GetNewCustomersData() {

    }

    /**
     * Entry point: reads the URI, then the payload, then builds the result. Any exception from
     * these steps is logged and turned into an "error" key on the caller's jResponse, which is
     * returned instead. On success jResponse is left untouched, and the fresh object built by
     * getCustomers is returned.
     */
    public JObject process(APIContext  ctx,
                           IMonitor    mon,
                           JObject     jResponse,
                           JObject     jRequest,
                           MimeMessage mm) throws Exception {

        try {
            String strURI = getURI(ctx);
            // The payload is parsed before getCustomers runs, so a payload that fails to decode or
            // parse is reported as an error before any customer is added to the quote.
            JObject jData = getNewCustomerData(ctx);
            return getCustomers(ctx, strURI, jData);
        }
        catch (Exception ex) {
            Debug.getInstance().log("Error getting customers........");
            Debug.getInstance().log(ex);

            // The message text is fixed. The exception detail goes only to the debug log, so a
            // caller sees the same text for every kind of failure.
            jResponse.set("error", "Error getting customers........");
            return jResponse;
        }
    }

    /**
     * Builds the CustomerList response. The payload holds an AllDistributorID array. Its entries
     * carry a CustomerID prefixed "D:" or "R:", a CustomerType of "Distributor", "Representative"
     * or "Contractor", and an optional ContactList of objects whose ContactID is shaped
     * "C:<dbid>:<id>". Contractor entries also use the payload's SelectedCustomer and QuoteDirect.
     * An entry that fails a lookup or changes nothing adds no row, so the list can be shorter than
     * the input, or empty.
     */
    private JObject getCustomers(APIContext ctx, String strURI, JObject jData) throws Exception {

        JObject response = new JObject();
        JArray jCustomers = new JArray();

        // A blank URI or a missing payload skips all work. The result is then an empty
        // CustomerList with rowcount 0 rather than an error.
        if (!NString.blank(strURI) && jData != null) {
            // Get the URI to the Object.
            URIToObject uto = new URIToObject(strURI);
            // The URI is resolved in the caller's user context. Only a quote record continues; any
            // other object, or none, falls through to the empty response.
            DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
            if ( dbo!=null && dbo instanceof _CHSC_QUOTE ) {
                // Convert dbo to CHSC_QUOTE.
                CHSC_QUOTE chsquote = (CHSC_QUOTE)dbo;
                // The quote is reloaded by its database ID and quote ID. This gives the QUOTE
                // model that each QuoteTotalizer below scans for totals.
                QUOTE quote = QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), chsquote.getDBID(),chsquote.getQuoteID());
                if (quote != null) {
                    // The transaction set holds the quote's customer list. Each branch searches
                    // this list and adds new customers to it.
                    IQuoteTransactionSet qts = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null, ctx.getUserContext(), null, quote);

                    // An absent or empty AllDistributorID array leaves the response empty.
                    JArray newCustomers = jData.getArrayForKey("AllDistributorID");
                    if (newCustomers != null && newCustomers.getSize() > 0) {
                        for (int i = 0; i < newCustomers.getSize(); i++) {

                            JObject newCustomer = newCustomers.getObject(i);
                            // A fresh contact list is made for each entry, so contacts reported
                            // for one customer never appear in the next customer's row.
                            JArray jContactList = new JArray();

                            if (newCustomer != null) {
                                // The prefix is stripped here, so "D:1234" becomes "1234". An ID
                                // with neither prefix becomes blank, and the check below skips the
                                // entry.
                                String strCustomerID = getCustomerID(newCustomer.getStringForKey("CustomerID"));
                                String strCustomerType = newCustomer.getStringForKey("CustomerType");
                                JArray newContacts = newCustomer.getArrayForKey("ContactList");
                                // Both preferences are read again for every entry. They are
                                // applied only to customers created in this request; customers
                                // already on the quote keep their own settings.
                                boolean bIncludeLamps = getIncludeLamps(ctx);
                                int nPriceLevel = getPriceLevel(ctx);

                                // Entries missing an ID or a type are ignored without error. A
                                // type other than the three handled below matches no branch and is
                                // ignored too.
                                if ( !NString.blank(strCustomerID) && !NString.blank(strCustomerType) ) {

                                    // Distributor entry: reuse the quote customer whose
                                    // distributor ID matches, otherwise add one. Then attach the
                                    // contacts, and report a row if either step changed something.
                                    if (NString.equals(strCustomerType, "Distributor")) {
                                        boolean bNewCustomer = false;
                                        boolean bAddedContact = false;

                                        // get the distributor
                                        CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), strCustomerID);
                                        // A distributor ID with no directory entry ends this entry
                                        // with no row.
                                        if (dist != null) {
                                            // Get the distributor customer.
                                            IQuoteCustomer qcAdd = null;
                                            // Linear search of the quote's customers; the first
                                            // one with the same distributor ID is used.
                                            for(IQuoteCustomer qc : qts.getCustomerList()){
                                                if( NString.equals(qc.getDistributorID(), dist.getDistributorID() )){
                                                    qcAdd = qc;
                                                    break;
                                                }
                                            }

                                            // Only a newly added customer receives the lamp and
                                            // price-level defaults. The price level is stored as
                                            // the customer's column, which getTotalPrice,
                                            // getTotalEarnings and getJCustomersTable later use to
                                            // select totals.
                                            if (qcAdd == null) {
                                                qcAdd = qts.addCustomer(dist);
                                                qcAdd.setIncludeLamps(bIncludeLamps);
                                                qcAdd.setColumn(nPriceLevel);
                                                bNewCustomer = true;
                                            }

                                            // Each contact in the list is tried in order. One with
                                            // a blank, malformed or unknown ContactID is skipped
                                            // without affecting the others.
                                            if (newContacts != null && newContacts.getSize() > 0) {
                                                for (int cIndex = 0; cIndex < newContacts.getSize(); cIndex++) {
                                                    JObject jContact = newContacts.getObject(cIndex);

                                                    if (!NString.blank(jContact.getStringForKey("ContactID"))) {

                                                        // For "C:ABC:42" these give DBID "ABC" and ID 42. A
                                                        // malformed key yields "" or -1, and the next check
                                                        // rejects it.
                                                        String strContactDBID = getContactDBID(jContact.getStringForKey("ContactID"));
                                                        int nContactID = getContactID(jContact.getStringForKey("ContactID"));

                                                        if (!NString.blank(strContactDBID) && nContactID != -1) {

                                                            CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(ctx.getUserContext(), strContactDBID, nContactID);
                                                            if (cnt != null) {

                                                                // The contact is attached first, and the customer's
                                                                // dirty flag is checked afterward. The contact is
                                                                // echoed in the response, and bAddedContact set,
                                                                // only when the customer reports itself dirty after
                                                                // the add.
                                                                qcAdd.addContact(cnt);

                                                                QuoteCustomer qc = (QuoteCustomer) qcAdd;
                                                                if (qc.isDirty()) {
                                                                    JObject jContactData = new JObject();
                                                                    jContactData.set("ContactID", cnt.getContactID());
                                                                    jContactData.set("ContactDBID", cnt.getDBID());
                                                                    jContactData.set("EMail", cnt.getEMail());
                                                                    jContactData.set("Phone", cnt.getPhoneNumber());
                                                                    jContactData.set("FullName", cnt.getFullName());
                                                                    jContactData.set("SalesUserID", cnt.getSalesUserID());

                                                                    String strContactSalesUserName = "";
                                                                    try {
                                                                        // A failed user lookup is logged and leaves the
                                                                        // sales user name blank, instead of aborting the
                                                                        // whole request through process's error path.
                                                                        CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), cnt.getSalesUserID());
                                                                        if (user != null) {
                                                                            strContactSalesUserName = user.getFullName();
                                                                        }
                                                                    } catch (Exception ex) {
                                                                        istad.util.Debug.log(ex);
                                                                    }

                                                                    jContactData.set("SalesUserFullName", strContactSalesUserName);
                                                                    jContactData.set("Type", "CustomerContact");
                                                                    jContactList.add(jContactData);
                                                                    bAddedContact = true;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            // Rows are produced only for customers that were
                                            // created or had a contact reported. Resubmitting an
                                            // existing customer with no reported contacts returns
                                            // nothing for it.
                                            if (bNewCustomer || bAddedContact) {
                                                // New customer or newly added contacts
                                                QuoteCustomer qc = (QuoteCustomer) qcAdd;
                                                JObject jCust = new JObject();
                                                jCust.set("CompanyName", qc.getCompanyName());
                                                // Type and ID are re-derived from the stored
                                                // customer. A non-blank distributor ID marks a
                                                // distributor; otherwise the representative ID is
                                                // sent with type Representative.
                                                if (!NString.blank(qc.getDistributorID())) {
                                                    jCust.set("CustomerID", qc.getDistributorID());
                                                    jCust.set("CustomerType", "Distributor");
                                                }
                                                else {
                                                    jCust.set("CustomerID", qc.getRepresentativeID());
                                                    jCust.set("CustomerType", "Representative");
                                                }
                                                jCust.set("IncludeLamps", NString.convertBooleanToString(qc.getIncludeLamps()));

                                                // Lot price and markup are sent as the plain text of
                                                // their BigDecimal, or blank when unset. For
                                                // example, a lot price of 1500.00 becomes "1500.00".
                                                String strLotPrice = "";
                                                if (qc.getLotPrice() != null) {
                                                    strLotPrice = "" + qc.getLotPrice();
                                                }

                                                jCust.set("LotPrice", strLotPrice);
                                                jCust.set("QuoteNotes", qc.getDBO().getQuoteNotes());
                                                jCust.set("QuoteINotes", qc.getDBO().getQuoteINotes());

                                                String strPriceLevel = "";
                                                // Price level codes 0 to 3 map to display names, so
                                                // 0 shows "Sell" and 2 shows "Level 2". Any other
                                                // value, including a negative one, gives a blank
                                                // label.
                                                if (qc.getDBO().getPriceLevel() > -1 && qc.getDBO().getPriceLevel() < 4){
                                                    switch (qc.getDBO().getPriceLevel()) {
                                                        case 0:
                                                            strPriceLevel = "Sell"; break;
                                                        case 1:
                                                            strPriceLevel = "Level 1"; break;
                                                        case 2:
                                                            strPriceLevel = "Level 2"; break;
                                                        case 3:
                                                            strPriceLevel = "Level 3"; break;
                                                    }
                                                }
                                                jCust.set("PriceLevel", strPriceLevel);

                                                String strMarkup = "";
                                                if (qc.getMarkup() != null) {
                                                    strMarkup = "" + qc.getMarkup();
                                                }

                                                jCust.set("Markup", strMarkup);
                                                jCust.set("Revision", qc.getRevision());
                                                // RevisionDate is sent formatted even for revision
                                                // 0, where RevisionAndDate instead says the quote
                                                // was not sent.
                                                jCust.set("RevisionDate", Styles.getInstance().DFormat(qc.getRevisionDate()));

                                                // Revision 0 means the quote was never sent.
                                                // Revision 3 reads "Revision 3 sent on " followed by
                                                // the date as formatted by Styles.DFormat.
                                                String strRevisionAndDate = "Quote not yet sent.";
                                                if (qc.getRevision() != 0) {
                                                    strRevisionAndDate = "Revision " + qc.getRevision() + " sent on " + Styles.getInstance().DFormat(qc.getRevisionDate());
                                                }

                                                // Status comes from getCustomerStatus. For a won
                                                // quote it can show a customer-customer's company
                                                // name rather than "Win".
                                                jCust.set("Status", getCustomerStatus(qc));
                                                jCust.set("RevisionAndDate", strRevisionAndDate);
                                                jCust.set("WinLoss", qc.getWinLoss());
                                                jCust.set("Committed", qc.getDBO().getCommitted());
                                                jCust.set("Type", "Customer");

                                                String strSoldName = "";
                                                String strSoldCity = "";
                                                String strSoldState = "";
                                                String strRole = "";
                                                String strSalesUser = "";
                                                String strSalesUserID = "";


                                                // The sold name falls back to the distributor name
                                                // when the sold name is blank. Role, city, state and
                                                // sales user ID are copied as stored.
                                                if (dist != null) {
                                                    strRole = dist.getRole();
                                                    strSalesUserID = dist.getSalesUserID();
                                                    strSoldCity = dist.getSoldCity();
                                                    strSoldState = dist.getSoldState();
                                                    if (!NString.blank(dist.getSoldName())) {
                                                        strSoldName = dist.getSoldName();
                                                    }
                                                    else {
                                                        strSoldName = dist.getDistributorName();
                                                    }

                                                    try {
                                                        CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), dist.getSalesUserID());
                                                        if (user != null) {
                                                            strSalesUser = user.getFullName();
                                                        }
                                                    } catch (Exception ex) {
                                                        istad.util.Debug.log(ex);
                                                    }
                                                }

                                                jCust.set("Role", strRole);
                                                jCust.set("SalesUserID", strSalesUserID);
                                                jCust.set("SalesUserFullName", strSalesUser);
                                                jCust.set("SoldName", strSoldName);
                                                jCust.set("SoldCity", strSoldCity);
                                                jCust.set("SoldState", strSoldState);

                                                // A customer row starts with an empty
                                                // customer-customer list. Its contact list carries
                                                // only the contacts reported in this request.
                                                JArray jCustList = new JArray();
                                                jCust.set("CustomerCustomerList", jCustList);
                                                jCust.set("CustomerContactList", jContactList);

                                                // A new totalizer is made for each customer. The
                                                // lamp flag and the customer's counts are set before
                                                // scan(), and the totals read below come from that
                                                // scan.
                                                QuoteTotalizer qt = new QuoteTotalizer(quote);
                                                qt.setLamp(qc.getIncludeLamps());
                                                qt.setQuoteCustomerCounts(qc.getCounts());
                                                qt.scan();

                                                // TotalPrice and TotalEarnings are read before
                                                // getJCustomersTable because that method reloads
                                                // this same totalizer with each customer-customer's
                                                // counts and rescans it. Reversing the order would
                                                // total the last child's counts instead of this
                                                // customer's.
                                                jCust.set("TotalPrice", getTotalPrice(qc, qt));
                                                jCust.set("TotalEarnings", getTotalEarnings(qc, qt));
                                                jCust.set("JCustomersTable", getJCustomersTable(ctx, qc, qt));
                                                jCust.set("ShowCounts", !qc.getCounts().isEmptyCountSet());
                                                jCust.set("NewCustomer", bNewCustomer);
                                                jCust.set("NewContacts", bAddedContact);
                                                // Dirty is false in every returned row. NewCustomer
                                                // and NewContacts say which change caused the row,
                                                // and ShowCounts is true when the customer's count
                                                // set is not empty.
                                                jCust.set("Dirty", false);

                                                jCustomers.add(jCust);
                                            }
                                        }
                                    }
                                    else if (NString.equals(strCustomerType, "Representative")) {
                                        boolean bNewRep = false;
                                        boolean bAddedContact = false;

                                        // get the rep
                                        CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(ctx.getUserContext(), strCustomerID);
                                        // A representative ID with no directory entry ends this
                                        // entry with no row.
                                        if (rep != null) {
                                            // Get the representative customer.
                                            IQuoteCustomer qcAdd = null;
                                            for(IQuoteCustomer qc : qts.getCustomerList()){
                                                if( NString.equals(qc.getRepresentativeID(), rep.getRepresentativeID() )){
                                                    qcAdd = qc;
                                                    break;
                                                }
                                            }

                                            // As for distributors, the lamp and price-level
                                            // defaults apply only when the customer is created
                                            // here.
                                            if (qcAdd == null) {
                                                qcAdd = qts.addCustomer(rep);
                                                qcAdd.setIncludeLamps(bIncludeLamps);
                                                qcAdd.setColumn(nPriceLevel);
                                                bNewRep = true;
                                            }

                                            // Contacts are handled exactly as for distributors:
                                            // each valid contact is attached and echoed only if
                                            // the customer is dirty afterward.
                                            if (newContacts != null && newContacts.getSize() > 0) {
                                                for (int cIndex = 0; cIndex < newContacts.getSize(); cIndex++) {
                                                    JObject jContact = newContacts.getObject(cIndex);

                                                    if (!NString.blank(jContact.getStringForKey("ContactID"))) {

                                                        String strContactDBID = getContactDBID(jContact.getStringForKey("ContactID"));
                                                        int nContactID = getContactID(jContact.getStringForKey("ContactID"));

                                                        if (!NString.blank(strContactDBID) && nContactID != -1) {

                                                            CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(ctx.getUserContext(), strContactDBID, nContactID);
                                                            if (cnt != null) {

                                                                qcAdd.addContact(cnt);

                                                                QuoteCustomer qc = (QuoteCustomer) qcAdd;
                                                                if (qc.isDirty()) {
                                                                    JObject jContactData = new JObject();
                                                                    jContactData.set("ContactID", cnt.getContactID());
                                                                    jContactData.set("ContactDBID", cnt.getDBID());
                                                                    jContactData.set("EMail", cnt.getEMail());
                                                                    jContactData.set("Phone", cnt.getPhoneNumber());
                                                                    jContactData.set("FullName", cnt.getFullName());
                                                                    jContactData.set("SalesUserID", cnt.getSalesUserID());

                                                                    String strContactSalesUserName = "";
                                                                    try {
                                                                        CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), cnt.getSalesUserID());
                                                                        if (user != null) {
                                                                            strContactSalesUserName = user.getFullName();
                                                                        }
                                                                    } catch (Exception ex) {
                                                                        istad.util.Debug.log(ex);
                                                                    }

                                                                    jContactData.set("SalesUserFullName", strContactSalesUserName);
                                                                    jContactData.set("Type", "CustomerContact");
                                                                    jContactList.add(jContactData);
                                                                    bAddedContact = true;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            // A row is built only when the representative was
                                            // added or gained a reported contact. Its fields match
                                            // the distributor row apart from the sold and sales
                                            // fields below.
                                            if (bNewRep || bAddedContact) {
                                                // New representative or newly added contacts
                                                QuoteCustomer qc = (QuoteCustomer) qcAdd;
                                                JObject jCust = new JObject();
                                                jCust.set("CompanyName", qc.getCompanyName());
                                                if (!NString.blank(qc.getDistributorID())) {
                                                    jCust.set("CustomerID", qc.getDistributorID());
                                                    jCust.set("CustomerType", "Distributor");
                                                }
                                                else {
                                                    jCust.set("CustomerID", qc.getRepresentativeID());
                                                    jCust.set("CustomerType", "Representative");
                                                }
                                                jCust.set("IncludeLamps", NString.convertBooleanToString(qc.getIncludeLamps()));

                                                String strLotPrice = "";
                                                if (qc.getLotPrice() != null) {
                                                    strLotPrice = "" + qc.getLotPrice();
                                                }

                                                jCust.set("LotPrice", strLotPrice);
                                                jCust.set("QuoteNotes", qc.getDBO().getQuoteNotes());
                                                jCust.set("QuoteINotes", qc.getDBO().getQuoteINotes());

                                                String strPriceLevel = "";
                                                if (qc.getDBO().getPriceLevel() > -1 && qc.getDBO().getPriceLevel() < 4){
                                                    switch (qc.getDBO().getPriceLevel()) {
                                                        case 0:
                                                            strPriceLevel = "Sell"; break;
                                                        case 1:
                                                            strPriceLevel = "Level 1"; break;
                                                        case 2:
                                                            strPriceLevel = "Level 2"; break;
                                                        case 3:
                                                            strPriceLevel = "Level 3"; break;
                                                    }
                                                }
                                                jCust.set("PriceLevel", strPriceLevel);

                                                String strMarkup = "";
                                                if (qc.getMarkup() != null) {
                                                    strMarkup = "" + qc.getMarkup();
                                                }

                                                jCust.set("Markup", strMarkup);
                                                jCust.set("Revision", qc.getRevision());
                                                jCust.set("RevisionDate", Styles.getInstance().DFormat(qc.getRevisionDate()));

                                                String strRevisionAndDate = "Quote not yet sent.";
                                                if (qc.getRevision() != 0) {
                                                    strRevisionAndDate = "Revision " + qc.getRevision() + " sent on " + Styles.getInstance().DFormat(qc.getRevisionDate());
                                                }

                                                jCust.set("Status", getCustomerStatus(qc));
                                                jCust.set("RevisionAndDate", strRevisionAndDate);
                                                jCust.set("WinLoss", qc.getWinLoss());
                                                jCust.set("Committed", qc.getDBO().getCommitted());
                                                jCust.set("Type", "Customer");

                                                String strSoldName = "";
                                                String strSoldCity = "";
                                                String strSoldState = "";
                                                String strRole = "";
                                                String strSalesUser = "";
                                                String strSalesUserID = "";

                                                // Role is a fixed marker text. Sold name, city and
                                                // state come from the representative's mailing
                                                // address, while SalesUserID and SalesUserFullName
                                                // stay blank in representative rows.
                                                if (rep != null) {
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

                                                JArray jCustList = new JArray();
                                                jCust.set("CustomerCustomerList", jCustList);
                                                jCust.set("CustomerContactList", jContactList);

                                                // Totals are read before getJCustomersTable here as
                                                // well, for the same reason as in the distributor
                                                // branch.
                                                QuoteTotalizer qt = new QuoteTotalizer(quote);
                                                qt.setLamp(qc.getIncludeLamps());
                                                qt.setQuoteCustomerCounts(qc.getCounts());
                                                qt.scan();

                                                jCust.set("TotalPrice", getTotalPrice(qc, qt));
                                                jCust.set("TotalEarnings", getTotalEarnings(qc, qt));
                                                jCust.set("JCustomersTable", getJCustomersTable(ctx, qc, qt));
                                                jCust.set("ShowCounts", !qc.getCounts().isEmptyCountSet());
                                                jCust.set("NewCustomer", bNewRep);
                                                jCust.set("NewContacts", bAddedContact);
                                                jCust.set("Dirty", false);

                                                jCustomers.add(jCust);
                                            }
                                        }
                                    }
                                    else if (NString.equals(strCustomerType, "Contractor")) {
                                        // With a selected customer, the contractor is added under that parent;
                                        // otherwise, when quoting direct, it is added as a distributor customer.
                                        JObject jParentCustomer = jData.getObjectForKey("SelectedCustomer");
                                        // With a SelectedCustomer, the parent is found by the
                                        // request's ID and Type. A blank ID, or a parent not on
                                        // the quote, ends the entry with no row.
                                        if (jParentCustomer != null) {
                                            String strParentID = jParentCustomer.getStringForKey("ID");
                                            String strParentType = jParentCustomer.getStringForKey("Type");

                                            IQuoteCustomer qcPar = null;

                                            if (!NString.blank(strParentID)) {
                                                // Each candidate is tested against the requested
                                                // parent type, so a distributor ID only matches
                                                // distributor customers and a representative ID only
                                                // matches representative customers.
                                                for(IQuoteCustomer qc : qts.getCustomerList()){
                                                	if( NString.equals( strParentType, "Distributor")
                                                			&& NString.equals(qc.getDistributorID(), strParentID )){

                                                        qcPar = qc;
                                                        break;
                                                    }
                                                	else if ( NString.equals( strParentType, "Representative")
                                                			&& NString.equals(qc.getRepresentativeID(), strParentID )
                                                			&& NString.equals(qc.getRepresentativeID(), strParentID )) {
                                                        qcPar = qc;
                                                        break;
                                                    }
                                                }

                                                if (qcPar != null) {
                                                    boolean bNewCustomer = false;
                                                    boolean bAddedContact = false;
                                                    QuoteCustomer qcParent = (QuoteCustomer) qcPar;

                                                    IQuoteCustomerCustomer qccAdd = null;
                                                    // The contractor is matched among the parent's
                                                    // existing customer-customers by distributor ID. The
                                                    // compared value is the parsed CustomerID, so its
                                                    // "D:" prefix has already been removed.
                                                    for(IQuoteCustomerCustomer qcc : qcParent.getCustomerList()){
                                                        if(NString.equals(qcc.getDistributorID(), strCustomerID) ){

                                                            qccAdd = qcc;
                                                            break;
                                                        }
                                                    }

                                                    if (qccAdd == null) {
                                                        // A new customer-customer is constructed from the
                                                        // transaction set, the parent and the parent's
                                                        // record, and identified by the contractor's ID.
                                                        qccAdd = new QuoteCustomerCustomer((QuoteTransactionSet) qts, qcParent, qcParent.getDBO(), strCustomerID);
                                                        bNewCustomer = true;
                                                    }

                                                    if (newContacts != null && newContacts.getSize() > 0) {

                                                        // A customer-customer carries a single contact
                                                        // (getContactDBID and getContactID), so only the
                                                        // last entry of ContactList is used, unlike the
                                                        // other branches.
                                                        JObject jContact = newContacts.getObject(newContacts.getSize() - 1);

                                                        if (!NString.blank(jContact.getStringForKey("ContactID"))) {
                                                            String strContactDBID = getContactDBID(jContact.getStringForKey("ContactID"));
                                                            int nContactID = getContactID(jContact.getStringForKey("ContactID"));

                                                            if (!NString.blank(strContactDBID) && nContactID != -1) {

                                                                CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(ctx.getUserContext(), strContactDBID, nContactID);
                                                                // The contact is applied and reported only when it
                                                                // differs from the current one in DBID or ID.
                                                                // Resending the same contact changes nothing and
                                                                // produces no contact row.
                                                                if (cnt != null && (!NString.equals(cnt.getDBID(), qccAdd.getContactDBID()) || cnt.getContactID() != qccAdd.getContactID())) {

                                                                    qccAdd.setContact(cnt.getDBID(), cnt.getContactID());
                                                                    JObject jContactData = new JObject();
                                                                    jContactData.set("ContactID", cnt.getContactID());
                                                                    jContactData.set("ContactDBID", cnt.getDBID());
                                                                    jContactData.set("EMail", cnt.getEMail());
                                                                    jContactData.set("Phone", cnt.getPhoneNumber());
                                                                    jContactData.set("FullName", cnt.getFullName());
                                                                    jContactData.set("SalesUserID", cnt.getSalesUserID());

                                                                    String strContactSalesUserName = "";
                                                                    try {
                                                                        CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), cnt.getSalesUserID());
                                                                        if (user != null) {
                                                                            strContactSalesUserName = user.getFullName();
                                                                        }
                                                                    } catch (Exception ex) {
                                                                        istad.util.Debug.log(ex);
                                                                    }
                                                                    jContactData.set("SalesUserFullName", strContactSalesUserName);
                                                                    jContactData.set("Type", "CustomerContact");
                                                                    jContactList.add(jContactData);
                                                                    bAddedContact = true;
                                                                }
                                                            }
                                                        }
                                                    }

                                                    // A row is built only when the contractor is new or
                                                    // its contact changed.
                                                    if (bNewCustomer || bAddedContact) {
                                                        JObject jCustCust = new JObject();
                                                        QuoteCustomerCustomer qcc = (QuoteCustomerCustomer) qccAdd;
                                                        jCustCust.set("CompanyName", qcc.getCompanyName());
                                                        jCustCust.set("CustomerID", qcc.getDistributorID());
                                                        jCustCust.set("Type", "CustomerCustomer");

                                                        // Parent ID and type are first taken from the stored
                                                        // parent, by the same
                                                        // distributor-else-representative rule used for
                                                        // customer rows.
                                                        if (!NString.blank(qcParent.getDistributorID())) {
                                                            jCustCust.set("ParentCustomerID", qcParent.getDistributorID());
                                                            jCustCust.set("ParentCustomerType", "Distributor");
                                                        }
                                                        else {
                                                            jCustCust.set("ParentCustomerID", qcParent.getRepresentativeID());
                                                            jCustCust.set("ParentCustomerType", "Representative");
                                                        }

                                                        String strSoldCustName = "";
                                                        String strSoldCustCity = "";
                                                        String strSoldCustState = "";
                                                        String strCustRole = "";
                                                        String strSalesCustUser = "";
                                                        String strSalesCustUserID = "";

                                                        // Role, sold name, city, state and sales user come
                                                        // from the directory entry for the contractor's ID.
                                                        // The sold-name fallback is the same as for
                                                        // distributors. With no entry they stay blank.
                                                        CHSC_DISTRIBUTORS custDist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), qcc.getDistributorID());
                                                        if (custDist != null) {
                                                            strCustRole = custDist.getRole();
                                                            strSalesCustUserID = custDist.getSalesUserID();
                                                            strSoldCustCity = custDist.getSoldCity();
                                                            strSoldCustState = custDist.getSoldState();
                                                            if (!NString.blank(custDist.getSoldName())) {
                                                                strSoldCustName = custDist.getSoldName();
                                                            }
                                                            else {
                                                                strSoldCustName = custDist.getDistributorName();
                                                            }

                                                            try {
                                                                CHSC_USERS custuser = CHSC_USERS.getUser(ctx.getUserContext(), custDist.getSalesUserID());
                                                                if (custuser != null) {
                                                                    strSalesCustUser = custuser.getFullName();
                                                                }
                                                            } catch (Exception ex) {
                                                                istad.util.Debug.log(ex);
                                                            }
                                                        }

                                                        jCustCust.set("Role", strCustRole);
                                                        jCustCust.set("SalesUserID", strSalesCustUserID);
                                                        jCustCust.set("SalesUserFullName", strSalesCustUser);
                                                        jCustCust.set("SoldName", strSoldCustName);
                                                        jCustCust.set("SoldCity", strSoldCustCity);
                                                        jCustCust.set("SoldState", strSoldCustState);
                                                        jCustCust.set("Status", getCustomerCustomerStatus(qcc));
                                                        jCustCust.set("WinLoss", qcc.getWinLoss());

                                                        // Totals use the contractor's own counts but the
                                                        // parent's lamp flag. getTotalPrice and
                                                        // getTotalEarnings receive the parent customer, so
                                                        // the parent's column, lot price and markup apply.
                                                        QuoteTotalizer cqt = new QuoteTotalizer(quote);
                                                        cqt.setLamp(qcc.getQuotingCustomer().getIncludeLamps());
                                                        cqt.setQuoteCustomerCounts(qcc.getCounts());
                                                        cqt.scan();
                                                        jCustCust.set("TotalPrice", getTotalPrice((QuoteCustomer)qcc.getQuotingCustomer(), cqt));
                                                        jCustCust.set("TotalEarnings", getTotalEarnings((QuoteCustomer)qcc.getQuotingCustomer(), cqt));
                                                        jCustCust.set("CustomerType", "CustomerCustomer");
                                                        // A contractor row carries its contact under
                                                        // CustomerCustomerContactList and has no
                                                        // JCustomersTable.
                                                        jCustCust.set("CustomerCustomerContactList", jContactList);
                                                        jCustCust.set("NewCustomer", bNewCustomer);
                                                        jCustCust.set("NewContacts", bAddedContact);
                                                        // These overwrite the parent fields set above, so
                                                        // the row carries the ID and Type exactly as given
                                                        // in SelectedCustomer.
                                                        jCustCust.set("ParentCustomerID", strParentID);
                                                        jCustCust.set("ParentCustomerType", strParentType);
                                                        jCustCust.set("ShowCounts", !qcc.getCounts().isEmptyCountSet());
                                                        jCustCust.set("Dirty", false);

                                                        jCustomers.add(jCustCust);
                                                    }
                                                }
                                            }
                                        }
                                        // Check if QuoteDirect
                                        else if (jData.getBooleanForKey("QuoteDirect")) {

                                            boolean bNewCustomer = false;
                                            boolean bAddedContact = false;

                                            // get the distributor
                                            CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), strCustomerID);
                                            if (dist != null) {
                                                // Get the distributor customer.
                                                IQuoteCustomer qcAdd = null;
                                                for(IQuoteCustomer qc : qts.getCustomerList()){
                                                    if( NString.equals(qc.getDistributorID(), dist.getDistributorID() )) {
                                                        qcAdd = qc;
                                                        break;
                                                    }
                                                }

                                                if (qcAdd == null) {
                                                    qcAdd = qts.addCustomer(dist);
                                                    qcAdd.setIncludeLamps(bIncludeLamps);
                                                    qcAdd.setColumn(nPriceLevel);
                                                    bNewCustomer = true;
                                                }

                                                if (newContacts != null && newContacts.getSize() > 0) {
                                                    for (int cIndex = 0; cIndex < newContacts.getSize(); cIndex++) {
                                                        JObject jContact = newContacts.getObject(cIndex);

                                                        if (!NString.blank(jContact.getStringForKey("ContactID"))) {

                                                            String strContactDBID = getContactDBID(jContact.getStringForKey("ContactID"));
                                                            int nContactID = getContactID(jContact.getStringForKey("ContactID"));

                                                            if (!NString.blank(strContactDBID) && nContactID != -1) {

                                                                CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(ctx.getUserContext(), strContactDBID, nContactID);
                                                                if (cnt != null) {

                                                                    qcAdd.addContact(cnt);

                                                                    QuoteCustomer qc = (QuoteCustomer) qcAdd;
                                                                    if (qc.isDirty()) {
                                                                        JObject jContactData = new JObject();
                                                                        jContactData.set("ContactID", cnt.getContactID());
                                                                        jContactData.set("ContactDBID", cnt.getDBID());
                                                                        jContactData.set("EMail", cnt.getEMail());
                                                                        jContactData.set("Phone", cnt.getPhoneNumber());
                                                                        jContactData.set("FullName", cnt.getFullName());
                                                                        jContactData.set("SalesUserID", cnt.getSalesUserID());

                                                                        String strContactSalesUserName = "";
                                                                        try {
                                                                            CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), cnt.getSalesUserID());
                                                                            if (user != null) {
                                                                                strContactSalesUserName = user.getFullName();
                                                                            }
                                                                        } catch (Exception ex) {
                                                                            istad.util.Debug.log(ex);
                                                                        }

                                                                        jContactData.set("SalesUserFullName", strContactSalesUserName);
                                                                        jContactData.set("Type", "CustomerContact");
                                                                        jContactList.add(jContactData);
                                                                        bAddedContact = true;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                // A row is built only on a change, with the same
                                                // fields as a distributor row.
                                                if (bNewCustomer || bAddedContact) {
                                                    // New customer or newly added contacts
                                                    QuoteCustomer qc = (QuoteCustomer) qcAdd;
                                                    JObject jCust = new JObject();
                                                    jCust.set("CompanyName", qc.getCompanyName());
                                                    if (!NString.blank(qc.getDistributorID())) {
                                                        jCust.set("CustomerID", qc.getDistributorID());
                                                        jCust.set("CustomerType", "Distributor");
                                                    }
                                                    else {
                                                        jCust.set("CustomerID", qc.getRepresentativeID());
                                                        jCust.set("CustomerType", "Representative");
                                                    }

                                                    jCust.set("IncludeLamps", NString.convertBooleanToString(qc.getIncludeLamps()));
                                                    String strLotPrice = "";
                                                    if (qc.getLotPrice() != null) {
                                                        strLotPrice = "" + qc.getLotPrice();
                                                    }
                                                    jCust.set("LotPrice", strLotPrice);
                                                    jCust.set("QuoteNotes", qc.getDBO().getQuoteNotes());
                                                    jCust.set("QuoteINotes", qc.getDBO().getQuoteINotes());

                                                    String strPriceLevel = "";
                                                    if (qc.getDBO().getPriceLevel() > -1 && qc.getDBO().getPriceLevel() < 4){
                                                        switch (qc.getDBO().getPriceLevel()) {
                                                            case 0:
                                                                strPriceLevel = "Sell"; break;
                                                            case 1:
                                                                strPriceLevel = "Level 1"; break;
                                                            case 2:
                                                                strPriceLevel = "Level 2"; break;
                                                            case 3:
                                                                strPriceLevel = "Level 3"; break;
                                                        }
                                                    }
                                                    jCust.set("PriceLevel", strPriceLevel);

                                                    String strMarkup = "";
                                                    if (qc.getMarkup() != null) {
                                                        strMarkup = "" + qc.getMarkup();
                                                    }

                                                    jCust.set("Markup", strMarkup);
                                                    jCust.set("Revision", qc.getRevision());
                                                    jCust.set("RevisionDate", Styles.getInstance().DFormat(qc.getRevisionDate()));

                                                    String strRevisionAndDate = "Quote not yet sent.";
                                                    if (qc.getRevision() != 0) {
                                                        strRevisionAndDate = "Revision " + qc.getRevision() + " sent on " + Styles.getInstance().DFormat(qc.getRevisionDate());
                                                    }

                                                    jCust.set("Status", getCustomerStatus(qc));
                                                    jCust.set("RevisionAndDate", strRevisionAndDate);
                                                    jCust.set("WinLoss", qc.getWinLoss());
                                                    jCust.set("Committed", qc.getDBO().getCommitted());
                                                    jCust.set("Type", "Customer");

                                                    String strSoldName = "";
                                                    String strSoldCity = "";
                                                    String strSoldState = "";
                                                    String strRole = "";
                                                    String strSalesUser = "";
                                                    String strSalesUserID = "";

                                                    if (dist != null) {
                                                        strRole = dist.getRole();
                                                        strSalesUserID = dist.getSalesUserID();
                                                        strSoldCity = dist.getSoldCity();
                                                        strSoldState = dist.getSoldState();
                                                        if (!NString.blank(dist.getSoldName())) {
                                                            strSoldName = dist.getSoldName();
                                                        }
                                                        else {
                                                            strSoldName = dist.getDistributorName();
                                                        }

                                                        try {
                                                            CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), dist.getSalesUserID());
                                                            if (user != null) {
                                                                strSalesUser = user.getFullName();
                                                            }
                                                        } catch (Exception ex) {
                                                            istad.util.Debug.log(ex);
                                                        }
                                                    }
                                                    jCust.set("Role", strRole);
                                                    jCust.set("SalesUserID", strSalesUserID);
                                                    jCust.set("SalesUserFullName", strSalesUser);
                                                    jCust.set("SoldName", strSoldName);
                                                    jCust.set("SoldCity", strSoldCity);
                                                    jCust.set("SoldState", strSoldState);

                                                    JArray jCustList = new JArray();
                                                    jCust.set("CustomerCustomerList", jCustList);
                                                    jCust.set("CustomerContactList", jContactList);

                                                    // Totals are read before the customers table is
                                                    // built, as in the distributor branch, because that
                                                    // table rescans this totalizer.
                                                    QuoteTotalizer qt = new QuoteTotalizer(quote);
                                                    qt.setLamp(qc.getIncludeLamps());
                                                    qt.setQuoteCustomerCounts(qc.getCounts());
                                                    qt.scan();

                                                    jCust.set("TotalPrice", getTotalPrice(qc, qt));
                                                    jCust.set("TotalEarnings", getTotalEarnings(qc, qt));
                                                    jCust.set("JCustomersTable", getJCustomersTable(ctx, qc, qt));
                                                    jCust.set("ShowCounts", !qc.getCounts().isEmptyCountSet());
                                                    jCust.set("NewCustomer", bNewCustomer);
                                                    jCust.set("NewContacts", bAddedContact);
                                                    jCust.set("Dirty", false);

                                                    jCustomers.add(jCust);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


        // return JObject response
        response.set("CustomerList", jCustomers);
        // rowcount equals the number of rows produced, not the number of payload entries.
        response.set("rowcount", jCustomers.getSize());

        return response;
    }

    /**
     * Reads the quote URI from the query parameter named by URI_KEY.
     */
    private String getURI(APIContext ctx){
        String strURI = getQueryParam(ctx, URI_KEY);
        return strURI;
    }

    /**
     * Formats the customer's total price for its column. A lot price takes precedence over markup
     * and only ever raises the total: with a computed total of 1200, a lot price of 1500 gives
     * 1500, while 900 leaves 1200. Without a lot price, a markup scales the total as described
     * below. An exception is logged, and whatever value bd holds at that point is formatted.
     */
    public String getTotalPrice(QuoteCustomer qc, QuoteTotalizer qt) {
        String strTotalPrice;
        BigDecimal bd = null;
        try {
            bd = qt.getTotalSellPrice(qc.getColumn());
            if (qc.hasLotPrice()) {
                if (BDMath.greaterThan(qc.getLotPrice(), bd)) {
                    bd = qc.getLotPrice();
                }

            }
            else if (qc.hasMarkup()) {
                // The markup value is read three ways. From 100 up it is a percentage multiplier,
                // so 125 gives 1.25. From 2 up to 100 it is a margin percentage, so 20 gives 1 /
                // (1 - 0.20) = 1.25. Below 2 it is used as the multiplier itself, so 1.5 gives
                // 1.5.
                BigDecimal bdMarkup = qc.getMarkup();
                double dMarkup = bdMarkup.doubleValue();
                if (dMarkup >= 100) {
                    dMarkup = dMarkup / 100.0;
                }
                else {
                    if (bdMarkup.doubleValue() >= 2) {
                        dMarkup = 1 / (1 - (dMarkup / 100));
                    }
                }
                // new BigDecimal(double) keeps the double's exact binary value, so a factor such
                // as 1 / (1 - 0.3) carries many digits into the multiplication.
                bdMarkup = new BigDecimal(dMarkup);
                bd = BDMath.multiply(bd, bdMarkup, 2);
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }

        strTotalPrice = norian.util.Styles.getInstance().CFormat(bd);

        return strTotalPrice;
    }

    /**
     * Earnings for the customer's column are read from the totalizer only when neither a lot price
     * nor a markup is set. With either one, the text "Spread money first." is returned instead. A
     * failure is logged and yields a blank string.
     */
    public String getTotalEarnings(QuoteCustomer qc, QuoteTotalizer qt) {
        String strTotalEarnings = "";
        try {
            if (!qc.hasLotPrice() && !qc.hasMarkup()) {
                BigDecimal bd = qt.getTotalEarnings(qc.getColumn());
                strTotalEarnings = norian.util.Styles.getInstance().CFormat(bd);
            }
            else {
                strTotalEarnings = "Spread money first.";
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }

        return strTotalEarnings;
    }

    /**
     * Builds a table with one row per customer-customer of qc: name, price, earnings and sales
     * user. The totalizer passed in is re-pointed at each child's counts and rescanned, so
     * afterward it describes the last child, and callers read the parent's totals first.
     */
    public JObject getJCustomersTable ( APIContext ctx, QuoteCustomer qc, QuoteTotalizer qt ) {

        JTableModel  jModel = new JTableModel();
        JObject jResponse = new JObject();

        try {
            for (IQuoteCustomerCustomer qcc : qc.getCustomerList()) {
                JTableModel.JTableModelRow row = jModel.newRow();
                row.addColumnValue("Name", qcc.getCompanyName(), false);
                qt.setQuoteCustomerCounts(qcc.getCounts());
                qt.scan();
                // Each child's price and earnings use the parent's column, so a child is priced at
                // the parent's level.
                row.addColumnValue("Price", norian.util.Styles.getInstance().CFormat(qt.getTotalSellPrice(qc.getColumn())), false);
                row.addColumnValue("Earnings", norian.util.Styles.getInstance().CFormat(qt.getTotalEarnings(qc.getColumn())), false);

                String strSalesUser = "";
                // The Sales column shows the sales user's full name when one is found and falls
                // back to the raw sales user ID. It stays blank when the child has no directory
                // entry.
                CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), qcc.getDistributorID());
                if (dist != null) {
                    strSalesUser = dist.getSalesUserID();
                    String str = CHSC_USERS.getUserFullName(ctx.getUserContext(), dist.getSalesUserID());
                    if (!StringExtras.isBlankNULL(str)) strSalesUser = str;
                }

                row.addColumnValue("Sales", strSalesUser, false);
                jModel.addRow(row);
            }
            // The model's JSON replaces the empty default only after every row is built. An
            // exception in any row leaves an empty JObject.
            jResponse = new JObject(jModel.getJSON());
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }

        return jResponse;
    }

    /**
     * Maps the customer's status code to display text. "W" shows the company name of the first
     * customer-customer whose WinLoss is 1, or "Win" if there is none. "L" shows "Lost". Null,
     * empty or any other code gives a blank.
     */
    public String getCustomerStatus(QuoteCustomer qc) {
        String strStatus = "";
        String strQCStatus = qc.getDBO().getStatus();
        if (strQCStatus != null) {
            switch(strQCStatus) {
                case "W":
                    try {
                        // A won quote shows the name of the first winning customer's customer
                        for (IQuoteCustomerCustomer quoteCC : qc.getCustomerList()) {
                            if (quoteCC.getWinLoss() == 1) {
                                strStatus = quoteCC.getCompanyName();
                                break;
                            }
                        }
                    }
                    catch (Exception ex) {
                        Debug.getInstance().log(ex);
                    }
                    if (NString.blank(strStatus)) {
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
     * The same mapping for a customer-customer, read from its QDS record. Here the lost code is
     * "N" rather than "L", and a win always shows plain "Win".
     */
    public String getCustomerCustomerStatus(QuoteCustomerCustomer qcc) {
        String strStatus = "";
        String strQCCStatus = qcc.getQDS().getStatus();
        if (strQCCStatus != null) {
            switch(strQCCStatus) {
                case "W":
                    strStatus = "Win";
                    break;
                case "N":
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
     * The payload arrives URL-encoded in the query string and is decoded before it is parsed. Any
     * exception from decoding or parsing propagates to process, which reports the error.
     */
    private JObject getNewCustomerData(APIContext  ctx) throws Exception {
        String strData = getQueryParam(ctx, CUST_KEY);
        return new JObject(Internet.url_decode(strData));
    }

    /**
     * Sets the lamp default for new customers from the QUOTE_QUOTE_LAMPS preference: "Y" gives
     * true and "N" gives false. A missing preference, a blank or other value, or a failed lookup
     * keeps the default true.
     */
    public boolean getIncludeLamps(APIContext ctx) {
        boolean bIncludeLamps = true;
        try {
            CHSC_PREFERENCES prefIncludeLamps = CHSC_PREFERENCES.getPreference(ctx.getConnection(), "QUOTE_QUOTE_LAMPS");
            if (prefIncludeLamps != null) {
                String strV = prefIncludeLamps.getVarValue();
                if (!NString.blank(strV)) {
                    if (NString.equals(strV, "Y")) {
                        bIncludeLamps = true;
                    }
                    else if (NString.equals(strV, "N")) {
                        bIncludeLamps = false;
                    }
                }
            }
        }
        catch(Exception ex) {
            Debug.getInstance().log(ex);
        }

        return bIncludeLamps;
    }

    /**
     * Sets the price-level default for new customers from QUOTE_DEFAULT_LEVEL, parsed as an
     * integer, so "2" gives 2. A missing or blank preference keeps 0. A non-numeric value throws
     * NumberFormatException inside the try, which is logged and also leaves 0.
     */
    public int getPriceLevel(APIContext ctx) {
        int priceLevel = 0;
        try {
            CHSC_PREFERENCES prefPriceLevel = CHSC_PREFERENCES.getPreference(ctx.getConnection(), "QUOTE_DEFAULT_LEVEL");
            if (prefPriceLevel != null) {
                String strV = prefPriceLevel.getVarValue();
                if (!NString.blank(strV)) {
                    priceLevel = Integer.parseInt(strV);
                }
            }
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
        }

        return priceLevel;
    }

    /**
     * Strips a "D:" or "R:" prefix, so "R:77" gives "77". Any other prefix gives a blank, which
     * getCustomers treats as an entry to skip. Because split is used, text after a second copy of
     * the prefix is dropped: "D:AD:B" gives "A". Nothing is caught here, so an exception reaches
     * process.
     */
    public String getCustomerID(String strID) {
        String strCustomerID = "";
        if (strID.startsWith("D:")) {
            strCustomerID = strID.split("D:")[1];
        }
        else if (strID.startsWith("R:")) {
            strCustomerID = strID.split("R:")[1];
        }

        return strCustomerID;
    }

    /**
     * Parses the numeric part of a contact key "C:<dbid>:<id>", so "C:ABC:42" gives 42. A key
     * without the "C:" prefix returns -1. A key with fewer than three parts or a non-numeric ID
     * throws inside the try, is logged, and also returns -1, which callers treat as invalid.
     */
    public int getContactID(String strID) {
        int nContactID = -1;
        try {
            if (strID.startsWith("C:")) {
                nContactID = Integer.valueOf(strID.split(":")[2]);
            }
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
        }

        return nContactID;
    }

    /**
     * Returns the DBID part of the same key, so "C:ABC:42" gives "ABC", and a key without the
     * prefix or with only "C:" gives a blank. Together with getContactID it supplies both values
     * CHSC_CONTACTS_Factory needs to load a contact.
     */
    public String getContactDBID(String strID) {
        String strCustomerDBID = "";
        try {
            if (strID.startsWith("C:")) {
                strCustomerDBID = strID.split(":")[1];
            }
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
        }

        return strCustomerDBID;
    }
}
