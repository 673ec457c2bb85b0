// Stand-in for the platform class istad.chs.quotes.printrenderer.Data, written from its callers.
package istad.chs.quotes.printrenderer;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEMANUFACTURER;

import java.util.Vector;

/**
 * What a request to manufacturers prints or sends: the quote, the manufacturers chosen (one
 * form each) and the print options (e.g. "MFG PRICE REQUEST:SUPPRESS ZEROS:").
 */
public class Data {

	final Object owner;
	final UserContext context;
	final CHSC_QUOTE quote;
	final Vector<CHSC_QUOTEMANUFACTURER> vManufacturers;
	final String strOptions;

	/** oOwner is the dialog asking; the fourth argument is unused by the callers (null). */
	public Data(Object oOwner, UserContext context, CHSC_QUOTE quote, Object o, Vector<CHSC_QUOTEMANUFACTURER> vManufacturers, String strOptions) {
		this.owner = oOwner;
		this.context = context;
		this.quote = quote;
		this.vManufacturers = vManufacturers == null ? new Vector<CHSC_QUOTEMANUFACTURER>() : vManufacturers;
		this.strOptions = strOptions;
	}

	public UserContext getContext() {
		return context;
	}

	public CHSC_QUOTE getQuote() {
		return quote;
	}

	public Vector<CHSC_QUOTEMANUFACTURER> getManufacturers() {
		return vManufacturers;
	}

	public String getOptions() {
		return strOptions;
	}
}
