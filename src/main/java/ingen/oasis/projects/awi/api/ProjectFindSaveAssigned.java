/*
 * Saves the AssignedOnly value from the request as the current user's ProjectsMobile preference,
 * creating the preference row when none exists, then commits. The response is returned unchanged.
 */
package ingen.oasis.projects.awi.api;

import ingen.oasis.core.preferences.OASIS_PREFERENCES;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.UserContext;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class ProjectFindSaveAssigned implements IProcessAPI {

	public JObject process(APIContext ctx, IMonitor mon, 
			JObject response, JObject request, MimeMessage mm)
			throws Exception {
		UserContext context = ctx.getUserContext();
		String strUserID = context.getUserID();
		String strArea = "ProjectsMobile";
		String strKey  = "AssignedOnly";
		OASIS_PREFERENCES prefs = 
				OASIS_PREFERENCES.getPreference(context.getAnyConnection(), strUserID, strArea, strKey);
		if (prefs == null)
			prefs = new OASIS_PREFERENCES(strUserID, strArea, strKey);
		// The value is saved exactly as read from the request; ProjectGetAssigned reads the same
		// area and key back.
		String strAssignedOnly = request.getStringForKey("AssignedOnly");
		prefs.setVarValue(strAssignedOnly);
		prefs.save(context.getAnyConnection());
		context.commit();
		return response;
	}
}
