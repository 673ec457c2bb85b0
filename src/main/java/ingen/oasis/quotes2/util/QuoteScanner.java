package ingen.oasis.quotes2.util;

import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;
import istad.util.StringExtras;

import java.util.HashSet;
import java.util.Vector;

/**
 *
 * The purpose of the QuoteScanner object is to scan all of the QuoteLine records
 * in a particular Quote and handle them specially.
 *
 *	You pass the Quote, but you probably want to register an Option Selection to
 * be scanned.  Default is OPT_OPTION, which is all of the product that was OPTIONED
 * on.  After that, you can select OPT_WIN, OPT_PENDING, OPT_ABANDONED and OPT_LOST to
 * select other types.
 *
 * Secondly, you can add one or more manufacturer IDs as filters. If you choose, none,
 * then no filtering is done.  If you select one or more, then only products from
 * these manufacturers are processed.
 *
 * You probably want a scanner object that derives from this one.  Then override
 * the processLine() function, which will be executed for every record that matches
 * the criteria.
 *
 */
public class QuoteScanner {
	CHSC_QUOTE quote;
	
	/**
	 * These are tested with a bitwise AND in scan(), so a selection matches when it shares any bit
	 * with a line's option state.
	 */
	public static final int OPT_OPTION = 1;
	public static final int OPT_WIN = 2;
	public static final int OPT_PENDING = 4;
	public static final int OPT_ABANDONED = 8;
	public static final int OPT_LOST = 16;
	
	/**
	 * With the default selection, only lines whose option state is OPT_OPTION are processed.
	 */
	int nOption = OPT_OPTION;
	
	HashSet<String> hsManufacturerIDs = new HashSet<>();

	/**
	 * Construct with the quote in question.
	 * @param quote
	 */
	public QuoteScanner(CHSC_QUOTE quote) {
		this.quote = quote;
	}
	
	/**
	 * Choose whether to scan OPTIONS, WINS, PENDINGS or ABANDONED or LOST records
	 * from a quote.
	 * @param n
	 */
	public void setOptionSelection(int n) {
		nOption = n;
	}
	
	/**
	 * Add a string representing manufacturer ID, for either sell or resell lines.
	 * @param strManufacturerID
	 * @param bResell
	 */
	public void addManufacturer(String strManufacturerID, boolean bResell) {
		if (!StringExtras.isBlankNULL(strManufacturerID)) {
			// The key is the ID joined to the boolean's text, so "ABC" with true becomes
			// "ABCtrue". containsManufacturer() builds the same key from isSell(). Blank IDs are
			// ignored, so adding only blanks leaves the filter empty and every line passes.
			hsManufacturerIDs.add(strManufacturerID + bResell);
		}
	}
	
	/**
	 * Add a manufacturer ID for both sell and resell lines.
	 * @param strManufacturerID
	 */
	public void addManufacturer(String strManufacturerID) {
		addManufacturer(strManufacturerID, true);
		addManufacturer(strManufacturerID, false);
	}
	
	/**
	 * Add a vector of CHSC_QUOTEMANUFACTURER objects to this filter.
	 * @param vSelected
	 */
	public void addManufacturer(Vector vSelected) {
		for (int nIndex = 0; nIndex < vSelected.size(); nIndex++) {
			// Elements of any other type are skipped without error.
			if (vSelected.get(nIndex) instanceof CHSC_QUOTEMANUFACTURER) {
				CHSC_QUOTEMANUFACTURER qm = (CHSC_QUOTEMANUFACTURER) vSelected.get(nIndex);
				addManufacturer(qm.getManufacturerID());				
			}
		}
	}
	
	/**
	 * Return true if a line's manufacturer is contained within this selection
	 * 
	 * @param line
	 * @return true if no filter is set or the line's manufacturer is selected
	 */
	protected boolean containsManufacturer(CHSC_QUOTELINE line) {
		boolean bContained = false;
		
		if (hsManufacturerIDs.isEmpty()) {
			bContained = true;
		} else if (hsManufacturerIDs.contains(line.getManufacturerID() + line.isSell())) {
			bContained = true;
		}
		
		return bContained;
	}

	/**
	 * This is where all the action happens.
	 */
	@SuppressWarnings("deprecation")
	public void scan() {
		// Assume regular line:
		int nInOption = OPT_OPTION;
		// For each line in the quote:
		for (int nIndex=0; nIndex < quote.getRowCount(); nIndex++) {
			// Get the line:
			CHSC_QUOTELINE line = (CHSC_QUOTELINE) quote.getLine(nIndex);
			// If this is the product option, process it:
			if (line.isOptionAny()) {
				// The state set here carries forward. Every following line is judged by it until
				// the next option line, and lines before any option line count as OPT_OPTION.
				if (line.isOptionWon()) {
					nInOption = OPT_WIN;
				} else if (line.isOptionPending()) {
					nInOption = OPT_PENDING;
				} else if (line.isOptionAbandoned()) {
					nInOption = OPT_ABANDONED;
				} else if (line.isOptionLost()) {
					nInOption = OPT_LOST;
				} else {
					nInOption = OPT_OPTION;
				}
				// processOption() runs for every option line, whatever the selection and
				// manufacturer filter, and before that line's own processLine() check.
				processOption(line);
			}
			// Now if this line matches the right selection and contains a manufacturer
			if (((nOption & nInOption) > 0) && containsManufacturer(line)) {
				processLine(line);
			} 
		}
	}
	
	/**
	 * Called for each option line; should be overridden to handle it.
	 * @param line
	 */
	protected void processOption(CHSC_QUOTELINE line) {
	}
	
	/**
	 * This function is called once per qualifying quote line.
	 * @param line
	 */
	protected void processLine(CHSC_QUOTELINE line) {
		
	}
}
