/*
 * Creates or updates a quote from a specification registration document. importUpdate picks
 * doImport when no quote is given and doUpdate otherwise. Both paths queue new records in one list
 * and run addRep, mergeSpecifiers and copyBOM against the quote. Both then finish in saveAll,
 * which saves the queue, commits, and stores the document as an attachment. A new import also
 * builds the project, its aliases and a bid package as the quote's parent, while an update merges
 * missing aliases into the existing parent. setFactory can replace the shared instance, so a
 * subclass can override the protected steps.
 */
package ingen.oasis.quotes2.o2o.routines;

import ingen.oasis.o2o.IMapper;
import ingen.oasis.o2o.IParty;
import ingen.oasis.o2o.ISpecificationRegistration;
import ingen.oasis.o2o.ISpecificationRegistrationLine;
import ingen.oasis.o2o.Messages;
import ingen.oasis.o2o.Routines;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.CHSC_PROJECT_ALIAS;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTECONTACT;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;

public class ImportUpdateSpecificationRegistration {
    static ImportUpdateSpecificationRegistration one;
    
    /**
     * Replaces the shared instance, so later getInstance calls return the given object; passing
     * null makes the next getInstance build a default one again.
     */
    public static void setFactory(ImportUpdateSpecificationRegistration oFactory) {
        one = oFactory;
    }
    
    public static ImportUpdateSpecificationRegistration getInstance() {
        if(one == null) {
            one = new ImportUpdateSpecificationRegistration();
        }
        
        return one;
    }
    
    /**
     * A null quote sends the document to doImport, which builds a new project and quote; any other
     * quote goes to doUpdate, which changes that quote and returns it.
     */
    public CHSC_QUOTE importUpdate(Component cmp, UserContext context, Messages messages, ISpecificationRegistration doc, CHSC_QUOTE quote) throws Exception {
        CHSC_QUOTE qR = null;
        if(quote == null) {
            qR = doImport(cmp, context, messages, doc);
        } else {
            qR = doUpdate(cmp, context, messages, doc, quote);
        }
        return qR;
    }

    protected CHSC_QUOTE doImport(Component cmp, UserContext context, Messages messages, ISpecificationRegistration doc) throws Exception {
        IMapper mapper = Routines.getMapper();
        ArrayList<DBObject> vDBO = new ArrayList<DBObject>();

        String strProjectName = doc.getProjectName();
        // Strips the " - Initial Phase" suffix so the project and quote carry the base name; for
        // example "Harbor Center - Initial Phase" becomes "Harbor Center".
        strProjectName = StringExtras.replace(strProjectName, " - Initial Phase", "");
        
        CHSC_PROJECT proj = new CHSC_PROJECT(context);
        proj.setProjectName(strProjectName);
        // Queued first because saveAll saves in list order, so the project goes before its
        // aliases, bid package and quote.
        vDBO.add(proj);
        
        if(doc.getProjectNameAlias() != null) {
            for(String str : doc.getProjectNameAlias()) {
                CHSC_PROJECT_ALIAS alias = new CHSC_PROJECT_ALIAS(proj);
                alias.setProjectName(str);
                vDBO.add(alias);
            }
        }
        
        CHSC_PROJECTBIDPACKAGE phase = new CHSC_PROJECTBIDPACKAGE(proj, context);
        vDBO.add(phase);

        // The quote is tied to the bid package through the package's DBID, project ID and package
        // ID as they read right after construction, before anything is saved.
        CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().newCHSC_QUOTE(context);
        quote.setParentType(12);
        quote.setParentDBID(phase.getDBID());
        quote.setParentID(phase.getProjectID());
        quote.setParentSubID(phase.getPackageID());
        quote.setProjectBid();
        quote.setProject(strProjectName);
        quote.setBidName("Imported");
        vDBO.add(quote);
        
        quote.setLocation(doc.getLocationCity());
        quote.setLocationState(doc.getLocationState());
        
        quote.setBidDate(doc.getBidDate());
        
        quote.setQuoteNotes(doc.getNotes());
        
        addRep(cmp, context,  mapper, vDBO, doc, quote);
        // On a new quote there are no stored contacts yet, so this adds every specifier.
        mergeSpecifiers(context, mapper, vDBO, doc, quote);
        if(doc.getSpecifiers() != null) {
            for(IParty party : doc.getSpecifiers()) {
                CHSC_QUOTECONTACT qc =  new CHSC_QUOTECONTACT(quote);
                qc.setRole(party.getRole());
                qc.setFreeFormDescription(party.getName());
            }
        }
        
        copyBOM(cmp, context,  mapper, doc, quote);
        saveAll(context, vDBO, doc, quote);
        return quote;
    }

    /**
     * Saves every queued object in list order on one connection and commits, then builds the
     * attachment from the document and commits it separately. The attachment is written only after
     * the quote rows are committed, and an exception from any save stops before the first commit.
     */
    protected void saveAll(UserContext context, ArrayList<DBObject> vDBO, ISpecificationRegistration doc, CHSC_QUOTE quote) throws Exception {
        for(DBObject dbo : vDBO) {
            dbo.save(context.getAnyConnection());
        }
        context.commit();
        DBObject dbo = (DBObject)Routines.addDocumentAsAttchment(context, quote, doc);
        dbo.save(context.getAnyConnection());
        context.commit();
    }

    /**
     * As on import, the quote itself is queued in vDBO, so its copied lines are saved with the rest.
     */
    protected CHSC_QUOTE doUpdate(Component cmp, UserContext context, Messages messages, ISpecificationRegistration doc, CHSC_QUOTE quote) throws Exception {
        ArrayList<DBObject> vDBO = new ArrayList<DBObject>();
        vDBO.add(quote);
        IMapper mapper = Routines.getMapper();
        mergeAliasList(context, vDBO, doc, quote);
        addRep(cmp, context, mapper, vDBO, doc, quote);
        mergeSpecifiers(context, mapper, vDBO, doc, quote);
        copyBOM(cmp, context,  mapper, doc, quote);
        saveAll(context, vDBO, doc, quote);
        return quote;
    }

    /**
     * Reads the aliases already stored for the quote's parent and compares trimmed names, queuing
     * each document alias not found and then the document's project name the same way. With no
     * alias list at all nothing is added, not even the project name. Example: with "North Tower"
     * stored, the aliases " North Tower" and "N Tower" queue only "N Tower".
     */
    void mergeAliasList(UserContext context, ArrayList<DBObject> vDBO, ISpecificationRegistration doc, CHSC_QUOTE quote) throws Exception {
        if(doc.getProjectNameAlias() != null) {
            HashSet<String> hs = new HashSet<String>();
            CHSC_PROJECT_ALIAS[] als = CHSC_PROJECT_ALIAS.getProjectAliasList(context.getAnyConnection(), quote.getParentDBID(), quote.getParentID());
            for(CHSC_PROJECT_ALIAS al : als) {
                hs.add(al.getProjectName().trim());
            }
            
            for(String str : doc.getProjectNameAlias()) {
                if(!hs.contains(str.trim())) {
                    CHSC_PROJECT_ALIAS alias = new CHSC_PROJECT_ALIAS(quote.getParentDBID(), quote.getParentID());
                    alias.setProjectName(str.trim());
                    vDBO.add(alias);
                }
            }
            
            // The project name is only trimmed here, so it is compared and stored with any suffix
            // it carries.
            if(!hs.contains(doc.getProjectName().trim())) {
                CHSC_PROJECT_ALIAS alias = new CHSC_PROJECT_ALIAS(quote.getParentDBID(), quote.getParentID());
                alias.setProjectName(doc.getProjectName().trim());
                vDBO.add(alias);
            }
        }
    }



    /**
     * Matches specifiers to stored contacts by exact, untrimmed equality of the party name and the
     * contact's free-form description. Each name not yet stored gets a new contact with the
     * party's role, queued for saving.
     */
    protected void mergeSpecifiers(UserContext context, IMapper mapper, ArrayList<DBObject> vDBO, ISpecificationRegistration doc, CHSC_QUOTE quote) throws Exception {
        if(doc.getSpecifiers() != null) {
            HashSet<String> hs = new HashSet<String>();
            CHSC_QUOTECONTACT[] qcs = CHSC_QUOTECONTACT.getQuoteContacts(context.getAnyConnection(), quote.getDBID(), quote.getQuoteID());
            for(CHSC_QUOTECONTACT qc : qcs) {
                hs.add(qc.getFreeFormDescription());
            }
            
            for(IParty party : doc.getSpecifiers()) {
                if(!hs.contains(party.getName())) {
                    CHSC_QUOTECONTACT qc =  new CHSC_QUOTECONTACT(quote);
                    qc.setRole(party.getRole());
                    qc.setFreeFormDescription(party.getName());
                    vDBO.add(qc);
                }
            }
        }
    }

    
    /**
     * Runs only for documents sent by a representative, and the mapper turns the sender into a
     * representative ID. A distributor row is queued only when that ID resolves to a
     * representative and the quote has no row for it yet, so repeated updates from the same sender
     * add it once.
     */
    protected void addRep(Component cmp, UserContext context, IMapper mapper, ArrayList<DBObject> vDBO, ISpecificationRegistration doc, CHSC_QUOTE quote) throws Exception {
        if(doc.isFromRepresentative()) {
            String strRepresentativeID = mapper.getRepresentativeID(cmp, context, doc, doc.getFrom());
            CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context, strRepresentativeID);
            if(rep !=  null) {
                CHSC_QUOTEDISTRIBUTOR qd = CHSC_QUOTEDISTRIBUTOR.getQuoteRepresentative(context.getAnyConnection(), quote, strRepresentativeID); 
                if(qd == null) {
                    qd = new CHSC_QUOTEDISTRIBUTOR(quote);
                    qd.setRepresentativeID(rep.getRepresentativeID());
                    vDBO.add(qd);
                }
            }
        }
    }

    /**
     * When the document carries a line list, every existing quote line is removed and the lines
     * are rebuilt from the document. An empty list leaves the quote with no lines, and a null list
     * leaves its lines untouched.
     */
    protected void copyBOM(Component cmp, UserContext context, IMapper mapper, ISpecificationRegistration doc, CHSC_QUOTE quote) throws Exception {
        if(doc.getLines() != null) {
            // Always removes index 0 until none remain, since each removal shifts later rows down.
            while(quote.getRowCount() > 0) {
                quote.removeLine(0);
            }

            for(ISpecificationRegistrationLine lineDoc : doc.getLines()) {
                CHSC_QUOTELINE lineQuote = quote.addLine(-1);

                lineQuote.setQuantity(lineDoc.getQuantity());
                lineQuote.setType(lineDoc.getFixtureType());

                // The mapper resolves the document's manufacturer ID and catalog number to a local
                // manufacturer ID, and the document's own values are kept in the specified fields
                // beside the mapped one.
                String strManufacturerID = mapper.getManufactuerID(cmp, context, doc, lineDoc.getMyManufacturerID(), lineDoc.getCatalogNumber());
                
                lineQuote.setSpecdManufacturerID(lineDoc.getMyManufacturerID());
                lineQuote.setSpecdPartNumber(lineDoc.getCatalogNumber());
                
                lineQuote.setManufacturerID(strManufacturerID);
                lineQuote.setPartNumber(lineDoc.getCatalogNumber());
                lineQuote.setDescription(lineDoc.getDescription());
                lineQuote.setLineNote(lineDoc.getNotes());
                // The document's target price fills both the manufacturer target price and the
                // distributor price.
                lineQuote.setMFGTargetPrice(lineDoc.getTargetPrice());
                lineQuote.setDistributorPrice(lineDoc.getTargetPrice());
            }
        }
    }

}
