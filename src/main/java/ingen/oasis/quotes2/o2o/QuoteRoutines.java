/*
 * Implements the quote routines interface by delegating each operation to a singleton routine
 * object. The exception is doMap, which walks the lines of an incoming quote or breakout and asks
 * the mapper to map each distinct manufacturer ID once, passing the catalog number of the first
 * line that carries that ID.
 */
package ingen.oasis.quotes2.o2o;

import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.IMapper;
import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.IQuoteBreakout;
import ingen.oasis.o2o.IQuoteBreakoutLine;
import ingen.oasis.o2o.IQuoteBreakoutManufacturer;
import ingen.oasis.o2o.IQuoteLine;
import ingen.oasis.o2o.IQuoteRoutines;
import ingen.oasis.o2o.IRFQ;
import ingen.oasis.o2o.ISpecificationRegistration;
import ingen.oasis.o2o.Messages;
import ingen.oasis.o2o.Routines;
import ingen.oasis.quotes2.o2o.routines.AttachToQuote;
import ingen.oasis.quotes2.o2o.routines.CreateQuote;
import ingen.oasis.quotes2.o2o.routines.CreateQuoteFromO2OBreakout;
import ingen.oasis.quotes2.o2o.routines.CreateQuoteFromO2OQuote;
import ingen.oasis.quotes2.o2o.routines.ImportUpdateSpecificationRegistration;
import ingen.oasis.quotes2.o2o.routines.Locate;
import ingen.oasis.quotes2.o2o.routines.UpdateQuoteFromO2ORFQ;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;

import java.awt.Component;
import java.util.HashSet;

import norian.util.NString;

public class QuoteRoutines implements IQuoteRoutines {

    @Override
    public void doMap(Component cmp, UserContext uc, IDocument doc) throws Exception {
        IMapper mapper = Routines.getMapper();
        // Holds the manufacturer IDs already sent to the mapper; it is shared by both branches, so
        // an ID is mapped at most once per call.
        HashSet<String> hs = new HashSet<String>();
        if (doc instanceof IQuote) {
            IQuote quote = (IQuote) doc;
            for (IQuoteLine line : quote.getLines()) {
                // Blank IDs are skipped for quote lines, and only the first line's catalog number
                // is passed for each ID.
                if (!NString.blank(line.getMyManufacturerID()) && !hs.contains(line.getMyManufacturerID())) {
                    mapper.getManufactuerID(cmp, uc, doc, line.getMyManufacturerID(), line.getCatalogNumber());
                    hs.add(line.getMyManufacturerID());
                }
            }
        }
        // Not an else, so a document implementing both interfaces is processed by both branches.
        if (doc instanceof IQuoteBreakout) {
            IQuoteBreakout quote = (IQuoteBreakout) doc;
            for (IQuoteBreakoutManufacturer qm : quote.getManufacturers()) {
                for (IQuoteBreakoutLine line : qm.getLines()) {
                    // Breakout lines are read block by block; the line's own manufacturer ID, not
                    // its block, decides what is mapped.
                    if (!hs.contains(line.getMyManufacturerID())) {
                        mapper.getManufactuerID(cmp, uc, doc, line.getMyManufacturerID(), line.getCatalogNumber());
                        hs.add(line.getMyManufacturerID());
                    }
                }
            }
        }
    }

    /**
     * Returns the Locate singleton's array of matching quotes as is.
     */
    @Override
    public CHSC_QUOTE[] locate(UserContext uc, IDocument doc) throws Exception {
        return Locate.getInstance().locate(uc, doc);
    }

    @Override
    public IAttachment attachToQuote(Component cmp, UserContext uc, Messages msgs, IDocument doc, CHSC_QUOTE quote) throws Exception {
        return AttachToQuote.getInstance().attachToQuote(cmp, uc, msgs, doc, quote);
    }

    public void addToDownloadFolder(UserContext uc, IDocument doc) throws Exception {
        // TODO implement this
    }

    /**
     * The three createQuote overloads are chosen at compile time by the static type of doc, so an
     * IDocument variable must be cast to IRFQ, IQuote or IQuoteBreakout before calling.
     */
    @Override
    public CHSC_QUOTE createQuote(Component cmp, UserContext uc, Messages msgs, IRFQ doc, CHSC_PROJECT project,
            CHSC_PROJECTBIDPACKAGE phase) throws Exception {
        return CreateQuote.getInstance().createQuote(cmp, uc, msgs, doc, project, phase);
    }

    @Override
    public CHSC_QUOTE createQuote(Component cmp, UserContext uc, Messages msgs, IQuote doc, CHSC_PROJECT project,
            CHSC_PROJECTBIDPACKAGE phase) throws Exception {
        return CreateQuoteFromO2OQuote.getInstance().createQuote(cmp, uc, msgs, doc, project, phase);
    }

    @Override
    public CHSC_QUOTE createQuote(Component cmp, UserContext uc, Messages msgs, IQuoteBreakout doc, CHSC_PROJECT project,
            CHSC_PROJECTBIDPACKAGE phase) throws Exception {
        return CreateQuoteFromO2OBreakout.getInstance().createQuote(cmp, uc, msgs, doc, project, phase);
    }

    /**
     * Returns the quote given back by the import/update routine.
     */
    @Override
    public CHSC_QUOTE importUpdateSpecificationRegistration(Component cmp, UserContext uc, Messages msgs,
            ISpecificationRegistration doc, CHSC_QUOTE quote) throws Exception {
        return ImportUpdateSpecificationRegistration.getInstance().importUpdate(cmp, uc, msgs, doc, quote);
    }

    /**
     * Returns whatever boolean doUpdate gives for applying the RFQ to the existing quote.
     */
    public boolean updateQuoteFromRFQ(Component cmp, UserContext uc, Messages msgs, IRFQ doc, CHSC_QUOTE quote) throws Exception {
        return UpdateQuoteFromO2ORFQ.getInstance().doUpdate(cmp, uc, msgs, doc, quote);
    }

}
