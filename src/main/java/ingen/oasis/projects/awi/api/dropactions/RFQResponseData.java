/*
 * Drop action for the "RFQResponseData" api; it returns the response it receives unchanged, using
 * neither the request, URI nor files.
 */
package ingen.oasis.projects.awi.api.dropactions;

import ingen.oasis.core.awi.api.dropactions.IDropAction;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;

import java.io.File;
import java.util.ArrayList;

import norian.json.JObject;

public class RFQResponseData implements IDropAction {
	@Override
	public JObject process(APIContext ctx, IMonitor monitor, JObject response, JObject request, String strURI,
			ArrayList<File> alFiles) throws Exception {
		return response;
	}
}
