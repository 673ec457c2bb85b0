/*
 * Checks whether a quote can be turned into purchase orders and collects readable notes explaining
 * what stands in the way. The constructor runs every check once and stores both the result and the
 * notes, so later changes to the quote are not seen by this object. Some findings block orders,
 * some only warn, and two block only when the QUOTE_ERRORS_BLOCK global preference is "Y", which
 * is its default. The manufacturer check can also write to the database while it runs.
 */
package ingen.oasis.projects.awi.editor.cpo;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import norian.util.NString;

public class IsReady {
	CreatePOSource source;
	UserContext context;
	IQuoteTransactionSet qts;
	QUOTE quote;

	ArrayList<String> alCurrent = new ArrayList<String>();
	boolean bReadyCurrent = false;
    
	public IsReady(CreatePOSource source) throws Exception {
    	this.source = source;
    	context = source.getContext();
    	qts = source.getProjectModel().getQuoteTS();
    	quote = (QUOTE) qts.getQuote();

        ArrayList<String> alNext = new ArrayList<String>();
        // Notes are collected into a fresh list and only then replace alCurrent.
        bReadyCurrent = process(alNext);
        alCurrent = alNext;
	}
	
	public List<String> getCurrentNotes() {
		return alCurrent;
	}
	public boolean isReady() {
		return bReadyCurrent;
	}

    String getLineIdentity(_CHSC_QUOTELINE line) {
    	String str = "" + (line.getLineNumber() + 1);
    	if (!NString.blank(line.getType())) {
    		str += " fixture type " + line.getType();
    	}
    	return str;
    }
    protected boolean process( ArrayList<String> alNext ) throws Exception {
        boolean bReadyNext = true;
        
        if (source.getProjectModel().getWinningCustomer() == null) {
        	alNext.add( "No winning customer selected!" );
        	bReadyNext = false;
        }
        if (quote.isInactiveState()) {
        	alNext.add( "Quote is inactive. Action canceled." );
        	bReadyNext = false;
        }
        if 	(quote.hasRepLine( true )) {
        	alNext.add( "All rep lines must be converted to LOT lines before continuing." );
        	bReadyNext = false;
        }
        if (!this.checkQuoteManufacturers(alNext)) {
        	bReadyNext = false;
        }

        QUOTELINE lineFU = quote.getFirstUnassigned(context);
        if (lineFU != null) {
            String strMessage = "Money unassigned! ";
            strMessage += "Found on line " + this.getLineIdentity(lineFU) + ". ";
            strMessage += "Please return to the quote parts tab and assign all rows with overage and lot to a manufacturer. OASIS will then be able to properly process orders from this quote.";
        	alNext.add( strMessage );
        	if (quote.getGlobalPreference("QUOTE_ERRORS_BLOCK", "Y").equals("Y")) {
        		bReadyNext = false;
        	}
        }
        // Negative overage and options without a winner are added as notes but never clear the
        // ready flag.
        if (quote.hasNegativeOverage()) {
        	alNext.add( "Negative Overage! Overage line is negative. Consider revising." );
        }
        if (quote.hasOptions()) {
            if (!quote.hasOptionsWon()) {
            	alNext.add( "Found options on quote, but no winning options." );
            }
        }
        
        // Option header rows set whether the rows after them belong to a winning option. Rows in a
        // losing option are not checked for missing catalog numbers, while rows before any option
        // header count as winning.
        boolean bInWin = true;
        for (IQuoteTransactionSetRow row : qts.getRows()) {
        	if (row.isOptionAny()) {
        		bInWin = row.isOptionWin();
        	}
        	else {
	        	if (bInWin &&
	        		!row.isBlank() &&
	        		(row.isPart() || row.isKitComponentOrLamp(true) || row.isAcc() || row.isLot() || row.isProfit()) &&
	        		NString.blank(row.getPartNumber())) {
	            	alNext.add( "Missing catalog number on line " + this.getLineIdentity(row.getQuoteLine()));
	            	bReadyNext = false;
	        	}
        	}
       }
       return bReadyNext;
   }

	boolean checkQuoteManufacturers(ArrayList<String> al) throws Exception {
        boolean bReadyNext = true;
		CHSC_QUOTEMANUFACTURER qm;
		QUOTELINE line;
		HashSet<String> hs;
		
		CHSC_QUOTEMANUFACTURER[] qms = CHSC_QUOTEMANUFACTURER.getQuoteManufacturers(context.getAnyConnection(),  quote.getDBID(), quote.getQuoteID());
		for (CHSC_QUOTEMANUFACTURER qm2 : qms) {
			qm = qm2;
			hs = new HashSet<String>();
			for (int nIndex = 0; nIndex < quote.getRowCount(); nIndex++) {
				line = quote.getLine(nIndex);
				// Lines match a quote manufacturer when the IDs are equal and the resell flag of
				// the quote manufacturer equals the line's sell flag. Only non-blank line quote
				// numbers are collected, and the set removes duplicates.
				if (  NString.equals(line.getManufacturerID(), qm.getManufacturerID()) 
					&& qm.isResell() == line.isSell()
					&& !NString.blank(line.getMFGQuote())
					) {
					hs.add(line.getMFGQuote());
				}
			}
		
			if (NString.blank(qm.getMFGQuote())) {
				// If the header is blank and the lines agree on one number, that number is copied
				// to the header and saved. For example, lines {"Q1","Q1"} give the set {"Q1"}, so
				// the header becomes "Q1". The set {"Q1","Q2"} only produces a warning that does
				// not block.
				if (hs.size() == 1) {
					for (String mfgQuote : hs) {
						qm.setMFGQuote(mfgQuote);
					}
					qm.save(context.getAnyConnection());
				}
				else if (hs.size() > 0) {
					al.add("WARNING: MIXED MANUFACTURER QUOTE NUMBERS! Found multiple and different quote numbers for manufactuer '" + qm.getManufacturerID() + "'.");
				}
			}
			else if (hs.size() > 0 && !hs.contains(qm.getMFGQuote())) {
				al.add("Manufacturer quote number in manufacturer's tab does not match lines. Manufactuer '" + qm.getManufacturerID() + "' quote number in manufacturer's tab of the project/quote is not the same as the line level 'MFG Quote' column.");
				if (quote.getGlobalPreference("QUOTE_ERRORS_BLOCK", "Y").equals("Y")) {
					bReadyNext = false;
				}
			}
		}
		
		return bReadyNext;
	}
}
