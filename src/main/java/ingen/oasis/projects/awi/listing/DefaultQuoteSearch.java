/*
 * Looks up quotes by quote number or by project name pattern, chosen from the model's trimmed
 * project name.
 */
package ingen.oasis.projects.awi.listing;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.util.StringExtras;

public class DefaultQuoteSearch extends BaseProjectSearch {

	@Override
	public CHSC_QUOTE[] getQuotes(UserContext context, ListingSearchModel model) throws Exception {
		CHSC_QUOTE[] quotes;
		String strJob = model.getProjectName().trim() ;
		String strQuoteNumber = null;
		
		// A "#" anywhere switches to a quote-number lookup, so the name pattern is dropped.
		if (strJob.contains("#")) {
			strQuoteNumber = StringExtras.removeChars(strJob, "# \t\n\r");
			strJob = null;
		} else if (strJob.length() > 0){
			strJob = strJob.replace('*', '%') + "%";
		}
		
		quotes = CHSC_QUOTE_Factory.getInstance().getQuotes(context, strQuoteNumber, strJob);
		return model.activeBidsOnly() ? filterClosed(quotes) : quotes;
	}

}
