/*
 * Project listing column preferences; it passes "project_listing_columns" to the base class
 * constructor.
 */
package ingen.oasis.projects.awi.listing;

import ingen.oasis.interapp.listing.BaseListingColumnPreferences;

public class ListingColumnPreferences extends BaseListingColumnPreferences {

	public ListingColumnPreferences() {
		super("project_listing_columns");
	}
	
}
