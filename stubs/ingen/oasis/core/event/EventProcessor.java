// Stand-in for the platform class ingen.oasis.core.event.EventProcessor, written from its callers.
package ingen.oasis.core.event;

import istad.chs.UserContext;

import java.util.LinkedHashMap;
import java.util.Map;

import norian.web.jssp.JSSP;

/**
 * Runs one event script: a JSSP template whose expressions act on the objects set with setKey
 * (and "context"); its output is not used.
 */
public class EventProcessor {

	UserContext context;
	String strScript;
	Map<String, Object> hKeys = new LinkedHashMap<String, Object>();

	EventProcessor(UserContext context, String strScript) {
		this.context = context;
		this.strScript = strScript;
	}

	public void setKey(String strName, Object value) {
		hKeys.put(strName, value);
	}

	public void eval() {
		if (strScript == null || strScript.isBlank()) {
			return;
		}
		JSSP jssp = new JSSP(strScript);
		jssp.setVariable("context", context);
		for (Map.Entry<String, Object> e : hKeys.entrySet()) {
			jssp.setVariable(e.getKey(), e.getValue());
		}
		jssp.process();
	}
}
