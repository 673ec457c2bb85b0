/*
 * Returns the current user's AssignedOnly preference from the ProjectsMobile area under varValue,
 * reading the same key that ProjectFindSaveAssigned writes.
 */
package ingen.oasis.projects.awi.api;

import ingen.oasis.core.preferences.OASIS_PREFERENCES;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.UserContext;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class ProjectGetAssigned implements IProcessAPI {

	public JObject process(APIContext ctx, IMonitor mon, 
				JObject response, JObject request, MimeMessage mm) throws Exception {
		UserContext context = ctx.getUserContext();
		// The preference is looked up by the caller's user ID, so each user reads only their own
		// setting.
		String strUserID = context.getUserID();
		String strArea = "ProjectsMobile";
		String strKey  = "AssignedOnly";
		OASIS_PREFERENCES prefs = 
			OASIS_PREFERENCES.getPreference(context.getAnyConnection(), strUserID, strArea, strKey);
		// When no preference is stored, the fallback flag "Y" is returned.
		if (prefs == null)
			response.set("varValue", "Y");
		else
			response.set("varValue", prefs.getVarValue());
		return response;
	}
}
