/*
 * Gives project editor APIs two shared helpers: one unwraps an optional "data" object from a
 * request body, and the other reads a URL-decoded query parameter, returning null when it is
 * blank.
 */
package ingen.oasis.projects.awi.editor.vue.editor.api;

import ingen.oasis.interapp.api.APIContext;

import norian.json.JObject;
import norian.util.Internet;
import norian.util.NString;

public abstract class BaseProjectEditorAxiosApi implements IProjectEditorAxiosApi {
	protected JObject getData(JObject request) {
		if (request.getObjectForKey("data") != null) return request.getObjectForKey("data");
		else return request;
	}
	protected String getQueryParam(APIContext ctx, String key) {
		String value = Internet.url_decode(ctx.getQueryStringParsed().getValue(key));
		return (NString.isBlank(value) ? null : value);
	}
}
