// Stand-in for the platform class ingen.oasis.core.awi.AWIScriptEngine, written from its callers.
package ingen.oasis.core.awi;

import java.util.HashMap;
import java.util.Map;

import norian.util.Debug;
import norian.web.jssp.JSSP;

/**
 * Evaluates a layout's "{expr}" values, in the expression form of norian.web.jssp.JSSP, with the
 * variables control (the current control), cr (its registry), cd (the page's data source) and
 * context (the user). Example: "{cd.getBOMModel()}" or "{cd.getValue('Name', 0)}".
 */
public class AWIScriptEngine
{
	Object control;
	IControlRegistry cr;
	Object result;

	public void setControl(Object control)
	{
		this.control = control;
	}
	public void setControlRegistry(IControlRegistry cr)
	{
		this.cr = cr;
	}
	/** Evaluates the text (its outer braces optional); a failing expression gives null. */
	public void eval(String strScript)
	{
		result = null;
		if (strScript == null)
			return;
		String str = strScript.trim();
		if (str.startsWith("{") && str.endsWith("}"))
			str = str.substring(1, str.length() - 1);
		Map<String, Object> vars = new HashMap<>();
		vars.put("control", control);
		vars.put("cr", cr);
		vars.put("cd", cr == null ? null : cr.getControlData());
		vars.put("context", cr == null ? null : cr.getUserContext());
		try {
			result = JSSP.evaluate(str, vars);
		} catch (RuntimeException ex) {
			Debug.getInstance().log("Script " + strScript + ": " + ex.getMessage());
		}
	}
	public Object getResult()
	{
		return result;
	}
	public String getStringResult()
	{
		return result == null ? null : result.toString();
	}
}
