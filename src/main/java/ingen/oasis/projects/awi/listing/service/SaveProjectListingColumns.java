/*
 * Replaces the user's project listing column preferences. process turns each element of the
 * request's columns array into a TableColumnJson, keeps them in request order, and passes the
 * whole list to ListingColumnPreferences with the user context.
 */
package ingen.oasis.projects.awi.listing.service;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.projects.awi.listing.ListingColumnPreferences;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class SaveProjectListingColumns extends BaseAxiosApi {

	private static final String COLUMNS_KEY="columns";
	
	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
			throws Exception {
		final JObject request=getRequest(req);
		final JArray jsonArr = request.getArrayForKey(COLUMNS_KEY);
		final List<TableColumnJson> newColumns = new ArrayList<TableColumnJson>();
        for (int idx = 0; idx < jsonArr.getSize(); idx++) {
            final TableColumnJson newColumn = new TableColumnJson((JObject)jsonArr.get(idx));
            newColumns.add(newColumn);            
        }
        new ListingColumnPreferences().setPreferences(context.getUserContext(), newColumns);
		// Returns a new empty object rather than the res that was passed in.
		return new JObject();
	}

}
