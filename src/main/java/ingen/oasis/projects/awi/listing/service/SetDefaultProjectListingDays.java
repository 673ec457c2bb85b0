/*
 * Stores the user's default day count for the projects listing under the ProjectsListing key of
 * the default_listing_days preference area. Zero or negative days are ignored, yet the response
 * still reports Success.
 */
package ingen.oasis.projects.awi.listing.service;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.pref.IArea;

public class SetDefaultProjectListingDays extends BaseAxiosApi {

	public JObject process(final APIContext context, final IMonitor mon, final JObject res, final JObject req, final MimeMessage mime)
	throws Exception {
		final JObject request=getRequest(req);
		int nDays = request.getIntegerForKey("days");
		if (nDays > 0) {
			final IArea preferenceArea = context.getUserContext().getUserPreferences("default_listing_days");
			preferenceArea.set("ProjectsListing", nDays);
		}
		res.set("Status", "Success");
		return res;
	}
}
