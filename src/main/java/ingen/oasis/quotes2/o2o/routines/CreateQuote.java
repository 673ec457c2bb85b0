/*
 * Builds a new project quote from an RFQ document. It creates the project and phase when they are
 * not given, and when the phase already exists it closes that phase's existing quotes. Every new
 * or changed record is queued in vDBO in dependency order: project, phase, closed quotes, the
 * quote, then its aliases, distributor or representative row, contacts and commission rows.
 * saveAll then stores them in that order. The mapper turns sender and manufacturer identifiers
 * into local IDs. One shared instance is created lazily, and setFactory can replace it.
 */
package ingen.oasis.quotes2.o2o.routines;

import ingen.oasis.o2o.IMapper;
import ingen.oasis.o2o.IParty;
import ingen.oasis.o2o.IRFQ;
import ingen.oasis.o2o.IRFQLine;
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
import istad.chs.quotes.CHSC_QUOTE_COMMISSIONOPPORTUNITY;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.supervisor.CHSC_COMMISSION_OPPORTUNITY;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.sql.DBObject;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;

import norian.util.NString;

/**
 * Create quote from RFQ Document specified document and project specified.
 */
public class CreateQuote
{
    /**
     * Shared instance from getInstance; it is rebuilt lazily when null.
     */
    static CreateQuote one;
    public static void setFactory(CreateQuote f) { one = f;}
    public static CreateQuote getInstance()
    {
        if (one == null)
            one = new CreateQuote();
        return one;
    }
    
    /**
     * Returns the new quote once saveAll finishes, even if some child rows failed to save and were
     * skipped.
     */
    public CHSC_QUOTE createQuote(Component cmp, UserContext context, Messages messages, IRFQ doc, CHSC_PROJECT proj, CHSC_PROJECTBIDPACKAGE phase) throws Exception
    {
        IMapper mapper = Routines.getMapper();
        ArrayList<DBObject> vDBO = new ArrayList<DBObject>();
        CHSC_DISTRIBUTORS dist;
        CHSC_QUOTEDISTRIBUTOR qd;
        CHSC_QUOTELINE lineQuote;
        String strProjectName = NString.trim(doc.getProjectName());
        // Removes every occurrence of the suffix, so "Main St - Initial Phase" becomes "Main St".
        strProjectName = StringExtras.replace(strProjectName, " - Initial Phase", "");
        // Ends up holding the mapped manufacturer of the last line only, and the commission rows
        // below use that value.
        String strManufacturerID = null;
        String strDisributorID;
        if (proj == null)
        {
            proj = new CHSC_PROJECT(context);
            proj.setProjectName(strProjectName);
            vDBO.add(proj);
        }
        // A new phase hangs under the given project, or under the project just created.
        if (phase == null)
        {
            phase = new CHSC_PROJECTBIDPACKAGE(proj, context);
            vDBO.add(phase);
        }
        else
        {
            // Every quote already under this phase with parent type 12 is set to the closed
            // status. These are queued before the new quote, so they are saved first.
            int nCloseStatus = CHSC_QUOTE_STATUS.getClosed().getQuoteStatusID();
            CHSC_QUOTE quotes[] = CHSC_QUOTE_Factory.getInstance().getMatchingQuotes(context, 
                                    12, phase.getDBID(), phase.getProjectID(), phase.getPackageID());
            for (CHSC_QUOTE q : quotes)
            {
                q.setStatus(nCloseStatus);
                vDBO.add(q);
            }
        }
        // The new quote's parent is the phase, keyed by the phase's DBID, project ID and package
        // ID.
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
        
        // Written as "RFQ:<fromDBID>:<quote number>", and only when both parts are non-blank.
        if (!NString.isBlank(doc.getFromDBID()) && !NString.isBlank(doc.getMyQuoteNumber()))
            quote.setSpecialization("RFQ:" + doc.getFromDBID() + ":" + doc.getMyQuoteNumber());
        
        mergeAliasList(context, vDBO, doc, quote);
        
        String strRepresentativeID = null;
        // strRepresentativeID keeps the mapped value even when no representative record is found,
        // so commission rows can still be created.
        if (doc.isFromRepresentative())
        {
            strRepresentativeID = mapper.getRepresentativeID(cmp, context, doc, doc.getFrom());
            CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context, strRepresentativeID);
            if (rep != null)
            {
                CHSC_QUOTEDISTRIBUTOR qrep = CHSC_QUOTEDISTRIBUTOR.getQuoteRepresentative(context.getAnyConnection(), quote, strRepresentativeID);
                // A representative row is added only if the quote does not already have one for
                // this ID.
                if (qrep == null)
                {
                    qrep = new CHSC_QUOTEDISTRIBUTOR(quote);
                    qrep.setRepresentativeID(rep.getRepresentativeID());
                    vDBO.add(qrep);
                }
            }
        }
        else
        {
            // In this branch strRepresentativeID stays null, so no commission rows are created.
            strDisributorID = mapper.getCustomerID(cmp, context, doc, doc.getFrom());
            dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDisributorID);
            if (dist != null)
            {
                qd = new CHSC_QUOTEDISTRIBUTOR(quote, dist, null);
                vDBO.add(qd);
            }
        }
        
        mergeSpecifiers(context, mapper, vDBO, doc, quote);
        
        if (doc.getLines() != null)
        {
            for (IRFQLine lineDoc : doc.getLines())
            {
                // The specified manufacturer keeps the document's own ID, while the manufacturer
                // ID field gets the mapped one.
                lineQuote = quote.addLine(-1);
                lineQuote.setQuantity(lineDoc.getQuantity());
                lineQuote.setType(lineDoc.getFixtureType());
                
                strManufacturerID = mapper.getManufactuerID(cmp, context, doc, lineDoc.getMyManufacturerID(), lineDoc.getCatalogNumber());
                lineQuote.setSpecdManufacturerID(lineDoc.getMyManufacturerID()); 
                lineQuote.setSpecdPartNumber(lineDoc.getCatalogNumber());
                lineQuote.setManufacturerID(strManufacturerID);
                lineQuote.setPartNumber(lineDoc.getCatalogNumber());
                lineQuote.setDescription(lineDoc.getDescription());
                lineQuote.setLineNote(lineDoc.getNotes());
                lineQuote.setMFGTargetPrice(lineDoc.getTargetPrice());
            }
        }
        
        // Requires a sender that is a representative and a last line whose manufacturer mapped to
        // a non-null ID. In that case one row is made per known commission opportunity, copying
        // its percentages.
        if (strManufacturerID != null && strRepresentativeID != null)
        {
            for (CHSC_COMMISSION_OPPORTUNITY cod : CHSC_COMMISSION_OPPORTUNITY.getAll(context.getAnyConnection()))
            {
                CHSC_QUOTE_COMMISSIONOPPORTUNITY co = new CHSC_QUOTE_COMMISSIONOPPORTUNITY(
                        quote.getDBID(),
                        quote.getQuoteID(),  
                        strManufacturerID,
                        cod.getOpportunityID());
                co.setOpportunityID(cod.getOpportunityID());
                co.setSalesPercent(cod.getSalesPercent());
                co.setOveragePercent(cod.getOveragePercent());
                co.setCommissionPercent(cod.getCommissionPercent());
                co.setOtherAgency(strRepresentativeID);
                ((ArrayList)vDBO).add(co);
            }
        }
        
        saveAll(context, vDBO, doc, quote);
        
        return quote;
    }
    
    /**
     * Runs only when the document lists aliases. Names are compared trimmed and uppercased against
     * the project's stored aliases, so " main st " matches a stored "MAIN ST" and is not added.
     */
    void mergeAliasList(UserContext context, ArrayList<DBObject> vDBO, IRFQ doc, CHSC_QUOTE quote) throws Exception
    {
        if (doc.getProjectNameAlias() != null && doc.getProjectNameAlias().size() > 0)
        {
            HashSet<String> hs = new HashSet<String>();
            CHSC_PROJECT_ALIAS alias;
            CHSC_PROJECT_ALIAS[] als = CHSC_PROJECT_ALIAS.getProjectAliasList(context.getAnyConnection(), 
                    quote.getParentDBID(), 
                    quote.getParentID());
            for (CHSC_PROJECT_ALIAS al : als)
                hs.add(al.getProjectName().trim().toUpperCase());
            for (String str : doc.getProjectNameAlias())
            {
                if (!hs.contains(str.trim().toUpperCase()))
                {
                    alias = new CHSC_PROJECT_ALIAS(quote.getParentDBID(), 
                            quote.getParentID());
                    alias.setProjectName(str.trim());
                    ((ArrayList)vDBO).add(alias);
                }
            }
            // The document's own project name, including any " - Initial Phase" suffix, is also
            // added as an alias when it is not already stored.
            if (!hs.contains(doc.getProjectName().trim().toUpperCase()))
            {
                alias = new CHSC_PROJECT_ALIAS(quote.getParentDBID(), 
                        quote.getParentID());
                alias.setProjectName(doc.getProjectName().trim());
                ((ArrayList)vDBO).add(alias);
            }
        }
    }
    
    /**
     * Skips a specifier whose name exactly matches, case-sensitively, the free-form description of
     * an existing contact on this quote.
     */
    protected void mergeSpecifiers(UserContext context, IMapper mapper, ArrayList<DBObject> vDBO, IRFQ doc, CHSC_QUOTE quote) throws Exception
    {
        if (doc.getSpecifiers() != null)
        {
            HashSet<String> hs = new HashSet<String>();
            CHSC_QUOTECONTACT qc;
            CHSC_QUOTECONTACT[] qcs = CHSC_QUOTECONTACT.getQuoteContacts(context.getAnyConnection(), quote.getDBID(), quote.getQuoteID());
            for (CHSC_QUOTECONTACT q : qcs)
                hs.add(q.getFreeFormDescription());
            for (IParty party : doc.getSpecifiers())
            {
                if (!hs.contains(party.getName()))
                {
                    qc = new CHSC_QUOTECONTACT(quote);
                    qc.setRole(party.getRole());
                    qc.setFreeFormDescription(party.getName());
                    ((ArrayList)vDBO).add(qc);
                }
            }
        }
    }
    
    /**
     * Each object is saved and committed on its own. An SQLException is logged and skipped so
     * later objects still save, except for the project, phase or new quote, whose failure stops
     * the run; any other exception stops the run. The document is attached last,
     * and a failure there propagates.
     */
    protected void saveAll(UserContext context, ArrayList<DBObject> vDBO, IRFQ doc, CHSC_QUOTE quote) throws Exception
    {
        for (DBObject dbo : vDBO)
        {
            try
            {
                dbo.save(context.getAnyConnection());
                context.commit();
            }
            catch (SQLException ex)
            {
                Debug.log(ex);
                // Objects saved earlier in the loop are already committed when this rethrows. For
                // example, a failing quote leaves a newly created project and phase in place.
                if (dbo == quote || dbo instanceof CHSC_PROJECT || dbo instanceof CHSC_PROJECTBIDPACKAGE)
                    throw ex;
            }
        }
        context.commit();
        // Reached only if the loop finished without rethrowing.
        DBObject dbo = (DBObject)Routines.addDocumentAsAttchment(context, quote, doc);
        dbo.save(context.getAnyConnection());
        context.commit();
    }
}
