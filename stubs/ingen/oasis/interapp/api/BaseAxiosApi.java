// Stand-in for the platform class ingen.oasis.interapp.api.BaseAxiosApi, written from its callers.
package ingen.oasis.interapp.api;

import norian.json.JObject;
import norian.mime.MimeMessage;

/** Base of the APIs the browser pages call with axios. */
public abstract class BaseAxiosApi implements IProcessAPI {

	public BaseAxiosApi() {
	}

	@Override
	public abstract JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception;

	/** A query-string value, URL-decoded; null when absent or blank. */
	protected String getQueryParam(APIContext ctx, String strName) {
		String str = ctx.getParameter(strName);
		return str == null || str.trim().isEmpty() ? null : str;
	}

	/**
	 * The request object of the posted body: axios sends it under "request" (or "data"); a body
	 * without such a wrapper is the request itself. Never null.
	 */
	protected JObject getRequest(JObject body) {
		return requestOf(body);
	}

	/** getRequest for any API (APIListing shares it). */
	public static JObject requestOf(JObject body) {
		if (body == null)
			return new JObject();
		if (body.getObjectForKey("request") != null)
			return body.getObjectForKey("request");
		if (body.getObjectForKey("data") != null)
			return body.getObjectForKey("data");
		return body;
	}
}
