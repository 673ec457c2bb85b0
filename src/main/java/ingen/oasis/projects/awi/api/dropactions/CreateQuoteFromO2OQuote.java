package ingen.oasis.projects.awi.api.dropactions;

import ingen.oasis.core.awi.api.dropactions.IDropAction;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.ObjectTypeRegistry;
import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.IDocumentFactory;
import ingen.oasis.o2o.IMapper;
import ingen.oasis.o2o.IParty;
import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.IQuoteBreakout;
import ingen.oasis.o2o.IQuoteBreakoutLine;
import ingen.oasis.o2o.IQuoteBreakoutManufacturer;
import ingen.oasis.o2o.IQuoteLine;
import ingen.oasis.o2o.Routines;
import ingen.oasis.o2o.interapp.PATDropTranslator;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.CHSC_PROJECT_ALIAS;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTECONTACT;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTE_COMMISSIONOPPORTUNITY;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.supervisor.CHSC_COMMISSION_OPPORTUNITY;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;

import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

/**
 * <p>Title: CreateQuoteFromO2OQuote</p>
 *
 * <p>Description:
 * Processes a dropped O2O Quote or Quote Breakout file.
 * O2OZ files are read compressed, PDF files are translated, and any other
 * file is read as plain XML.
 *
 * A project, a bid package and a quote are created.
 * The Project Name, Bid Date, Location and Notes are set from the O2O.
 * An alias for each project name stored in the O2O is added to the project.
 *
 * A single quote line is added with quantity code I, and a part number
 * indicating the O2O quote number.
 * Next, a quote line is added for each line on the O2O.
 * A catalog number from the O2O is used as the part number of the quote line.
 * Notes are copied over as line notes.  The manufacturer number in the O2O is
 * used to identify the manufacturer.
 *
 * Sell prices are copied as distributor prices. For a quote, the cost and
 * lead time are copied as well, and commission rates are copied to the CHS
 * quote if there is a specified commission rate in the O2O.
 *
 * If the sending customer is a representative, their name is tied to the quote.
 * If this sending customer is a distributor, their name is tied to the quote.
 * </p>
 */
public class CreateQuoteFromO2OQuote implements IDropAction {
    /**
     * Handles one dropped file and always returns the given response with "Processed" set;
     * "QuoteURI" is added only when a quote object was built. Only the first file in the list is
     * read, and any others are ignored.
     */
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, String strURI, ArrayList<File> files) throws Exception {
        boolean                        bProcessed = false;
        if ((files != null) && !files.isEmpty()) {
            File                     file = files.get(0);
            String                   strXML = "";
            IDocument                doc = null;

            // The extension test is case-insensitive because the name is upper-cased first, so
            // "quote.o2oz" and "QUOTE.O2OZ" both take the compressed path.
            if (file.getName().toUpperCase().endsWith(".O2OZ")) {
                strXML = istad.io.File.getStringZ(file);
            } else if (file.getName().toUpperCase().endsWith(".PDF")) {
                PATDropTranslator    patTranslator = new PATDropTranslator();
                // The translator is handed the file directly, and its result is used only if it is
                // an IDocument; anything else leaves doc null, and since strXML stays empty for a
                // PDF, nothing is processed.
                Object               obj = patTranslator.translate(ctx.getUserContext(), null, file);

                if ((obj != null) && (obj instanceof IDocument)) {
                    doc = (IDocument) obj;
                }
            } else {
                // The bytes are decoded with the platform default charset, so non-ASCII text in
                // the XML depends on the JVM's default encoding.
                strXML = new String(istad.io.File.getBytes(file));
            }

            IDocumentFactory fact = Routines.getDocumentFactory();

            // A document already produced by the PDF translator takes priority; XML parsing is
            // attempted only when there is no document and the text is not blank, so an empty file
            // yields Processed=false.
            if ((doc == null) && !NString.isBlank(strXML)) {
                doc = fact.createDocumentFromXML(strXML);
            }

            if (doc != null) {
                CHSC_QUOTE               quote = null;
                IMapper                  mapper = Routines.getMapper();

                // The quote and breakout branches build the same project, bid package and quote
                // skeleton, so a change to one branch usually needs the same change in the other.
                if (doc instanceof IQuote) {
                    // Quote
                    IQuote                   qo2o = (IQuote) doc;

                    // Every CHS object we are building will be in this list
                    ArrayList<DBObject>      vDBO = new ArrayList<DBObject>();

                    /*
                     * First create a project.  Project name comes from O2O
                     */
                    String                   strProjectName = qo2o.getProjectName();

                    // Remove the " - Initial Phase" text from the project name
                    String STR_QUOTEPACKAGESUFFIX = " - Initial Phase";

                    // Every occurrence of the suffix is removed, not just a trailing one, so "Main
                    // - Initial Phase" becomes "Main" and the stripped name is used for both the
                    // project and the quote.
                    strProjectName = StringExtras.replace(strProjectName, STR_QUOTEPACKAGESUFFIX, "");

                    // First PROJECT
                    CHSC_PROJECT             proj = new CHSC_PROJECT(ctx.getUserContext());

                    proj.setProjectName(strProjectName);
                    // The list order is the save order in saveAll, so the project goes in before
                    // the bid package and the quote that refer to it.
                    vDBO.add(proj);

                    // Then BIDPACKAGE
                    CHSC_PROJECTBIDPACKAGE   phase = new CHSC_PROJECTBIDPACKAGE(proj, ctx.getUserContext());
                    vDBO.add(phase);

                    // Then QUOTE
                    quote = (CHSC_QUOTE_Factory.getInstance().newCHSC_QUOTE(ctx.getUserContext()));
                    // The quote's parent keys are copied from the bid package before anything is
                    // saved, so they hold whatever the bid package reports at this point; the
                    // quote is also saved again last in saveAll.
                    quote.setParentType(12);
                    quote.setParentDBID(phase.getDBID());
                    quote.setParentID(phase.getProjectID());
                    quote.setParentSubID(phase.getPackageID());
                    quote.setProjectBid();
                    quote.setProject(strProjectName);
                    quote.setBidName("Imported");
                    vDBO.add(quote);

                    /*
                     * And populate quote items
                     */
                    quote.setLocation(qo2o.getLocationCity());
                    quote.setLocationState(qo2o.getLocationState());
                    quote.setBidDate(qo2o.getBidDate());
                    quote.setQuoteNotes(qo2o.getNotes());

                    /*
                     * Merge project name aliases
                     */
                    mergeAliasList(ctx.getUserContext(), vDBO, qo2o, quote);

                    /*
                     * Find Representative / Distributor
                     */
                    String                   strRepresentativeID = null;

                    // Only one of the two paths runs, so a quote is tied to either a
                    // representative or a distributor, never both, and strRepresentativeID stays
                    // null on the distributor path.
                    if (qo2o.isFromRepresentative()) // This a representative
                    {
                        // A blank or unmapped sender ID means no representative is linked, and it
                        // also turns off the commission copy further down.
                        strRepresentativeID = mapper.getRepresentativeID(ctx.getUserContext(), qo2o.getFromDBID(), qo2o.getFrom());

                        if (!NString.isBlank(strRepresentativeID)) {
                            /*
                             * Find representative
                             */
                            CHSC_REPRESENTATIVES     rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(ctx.getUserContext(), strRepresentativeID);

                            if (rep != null) {
                                // A representative link is added only if the quote does not
                                // already have one for this ID, which keeps the same
                                // representative from being added twice.
                                CHSC_QUOTEDISTRIBUTOR    qd = CHSC_QUOTEDISTRIBUTOR.getQuoteRepresentative(ctx.getUserContext().getAnyConnection(), quote, strRepresentativeID);

                                if (qd == null) {
                                    qd = new CHSC_QUOTEDISTRIBUTOR(quote);
                                    qd.setRepresentativeID(rep.getRepresentativeID());

                                    vDBO.add(qd);
                                }
                            }
                        }
                    } else {
                        /*
                         * Create a distributor record
                         */
                        String                   strDisributorID = mapper.getCustomerID(ctx.getUserContext(), qo2o.getFromDBID(), qo2o.getFrom());

                        if (!NString.isBlank(strDisributorID)) {
                            CHSC_DISTRIBUTORS        dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), strDisributorID);

                            if (dist != null) {
                                // Unlike the representative path, no check is made here for an
                                // existing distributor link before adding one.
                                CHSC_QUOTEDISTRIBUTOR    qd = new CHSC_QUOTEDISTRIBUTOR(quote, dist, null);
                                vDBO.add(qd);
                            }
                        }
                    }

                    /*
                     * Merge Specifiers/Contacts
                     */
                    mergeSpecifiers(ctx.getUserContext(), mapper, vDBO, qo2o, quote);

                    /*
                     * Show which quote this came from
                     */
                    CHSC_QUOTELINE           lineQuote = quote.addLine(-1);

                    // This first line is only a marker recording which O2O quote number was
                    // imported; it carries no quantity, price or manufacturer.
                    lineQuote.setQuantityCode("I");
                    lineQuote.setPartNumber("Imported from quote " + qo2o.getMyQuoteNumber());

                    HashSet<String>          hsManufacturerIDs = new HashSet<String>();

                    // A quote without lines still gets the marker line, and hsManufacturerIDs
                    // stays empty, so no commission opportunities are created.
                    if (qo2o.getLines() != null) {
                        for (IQuoteLine lineDoc : qo2o.getLines()) {
                            CHSC_QUOTELINE           lineQuote1 = quote.addLine(-1);

                            lineQuote1.setQuantity(lineDoc.getQuantity());
                            lineQuote1.setType(lineDoc.getFixtureType());
                            // Each line's manufacturer is collected, and commission rows below are
                            // created for every one of them.
                            String                   strManufacturerID = mapper.getManufactuerID(ctx.getUserContext(), qo2o.getFromDBID(), lineDoc.getMyManufacturerID());
                            lineQuote1.setManufacturerID(strManufacturerID);
                            if (strManufacturerID != null) {
                                hsManufacturerIDs.add(strManufacturerID);
                            }
                            lineQuote1.setPartNumber(lineDoc.getCatalogNumber());
                            lineQuote1.setBuildAttributes(lineDoc.getBuildAttributes());
                            lineQuote1.setDescription(lineDoc.getDescription());
                            lineQuote1.setLineNote(lineDoc.getNotes());
                            lineQuote1.setMFGQuote(qo2o.getMyQuoteNumber());
                            lineQuote1.setMFGQuoteExpirationDate(qo2o.getExpirationDate());
                            lineQuote1.setDistributorPrice(lineDoc.getSellPrice());

                            lineQuote1.setCost(lineDoc.getBuyPrice());

                            lineQuote1.setLeadTime(lineDoc.getLeadTime());

                            // The commission is set only when the O2O supplies a rate, so any
                            // default commission on the line is kept when the rate is absent.
                            if (lineDoc.getSellCommissionRate() != null) {
                                lineQuote1.setDistributorCommission(lineDoc.getSellCommissionRate());
                            }
                        }
                    }

                    /*
                     * Copy in commissions if we have a manufacturer / representative
                     */
                    for (String strManufacturerID : hsManufacturerIDs) {
                        if (strRepresentativeID != null) {
                            // One commission row is created for every defined commission opportunity,
                            // each copying that opportunity's percentages and crediting the
                            // representative as the other agency.
                            for (CHSC_COMMISSION_OPPORTUNITY cod : CHSC_COMMISSION_OPPORTUNITY.getAll(ctx.getConnection())) {
                                // The quote's DBID and quote ID are read here before saveAll has run,
                                // so these rows are keyed by whatever IDs the new quote holds at this
                                // point.
                                CHSC_QUOTE_COMMISSIONOPPORTUNITY co = new CHSC_QUOTE_COMMISSIONOPPORTUNITY(quote.getDBID(), quote.getQuoteID(), strManufacturerID, cod.getOpportunityID());
                                co.setOpportunityID(cod.getOpportunityID());
                                co.setSalesPercent(cod.getSalesPercent());
                                co.setOveragePercent(cod.getOveragePercent());
                                co.setCommissionPercent(cod.getCommissionPercent());
                                co.setOtherAgency(strRepresentativeID);
                                vDBO.add(co);
                            }
                        }
                    }

                    /*
                     * Save everything and attach the document
                     */
                    saveAll(ctx.getUserContext(), vDBO, qo2o, quote);

                    bProcessed = true;
                } else if (doc instanceof IQuoteBreakout) {
                    // Quote Breakout
                    IQuoteBreakout           qo2o = (IQuoteBreakout) doc;

                    // Every CHS object we are building will be in this list
                    ArrayList<DBObject>      vDBO = new ArrayList<DBObject>();

                    /*
                     * First create a project.  Project name comes from O2O
                     */
                    String                   strProjectName = qo2o.getProjectName();

                    // Remove the " - Initial Phase" text from the project name
                    String STR_QUOTEPACKAGESUFFIX = " - Initial Phase";

                    strProjectName = StringExtras.replace(strProjectName, STR_QUOTEPACKAGESUFFIX, "");

                    // First PROJECT
                    CHSC_PROJECT             proj = new CHSC_PROJECT(ctx.getUserContext());

                    proj.setProjectName(strProjectName);
                    vDBO.add(proj);

                    // Then BIDPACKAGE
                    CHSC_PROJECTBIDPACKAGE   phase = new CHSC_PROJECTBIDPACKAGE(proj, ctx.getUserContext());
                    vDBO.add(phase);

                    // Then QUOTE
                    quote = (CHSC_QUOTE_Factory.getInstance().newCHSC_QUOTE(ctx.getUserContext()));
                    quote.setParentType(12);
                    quote.setParentDBID(phase.getDBID());
                    quote.setParentID(phase.getProjectID());
                    quote.setParentSubID(phase.getPackageID());
                    quote.setProjectBid();
                    quote.setProject(strProjectName);
                    quote.setBidName("Imported");
                    vDBO.add(quote);

                    /*
                     * And populate quote items
                     */
                    quote.setLocation(qo2o.getLocationCity());
                    quote.setLocationState(qo2o.getLocationState());
                    quote.setBidDate(qo2o.getBidDate());
                    quote.setQuoteNotes(qo2o.getNotes());

                    /*
                     * Merge project name aliases
                     */
                    mergeAliasList(ctx.getUserContext(), vDBO, qo2o, quote);

                    /*
                     * Find Representative / Distributor
                     */
                    String                   strRepresentativeID = null;

                    if (qo2o.isFromRepresentative()) // This a representative
                    {
                        strRepresentativeID = mapper.getRepresentativeID(ctx.getUserContext(), qo2o.getFromDBID(), qo2o.getFrom());

                        if (!NString.isBlank(strRepresentativeID)) {
                            /*
                             * Find representative
                             */
                            CHSC_REPRESENTATIVES     rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(ctx.getUserContext(), strRepresentativeID);

                            if (rep != null) {
                                CHSC_QUOTEDISTRIBUTOR    qd = CHSC_QUOTEDISTRIBUTOR.getQuoteRepresentative(ctx.getUserContext().getAnyConnection(), quote, strRepresentativeID);

                                if (qd == null) {
                                    qd = new CHSC_QUOTEDISTRIBUTOR(quote);
                                    qd.setRepresentativeID(rep.getRepresentativeID());

                                    vDBO.add(qd);
                                }
                            }
                        }
                    } else {
                        /*
                         * Create a distributor record
                         */
                        String                   strDisributorID = mapper.getCustomerID(ctx.getUserContext(), qo2o.getFromDBID(), qo2o.getFrom());

                        if (!NString.isBlank(strDisributorID)) {
                            CHSC_DISTRIBUTORS        dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), strDisributorID);

                            if (dist != null) {
                                CHSC_QUOTEDISTRIBUTOR    qd = new CHSC_QUOTEDISTRIBUTOR(quote, dist, null);
                                vDBO.add(qd);
                            }
                        }
                    }

                    /*
                     * Merge Specifiers/Contacts
                     */
                    mergeSpecifiers(ctx.getUserContext(), mapper, vDBO, qo2o, quote);

                    /*
                     * Show which quote this came from
                     */
                    CHSC_QUOTELINE           lineQuote = quote.addLine(-1);

                    lineQuote.setQuantityCode("I");
                    lineQuote.setPartNumber("Imported from quote " + qo2o.getMyQuoteNumber());

                    HashSet<String>          hsManufacturerIDs = new HashSet<String>();

                    // Breakout lines are grouped under manufacturers; a manufacturer with null
                    // lines is skipped, but getManufacturers() itself is iterated without a null
                    // check.
                    for (IQuoteBreakoutManufacturer qmfg : qo2o.getManufacturers()) {
                        if (qmfg.getLines() != null) {
                            for (IQuoteBreakoutLine lineDoc : qmfg.getLines()) {
                                CHSC_QUOTELINE           lineQuote1 = quote.addLine(-1);

                                lineQuote1.setQuantity(lineDoc.getQuantity());
                                lineQuote1.setType(lineDoc.getFixtureType());
                                // As in the quote branch, each line's manufacturer is collected for
                                // the commission step.
                                String                   strManufacturerID = mapper.getManufactuerID(ctx.getUserContext(), qo2o.getFromDBID(), lineDoc.getMyManufacturerID());
                                lineQuote1.setManufacturerID(strManufacturerID);
                                if (strManufacturerID != null) {
                                    hsManufacturerIDs.add(strManufacturerID);
                                }
                                lineQuote1.setPartNumber(lineDoc.getCatalogNumber());
                                lineQuote1.setDescription(lineDoc.getDescription());
                                lineQuote1.setLineNote(lineDoc.getNotes());
                                // Breakout lines copy only the sell price; cost, lead time, build
                                // attributes, MFG quote data and commission are not set here,
                                // unlike in the quote branch.
                                lineQuote1.setDistributorPrice(lineDoc.getSellPrice());
                            }
                        }
                    }

                    /*
                     * Copy in commissions if we have a manufacturer / representative
                     */
                    for (String strManufacturerID : hsManufacturerIDs) {
                        if (strRepresentativeID != null) {
                            for (CHSC_COMMISSION_OPPORTUNITY cod : CHSC_COMMISSION_OPPORTUNITY.getAll(ctx.getConnection())) {
                                CHSC_QUOTE_COMMISSIONOPPORTUNITY co = new CHSC_QUOTE_COMMISSIONOPPORTUNITY(quote.getDBID(), quote.getQuoteID(), strManufacturerID, cod.getOpportunityID());
                                co.setOpportunityID(cod.getOpportunityID());
                                co.setSalesPercent(cod.getSalesPercent());
                                co.setOveragePercent(cod.getOveragePercent());
                                co.setCommissionPercent(cod.getCommissionPercent());
                                co.setOtherAgency(strRepresentativeID);
                                vDBO.add(co);
                            }
                        }
                    }

                    /*
                     * Save everything and attach the document
                     */
                    saveAll(ctx.getUserContext(), vDBO, qo2o, quote);

                    bProcessed = true;
                }

                if (quote != null) {
                    // The link is built from the registry URI of the quote object and is returned
                    // even if some child saves failed.
                    String               strQuoteURI = "?PageID=" + ObjectTypeRegistry.getInstance().getURI(quote);
                    response.set("QuoteURI", strQuoteURI);
                }

            }
        }
        response.set("Processed", bProcessed);
        return response;
    }

    /**
     *
     * @param context UserContext
     * @param vDBO ArrayList
     * @param doc IQuote
     * @param quote CHSC_QUOTE
     * @throws Exception
     */
    void mergeAliasList(UserContext context, ArrayList<DBObject> vDBO, IQuote doc, CHSC_QUOTE quote) throws Exception {
        // Nothing is merged when the document has no aliases, and in that case the project's own
        // name is not added as an alias either.
        if ((doc.getProjectNameAlias() != null) && !doc.getProjectNameAlias().isEmpty()) {
            HashSet<String>                 hs = new HashSet<String>();
            // Existing aliases are looked up by the quote's parent keys, so they belong to the
            // project the quote was attached to above.
            CHSC_PROJECT_ALIAS[]            als = CHSC_PROJECT_ALIAS.getProjectAliasList(context.getAnyConnection(), quote.getParentDBID(), quote.getParentID());

            /*
             * Build hash set of existing aliases
             */
            for (CHSC_PROJECT_ALIAS al : als) {
                // Names are compared trimmed and upper-cased, so "Main St " and "MAIN ST" count as
                // the same alias.
                hs.add(al.getProjectName().trim().toUpperCase());
            }

            /*
             * Merge from document
             */
            for (String str : doc.getProjectNameAlias()) {
                // Entries added within this loop are not put into the set, so a name repeated in
                // the document becomes more than one alias row.
                if (!hs.contains(str.trim().toUpperCase())) {
                    CHSC_PROJECT_ALIAS   alias = new CHSC_PROJECT_ALIAS(quote.getParentDBID(), quote.getParentID());

                    alias.setProjectName(str.trim());

                    vDBO.add(alias);
                }
            }

            // The unmodified O2O project name is checked here, including any " - Initial Phase"
            // suffix, so the alias may differ from the stripped project name.
            if (!hs.contains(doc.getProjectName().trim().toUpperCase())) {
                CHSC_PROJECT_ALIAS       alias = new CHSC_PROJECT_ALIAS(quote.getParentDBID(), quote.getParentID());

                alias.setProjectName(doc.getProjectName().trim());

                vDBO.add(alias);
            }
        }
    }

    /**
     *
     * @param context UserContext
     * @param mapper IMapper
     * @param vDBO ArrayList
     * @param doc IQuote
     * @param quote CHSC_QUOTE
     * @throws Exception
     */
    protected void mergeSpecifiers(UserContext context, IMapper mapper, ArrayList<DBObject> vDBO, IQuote doc, CHSC_QUOTE quote) throws Exception {
        if (doc.getSpecifiers() != null) {
            /*
             * Build hash set of existing contacts
             */
            HashSet<String>                 hs = new HashSet<String>();
            // Existing contacts are read using the quote's IDs before the quote has been saved.
            CHSC_QUOTECONTACT[]             qcs = CHSC_QUOTECONTACT.getQuoteContacts(context.getAnyConnection(), quote.getDBID(), quote.getQuoteID());

            for (CHSC_QUOTECONTACT qc : qcs) {
                // Contacts are matched on the exact free-form text, so unlike aliases the check is
                // case- and space-sensitive, and duplicates within the document are not caught.
                hs.add(qc.getFreeFormDescription());
            }

            /*
             * Merge from document
             */
            for (IParty party : doc.getSpecifiers()) {
                if (!hs.contains(party.getName())) {
                    CHSC_QUOTECONTACT        qc = new CHSC_QUOTECONTACT(quote);
                    qc.setRole(party.getRole());
                    qc.setFreeFormDescription(party.getName());
                    vDBO.add(qc);
                }
            }
        }
    }

    /**
     * saveAll
     *
     * @param context UserContext
     * @param vDBO ArrayList
     * @param doc IQuote
     * @param quote CHSC_QUOTE
     * @throws Exception
     */
    protected void saveAll(UserContext context, ArrayList<DBObject> vDBO, IQuote doc, CHSC_QUOTE quote) throws Exception {
        /*
         * Save most of the data
         */
        for (DBObject dbo : vDBO) {
            // Keep going if a single object fails to save
            try {
                // Each object is saved and committed on its own. A SQLException on the project,
                // bid package or quote is logged and rethrown; on any other object it is only
                // logged, so a failed child does not stop the rest. Earlier saves stay committed.
                dbo.save(context.getAnyConnection());
                context.commit();
            } catch (SQLException ex) {
                Debug.getInstance().log(ex);
                if (dbo instanceof CHSC_PROJECT || dbo instanceof CHSC_PROJECTBIDPACKAGE || dbo == quote) {
                    throw ex;
                }
            }
        }

        // The commit after the loop covers the case where the last save failed before its own
        // commit.
        context.commit();


        /*
         * Create an attachment
         */
        DBObject                 dbo = (DBObject) Routines.addDocumentAsAttchment(context, quote, doc);
        // The attachment is saved outside the try block, so a failure here throws out of process()
        // and the quote is not saved a second time.
        dbo.save(context.getAnyConnection());
        context.commit();

        // Save the quote
        quote.save(context.getAnyConnection());

        context.commit();
    }




    /**
     *
     * @param context UserContext
     * @param vDBO ArrayList
     * @param doc IQuoteBreakout
     * @param quote CHSC_QUOTE
     * @throws Exception
     */
    void mergeAliasList(UserContext context, ArrayList<DBObject> vDBO, IQuoteBreakout doc, CHSC_QUOTE quote) throws Exception {
        // Same merge as the IQuote overload; the two are kept in step by hand.
        if ((doc.getProjectNameAlias() != null) && !doc.getProjectNameAlias().isEmpty()) {
            HashSet<String>                 hs = new HashSet<String>();
            CHSC_PROJECT_ALIAS[]            als = CHSC_PROJECT_ALIAS.getProjectAliasList(context.getAnyConnection(), quote.getParentDBID(), quote.getParentID());

            /*
             * Build hash set of existing aliases
             */
            for (CHSC_PROJECT_ALIAS al : als) {
                hs.add(al.getProjectName().trim().toUpperCase());
            }

            /*
             * Merge from document
             */
            for (String str : doc.getProjectNameAlias()) {
                if (!hs.contains(str.trim().toUpperCase())) {
                    CHSC_PROJECT_ALIAS   alias = new CHSC_PROJECT_ALIAS(quote.getParentDBID(), quote.getParentID());

                    alias.setProjectName(str.trim());

                    vDBO.add(alias);
                }
            }

            // The unmodified breakout project name is checked, so it can carry the suffix that was
            // stripped from the project.
            if (!hs.contains(doc.getProjectName().trim().toUpperCase())) {
                CHSC_PROJECT_ALIAS       alias = new CHSC_PROJECT_ALIAS(quote.getParentDBID(), quote.getParentID());

                alias.setProjectName(doc.getProjectName().trim());

                vDBO.add(alias);
            }
        }
    }

    /**
     *
     * @param context UserContext
     * @param mapper IMapper
     * @param vDBO ArrayList
     * @param doc IQuoteBreakout
     * @param quote CHSC_QUOTE
     * @throws Exception
     */
    protected void mergeSpecifiers(UserContext context, IMapper mapper, ArrayList<DBObject> vDBO, IQuoteBreakout doc, CHSC_QUOTE quote) throws Exception {
        if (doc.getSpecifiers() != null) {
            /*
             * Build hash set of existing contacts
             */
            HashSet<String>                 hs = new HashSet<String>();
            CHSC_QUOTECONTACT[]             qcs = CHSC_QUOTECONTACT.getQuoteContacts(context.getAnyConnection(), quote.getDBID(), quote.getQuoteID());

            for (CHSC_QUOTECONTACT qc : qcs) {
                // Matching is on the exact free-form description text, the same as in the IQuote
                // overload.
                hs.add(qc.getFreeFormDescription());
            }

            /*
             * Merge from document
             */
            for (IParty party : doc.getSpecifiers()) {
                if (!hs.contains(party.getName())) {
                    CHSC_QUOTECONTACT        qc = new CHSC_QUOTECONTACT(quote);
                    qc.setRole(party.getRole());
                    qc.setFreeFormDescription(party.getName());
                    vDBO.add(qc);
                }
            }
        }
    }

    /**
     * saveAll
     *
     * @param context UserContext
     * @param vDBO ArrayList
     * @param doc IQuoteBreakout
     * @param quote CHSC_QUOTE
     * @throws Exception
     */
    protected void saveAll(UserContext context, ArrayList<DBObject> vDBO, IQuoteBreakout doc, CHSC_QUOTE quote) throws Exception {
        /*
         * Save most of the data
         */
        for (DBObject dbo : vDBO) {
            // Keep going if a single object fails to save
            try {
                // As in the IQuote overload, each object is committed on its own and SQL failures
                // are rethrown only for the project, bid package and quote.
                dbo.save(context.getAnyConnection());
                context.commit();
            } catch (SQLException ex) {
                Debug.getInstance().log(ex);
                if (dbo instanceof CHSC_PROJECT || dbo instanceof CHSC_PROJECTBIDPACKAGE || dbo == quote) {
                    throw ex;
                }
            }
        }

        context.commit();


        /*
         * Create an attachment
         */
        DBObject                 dbo = (DBObject) Routines.addDocumentAsAttchment(context, quote, doc);
        // An error while saving the attachment propagates, and the final save of the quote is
        // skipped.
        dbo.save(context.getAnyConnection());
        context.commit();

        // Save the quote
        quote.save(context.getAnyConnection());

        context.commit();
    }


}
