package ingen.oasis.projects.awi.listing;

import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_STATUS;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared base for listing searches, supplying the active-status filter.
 */
public abstract class BaseProjectSearch implements IProjectListingSearch {
	
	/**
	 * This method filters the CHSC_QUOTE records, keeping only those with a known, active status.
	 * 
	 * @param dbos a CHSC_QUOTE Array.
	 * 
	 * @return A CHSC_QUOTE Array only having Active Quotes( that are not closed)
	 */
	CHSC_QUOTE[] filterClosed(CHSC_QUOTE[] dbos) {
		List<CHSC_QUOTE> al = new ArrayList<CHSC_QUOTE>();
		// A quote whose status code has no matching CHSC_QUOTE_STATUS is dropped, not kept. An
		// empty input gives an empty array.
		for(CHSC_QUOTE dbo : dbos) {
			CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(dbo.getStatus());
			if(status != null) {
				if(!status.isInactiveState()) {
					al.add(dbo);
				}
			}
		}
		CHSC_QUOTE[] filteredDbos = new CHSC_QUOTE[al.size()];
		al.toArray(filteredDbos);
		return filteredDbos;
	}
	

}
