/*
 * Reads the user's default day count for the project listing from the default_listing_days
 * preference area and returns it under days, with 30 passed to the lookup as the fallback.
 */
package ingen.oasis.projects.awi.listing.service;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.pref.IArea;

public class GetDefaultProjectListingDays extends BaseAxiosApi {

    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
            throws Exception {
        IArea preferenceArea = context.getUserContext().getUserPreferences("default_listing_days");
        int nDays = preferenceArea.get("ProjectsListing", 30);
        res.set("days",nDays);
        return res;

    }
}
