// Stand-in for the platform interface ingen.oasis.interapp.api.IProcessAPI, written from its callers.
package ingen.oasis.interapp.api;

import norian.json.JObject;
import norian.mime.MimeMessage;

/**
 * One web API call (/API?ajax=Name): request is the posted JSON, response the object to fill and
 * return, mm the request's own MIME body with its uploaded parts (or null).
 */
public interface IProcessAPI {
	JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception;
}
