/*
 * Returns every quote status as a pair, with the status ID under value and its name under text,
 * collected in an array under statuses.
 */
package ingen.oasis.projects.awi.listing.service;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.quotes.CHSC_QUOTE_STATUS;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class GetQuoteStatuses extends BaseAxiosApi {

    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
            throws Exception {
        // Uses the context's own connection, whereas GetConfigData reads the same table through
        // the user context's getAnyConnection.
        CHSC_QUOTE_STATUS[] allStatuses = CHSC_QUOTE_STATUS.getAll(context.getConnection());
        JArray statusesJson = new JArray();
        for (CHSC_QUOTE_STATUS status : allStatuses) {
            JObject json = new JObject();
            json.set("value", status.getQuoteStatusID());
            json.set("text", status.getName());
            statusesJson.add(json);
        }

        res.set("statuses", statusesJson);
        return res;
    }

}
