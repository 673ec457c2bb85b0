/*
 * Builds the draft email messages for sending a quote and returns them as JSON. process loads the
 * quote and its transaction set from the request, gathers the chosen recipients and the quote
 * lines of the selected options into one list of database objects, and hands that list to
 * PrintUtilities with the print flavor, print options and attachment type to make the messages. It
 * then caches the messages' attachments under the user's ID, adds sales users as CC, appends the
 * user's signature and serialises the result under "messages". getFromQuote,
 * getSelectedQuoteOptions and getOptionFromArray split the quote rows into option groups and pick
 * the ones the request names.
 */
package ingen.oasis.projects.awi.editor.email.api;

import ingen.oasis.core.awi.nww.api.SendMessageAttachmentCache;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;
import ingen.oasis.projects.awi.editor.email.model.ContactJsonArray;
import ingen.oasis.projects.awi.editor.email.model.DistributorJsonArray;
import ingen.oasis.projects.awi.editor.email.model.QuoteContractorJsonArray;
import ingen.oasis.projects.awi.editor.email.model.QuoteJson;
import ingen.oasis.projects.awi.editor.email.model.QuoteManufacturerJsonArray;
import ingen.oasis.projects.awi.editor.email.model.QuotePrintOptionsJson;
import ingen.oasis.projects.awi.editor.model.BOM_group;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTELINE;
import ingen.oasis.quotes2.print.flavors.IPrintFlavor;
import ingen.oasis.quotes2.print.flavors.OfficeCopy;
import ingen.oasis.quotes2.print.flavors.PrintFlavorFactory;
import ingen.oasis.quotes2.print.util.PrintUtilities;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.CHSC_USERPREFERENCES;
import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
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
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetSendMessages extends BaseAxiosApi{

    /**
     * Keys read from the request body, except ERROR_RESPONSE_KEY and MESSAGE_RESPONSE_KEY, which
     * are written into the response object qs.
     */
    private final String QUOTE_KEY = "quote";
    private final String CUSTOMERS_KEY = "customers";
    private final String CONTRACTORS_KEY = "contractors";
    private final String CONTACTS_KEY = "contacts";
    private final String MANUFACTURERS_KEY = "manufacturers";
    private final String OPTIONS_KEY = "options";
    private final String PRINT_OPTIONS = "printOptions";
    private final String ATTACHMNET_TYPE_KEY = "attachmentType";
    private final String PRINT_FLAVOR = "printFlavor";
    private final String IS_DRAFT_KEY = "isDraft";
    private final String MESSAGE_RESPONSE_KEY = "messages";
    private final String ERROR_RESPONSE_KEY = "error";

    public JObject process(APIContext ctx, IMonitor mon, JObject qs, JObject data, MimeMessage m) throws Exception {

        // Every key below is read from the object getRequest returns, so data must be replaced
        // before the first lookup.
        data = getRequest(data);

        CHSC_QUOTE quote = getQuote(ctx.getUserContext(), data);
        // A missing quote or an unknown flavor ends the request early with an "error" entry in qs
        // and no messages.
        if (quote == null) {
            qs.set(ERROR_RESPONSE_KEY, "Could not find quote");
            return qs;
        }

        String printFlavorKey = data.getStringForKey(PRINT_FLAVOR);
        // The same flavor key is passed to the JSON serialiser at the end, so it also labels the
        // returned messages.
        IPrintFlavor printFlavor = PrintFlavorFactory.getInstance().getFlavor(printFlavorKey);
        if (printFlavor == null) {
            qs.set(ERROR_RESPONSE_KEY, "Didn't specify print flavor");
            return qs;
        }


        // The cast needs the factory to return the concrete QuoteTransactionSet, which
        // getSelectedQuoteOptions and the manufacturer lookup take; any other implementation
        // throws ClassCastException here.
        QuoteTransactionSet quoteTransactionSet = (QuoteTransactionSet) getQuoteTransactionSet(ctx.getUserContext(), quote);
        // Holds the recipients (customers, contacts, contractors, manufacturers) followed by the
        // selected quote lines; whether it is empty decides below which kind of message is made.
        Vector<DBObject> dbObjects = new Vector<>();

        // Recipient arrays are read with getOrCreateArrayForKey, like the options array below,
        // rather than with a plain lookup.
        DistributorJsonArray quoteCustomers = new DistributorJsonArray(data.getOrCreateArrayForKey(CUSTOMERS_KEY));
        List<CHSC_QUOTEDISTRIBUTOR> customers = quoteCustomers.getDbos(ctx.getUserContext(), quote);
        dbObjects.addAll(customers);

        ContactJsonArray quoteContacts = new ContactJsonArray(data.getOrCreateArrayForKey(CONTACTS_KEY));
        dbObjects.addAll(quoteContacts.getDbos(ctx.getUserContext(), quote));

        QuoteContractorJsonArray quoteContractors = new QuoteContractorJsonArray(data.getOrCreateArrayForKey(CONTRACTORS_KEY));
        dbObjects.addAll(quoteContractors.getDbos(ctx.getUserContext(), quote));

        QuoteManufacturerJsonArray quoteManufacturers = new QuoteManufacturerJsonArray(data.getOrCreateArrayForKey(MANUFACTURERS_KEY));
        dbObjects.addAll(quoteManufacturers.getDbos(ctx.getUserContext(), quoteTransactionSet));

        JArray selectedOptions = data.getOrCreateArrayForKey(OPTIONS_KEY);

        // A selected group holds the rows under an option header but not the header row itself, so
        // the header's quote line is looked up by the group's ID, which is its line UID, and added
        // before the group's rows.
        ArrayList<BOM_group> quoteBOM = getSelectedQuoteOptions( quoteTransactionSet, selectedOptions );
        if (!quoteBOM.isEmpty()) {
            for (BOM_group g : quoteBOM) {
                IQuoteTransactionSetRow optionRow = null;
                optionRow = quoteTransactionSet.getRowByLineUID(g.getID());
                // A missing row or a row without a quote line is skipped rather than added.
                if (optionRow != null && optionRow.getQuoteLine() != null) {
                    dbObjects.add((QUOTELINE) optionRow.getQuoteLine());
                }

                if (g.getRows() != null && !g.getRows().isEmpty()) {
                    for (IQuoteTransactionSetRow row : g.getRows()) {
                        dbObjects.add((QUOTELINE) row.getQuoteLine());
                    }
                }
            }
        }

        boolean isDraft = isDraft(data);
        String printOptions = getPrintOptions(ctx.getUserContext(), data, isDraft);
        String attachmentType = getAttachmentType(data.getStringForKey(ATTACHMNET_TYPE_KEY));
        List<IMessage> messages = new ArrayList<>();

        // Three cases: nothing collected gives one message for the quote alone; the OfficeCopy
        // flavor gives one message even when recipients were chosen; any other flavor lets
        // PrintUtilities.getMesages build the list from dbObjects. The two single-message calls
        // differ only in their last argument.
        if (dbObjects.isEmpty()) {
            IMessage message = PrintUtilities.newMessage(
                    ctx.getUserContext(),
                    null,
                    quoteTransactionSet,
                    printFlavor,
                    quote,
                    printOptions,
                    attachmentType,
                    null,
                    null,
                    null,
                    false,
                    null,
                    true
            );
            messages.add(message);
        }
        else if (printFlavor instanceof OfficeCopy) {
            messages.add(PrintUtilities.newMessage(
                    ctx.getUserContext(),
                    null,
                    quoteTransactionSet,
                    printFlavor,
                    quote,
                    printOptions,
                    attachmentType,
                    null,
                    null,
                    null,
                    false,
                    null,
                    false
            ));
        }
        else {
            messages.addAll(
                    PrintUtilities.getMesages(
                            ctx.getUserContext(),
                            printFlavor,
                            dbObjects,
                            quote,
                            quoteTransactionSet,
                            printOptions,
                            attachmentType,
                            isDraft,
                            true
                    )
            );
        }

        CHSC_USERS currentUser = ctx.getUserContext().getUser();
        currentUser.setContext(ctx.getUserContext());

        // Attachments are cached under the user's ID before the CC and signature steps change the
        // messages.
        SendMessageAttachmentCache.getInstance().setAttachments(currentUser.getUserID(), messages);

        setSalesAccountCc(messages, quoteTransactionSet, ctx);

        CHSC_USERPREFERENCES signature = CHSC_USERPREFERENCES.getPreference(
                ctx.getConnection(),
                ctx.getUserContext().getUserID(),
                "istad_swing_Message_Signature"
        );

        // The signature follows four line breaks and is added only to messages whose content is a
        // String; other content is left unsigned.
        if (signature != null && !NString.blank(signature.getVarValue())) {
            for (IMessage message : messages) {
                if (message.getContent(false) instanceof String) {
                    message.setContent(
                            message.getContentType(),
                            message.getContent(false) + "\n\n\n\n" + signature.getVarValue()
                    );
                }
            }
        }

        URICreator urc = new URICreator(quote);
        EmailMessageJsonArray messageJsonArray = new EmailMessageJsonArray();
        // The quote's URI and the flavor key are written into the JSON alongside the messages.
        messageJsonArray.setJson(messages, urc.getURI(), printFlavorKey, false);

        qs.set(MESSAGE_RESPONSE_KEY, messageJsonArray.getJson());
        return qs;
    }

    /**
     * Adds CC recipients to each message from two sources, each behind its own preference: every
     * sales account credited on the quote whose user has an email, then the sales user of the
     * first To recipient's distributor. The set hs is rebuilt per message, so a user already added
     * from the credits is not copied twice by the distributor step; accounts whose user has no
     * email are not recorded in it.
     */
    private void setSalesAccountCc(List<IMessage> messages, IQuoteTransactionSet quoteTransactionSet, APIContext ctx) throws Exception {

        for (IMessage message : messages) {
            HashSet<String> hs = new HashSet<>();
            if (CHSC_PREFERENCES.getPreference("quotes2.CCsales", true)) {

                for (ISalesAccountCredit sac : quoteTransactionSet.getSalesAccounts(quoteTransactionSet.getQuote())) {
                    // An account credited more than once is copied only on its first credit that
                    // resolves to a user with an email.
                    if (hs.contains(sac.getAccountID())) {
                        continue;
                    }

                    CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), sac.getAccountID());

                    if (user != null && !StringExtras.isBlankNULL(user.getEMail())) {
                        message.addCC(user);
                        hs.add(sac.getAccountID());
                    }
                }
            }

            if (message.getToList().size() > 0 && CHSC_PREFERENCES.getPreference("quotes2.CCsales_customer", true)) {
                CHSC_DISTRIBUTORS dist = null;

                // Only the first To entry is checked: a contact is mapped to its distributor, and
                // if that yields none and the entry is itself a distributor it is used directly.
                // Example: To = [a contact of distributor D], where D's sales user S is already
                // credited on the quote, gives no second CC for S.
                if (message.getToList().get(0) instanceof CHSC_CONTACTS) {
                    CHSC_CONTACTS cnts = (CHSC_CONTACTS) message.getToList().get(0);
                    dist = cnts.getDistributor(ctx.getUserContext());
                }

                if (dist == null && message.getToList().get(0) instanceof CHSC_DISTRIBUTORS) {
                    dist = (CHSC_DISTRIBUTORS) message.getToList().get(0);
                }

                if (dist != null && !hs.contains(dist.getSalesUserID())) {
                    CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), dist.getSalesUserID());
                    if (user != null && !StringExtras.isBlankNULL(user.getEMail())) {
                        message.addCC(user);
                    }
                }
            }
        }
    }

    private CHSC_QUOTE getQuote(UserContext context, JObject data) throws SQLException {
        // The quote is resolved from the "quote" object of the request; QuoteJson decides whether
        // a matching quote exists, and null leads to the early error in process.
        QuoteJson quoteJson = new QuoteJson(data.getOrCreateObjectForKey(QUOTE_KEY));
        return quoteJson.getQuote(context);
    }

    private String getPrintOptions(UserContext userContext, JObject data, boolean isDraft) {
        QuotePrintOptionsJson quotePrintOptions = new QuotePrintOptionsJson(data.getOrCreateObjectForKey(PRINT_OPTIONS));
        // The options string depends on isDraft, so the draft flag is read in process before this
        // call.
        return quotePrintOptions.getOptionsString(isDraft);
    }

    private IQuoteTransactionSet getQuoteTransactionSet(UserContext userContext, CHSC_QUOTE quote) throws Exception {
        // Loads the transaction set by the quote's database ID and quote ID; the first argument is
        // passed as null.
        return QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null, userContext, quote.getDBID(), quote.getQuoteID());
    }

    private boolean isDraft(JObject data) {
        return data.getBooleanForKey(IS_DRAFT_KEY);
    }

    /**
     * Maps the requested attachment type to a prefix: "excel", in any case and with surrounding
     * spaces ignored, gives "SendMessageEXCEL:", while "pdf" and every other value give
     * "SendMessage:". Example: " Excel " becomes "excel" and picks the Excel prefix.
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
     * Returns copies of the quote's option groups whose ID appears as "id" in the requested
     * options, in quote order rather than request order. Each copy keeps the name, ID and rows but
     * starts with the default shown flag; a null options array gives an empty list. Example:
     * options [{"id":42}] return only the group headed by line UID 42.
     */
    public ArrayList<BOM_group> getSelectedQuoteOptions(QuoteTransactionSet qSet, JArray jQuoteOptions) throws Exception {

        ArrayList<BOM_group> alOptions = new ArrayList<BOM_group>();

        ArrayList<BOM_group> bomGroups = getFromQuote(qSet);
        if ( jQuoteOptions != null ) {

            for ( BOM_group group : bomGroups ) {
                JObject jOption = getOptionFromArray(jQuoteOptions, group.getID());
                if ( jOption != null) {
                    BOM_group g = new BOM_group(group.getTransactionSet());
                    g.setName(group.getName());
                    g.setID(group.getID());
                    for ( IQuoteTransactionSetRow row : group.getRows() ) {
                        g.add(row);
                    }
                    alOptions.add(g);
                }
            }
        }
        return alOptions;

    }

    /**
     * Linear search that returns the first object whose "id" equals nID, or null when none does.
     */
    public JObject getOptionFromArray(JArray jAllOptions, int nID ) {

        for (int i = 0; i < jAllOptions.getSize(); i++ ) {
            JObject jOption = jAllOptions.getObject(i);
            if (jOption.getIntegerForKey("id") == nID) {
                return jOption;
            }
        }
        return null;
    }

    /**
     * Splits the quote's rows into groups in one pass, skipping blank rows. Rows before the first
     * option header go into one "Anonymous Option" group with no ID set; each option header starts
     * a new group named "OPTION" plus its part number and keyed by its line UID, and the
     * non-option rows after it join that group. Example: rows A, option "X", B, C, lost option
     * with blank part, D give "Anonymous Option"[A], "OPTION X"[B, C] and "OPTION(lost)"[D], the
     * last one hidden.
     */
    public ArrayList<BOM_group> getFromQuote(QuoteTransactionSet qSet) throws Exception {
        ArrayList<BOM_group> alQuoteLines = new ArrayList<BOM_group>();
        BOM_group g = null;

        for (IQuoteTransactionSetRow row : qSet.getRows()) {
            if (row.isBlank()) {
                continue;
            }

            if (g == null && !row.isOptionAny()) {
                // anonymous option
                g = new BOM_group(qSet);
                g.setName("Anonymous Option");
                g.setShown(true);
                g.add(row);

                alQuoteLines.add(g);
                continue;
            } else if (row.isOptionAny()) {
                // The header row is not added to its own group; it only supplies the label and ID.
                String strOption = row.getPartNumber();

                if (NString.blank(strOption)) {
                    strOption = "OPTION";
                } else {
                    strOption = "OPTION " + strOption;
                }

                g = new BOM_group(qSet);
                g.setName(strOption);
                g.setID(row.getLineUID());

                // Abandoned and lost options are hidden, while a won option keeps its default
                // shown flag; each suffix follows the name with no space.
                if (row.isOptionAbandoned()) {
                    g.setName(strOption + "(abandoned)");
                    g.setShown(false);
                } else if (row.isOptionLost()) {
                    g.setName(strOption + "(lost)");
                    g.setShown(false);
                } else if (row.isOptionWin()) {
                    g.setName(strOption + "(WIN)");
                }

                alQuoteLines.add(g);
                continue;
            } else if (!row.isOptionAny()) {
                // g is set here, because a first non-option row always creates the anonymous group
                // in the branch above.
                g.add(row);
            }
        }

        return alQuoteLines;
    }

}
