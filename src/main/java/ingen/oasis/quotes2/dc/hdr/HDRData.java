package ingen.oasis.quotes2.dc.hdr;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;

/**
 * Common data for all rows of the header. This exists so each row can get
 * information about the totals. Every row should have a reference to this and
 * that reference should be set during row construction
 **/
public class HDRData
{
	/**
	 * The set is fixed at construction. Every row reads totals through it.
	 */
	IQuoteTransactionSet set      = null;
	boolean           bIncludeOverhead = false;
	CHSC_BUYSELL_COMPANY co       = null;
	
	/**
	 * construct from the common quote interface
	 */
	public HDRData (IQuoteTransactionSet set)
	{
		this.set = set;
		
        // Only the exact value "Y" turns on the overhead option. A missing preference defaults to
        // "N".
        bIncludeOverhead = CHSC_PREFERENCES.getPreference (
                                    "QUOTE_HEADER_INCLUDE_OVERHEAD",
                                    "N")
                                    .equals ("Y");
	}
	
	/**
	 * get the transaction set
	 */
	public IQuoteTransactionSet getTransactionSet ()
	{
		return set;
	}
            
	/**
	 * get our quote
	 */
	public QUOTE getQuote ()
	{
		// The cast assumes the set's quote is a QUOTE. Anything else throws ClassCastException.
		return (QUOTE)set.getQuote ();
	}
	
	/** update the common data (nothing to do) **/
	public void update ()
	{
	} 
}
