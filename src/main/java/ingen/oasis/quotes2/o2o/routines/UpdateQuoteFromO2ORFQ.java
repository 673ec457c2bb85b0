/*
 * Updates an existing quote from an incoming request for quotation. doUpdate queues the quote,
 * adds specifiers not yet among the quote's contacts, and appends the request's lines to the
 * quote. saveAll then saves the queue, commits, and stores the request as an attachment in a
 * second commit. The shared instance can be replaced through setFactory so the protected steps can
 * be overridden.
 */
package ingen.oasis.quotes2.o2o.routines;

import ingen.oasis.o2o.IMapper;
import ingen.oasis.o2o.IParty;
import ingen.oasis.o2o.IRFQ;
import ingen.oasis.o2o.IRFQLine;
import ingen.oasis.o2o.Messages;
import ingen.oasis.o2o.Routines;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTECONTACT;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.sql.DBObject;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;

import norian.util.NString;

public class UpdateQuoteFromO2ORFQ {
	static UpdateQuoteFromO2ORFQ one;
	
	public static void setFactory(UpdateQuoteFromO2ORFQ oFactory) {
		one = oFactory;
	}
	
	public static UpdateQuoteFromO2ORFQ getInstance() {
		if(one == null) {
			one = new UpdateQuoteFromO2ORFQ();
		}
		
		return one;
	}

	/**
	 * Saves the queued objects in list order and commits before the attachment is built and
	 * committed, so a failure while saving skips both the first commit and the attachment.
	 */
	protected void saveAll(UserContext context, ArrayList<DBObject> vDBO, IRFQ doc, CHSC_QUOTE quote) throws Exception {
		for(DBObject dbo : vDBO) {
			dbo.save(context.getAnyConnection());
		}
		context.commit();
		DBObject dbo = (DBObject)Routines.addDocumentAsAttchment(context, quote, doc);
		dbo.save(context.getAnyConnection());
		context.commit();
	}

	/**
	 * Returns true once everything is saved; failures surface as exceptions rather than false.
	 */
	public boolean doUpdate(Component cmp, UserContext context, Messages messages, IRFQ doc, CHSC_QUOTE quote) throws Exception {
		ArrayList<DBObject> vDBO = new ArrayList<DBObject>();
		vDBO.add(quote);

		IMapper mapper = Routines.getMapper();
        mergeSpecifiers(context, mapper, vDBO, doc, quote);
		copyBOM(cmp, context,  mapper, vDBO, doc, quote);
		saveAll(context, vDBO, doc, quote);
		return true;
	}

	/**
	 * Compares each specifier's name with the free-form descriptions of the quote's stored
	 * contacts, exact and untrimmed. It builds a contact with the party's role for each name not
	 * found.
	 */
	protected void mergeSpecifiers(UserContext context, IMapper mapper, ArrayList<DBObject> vDBO, IRFQ doc, CHSC_QUOTE quote) throws Exception {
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
                }
            }
        }
    }

    /**
     * Appends one quote line per request line and leaves existing lines in place; a null line list
     * leaves the quote unchanged.
     */
    protected void copyBOM(Component cmp, UserContext context, IMapper mapper, ArrayList<DBObject> vDBO, IRFQ doc, CHSC_QUOTE quote) throws Exception {
        String strManufacturerID = null;
        
        if(doc.getLines() != null) {
            for(IRFQLine lineDoc : doc.getLines()) {
                CHSC_QUOTELINE lineQuote = quote.addLine(-1);
                
                lineQuote.setQuantity(lineDoc.getQuantity());
                lineQuote.setType(lineDoc.getFixtureType());
                
                // Resolves the request's manufacturer ID and catalog number to a local
                // manufacturer ID, which is set on the line even when blank. The catalog number
                // becomes the part number either way.
                strManufacturerID = mapper.getManufactuerID(cmp, context, doc, lineDoc.getMyManufacturerID(), lineDoc.getCatalogNumber());
                
                // Keep the specified manufacturer and part only when no mapping was found
                if(NString.isBlank(strManufacturerID)) {
	                lineQuote.setSpecdManufacturerID(lineDoc.getMyManufacturerID());
	                lineQuote.setSpecdPartNumber(lineDoc.getCatalogNumber());
                }
                
                lineQuote.setManufacturerID(strManufacturerID);
                lineQuote.setPartNumber(lineDoc.getCatalogNumber());
                lineQuote.setDescription(lineDoc.getDescription());
                lineQuote.setLineNote(lineDoc.getNotes());
                // Only the manufacturer target price is filled from the request's target price.
                lineQuote.setMFGTargetPrice(lineDoc.getTargetPrice());
            }
        }
    }

}
