// Stand-in for the platform class ingen.oasis.core.reportTile.parameters.BaseMetricParameter, written from its callers.
package ingen.oasis.core.reportTile.parameters;

import ingen.oasis.core.awi.IControlRegistry;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * A tile's settings as two maps of text: the calculation parameters (what the metric computes)
 * and the full view parameters (how and to whom it is shown). Read from a page's controls
 * (setParameterValues) or from a stored metric, where each map is kept as a JSON object; the
 * maps it was loaded with are kept to tell what changed. Lists are ";"-separated.
 */
public abstract class BaseMetricParameter {

	protected IControlRegistry controlRegistry;
	protected String userIds;
	protected Map<String, String> calculationParameters = new HashMap<String, String>();
	protected Map<String, String> tileFullViewParameters = new HashMap<String, String>();
	protected Map<String, String> oldCalculationParameters = new HashMap<String, String>();
	protected Map<String, String> oldTileFullViewParameters = new HashMap<String, String>();

	/** Settings to be read from the page's controls, for these users (";"-separated IDs). */
	public BaseMetricParameter(IControlRegistry controlRegistry, String userIds) {
		this.controlRegistry = controlRegistry;
		this.userIds = userIds;
	}

	/** Stored settings. */
	public BaseMetricParameter(Map<String, String> calculationParameters, Map<String, String> tileFullViewParameters) {
		this.oldCalculationParameters = calculationParameters == null ? new HashMap<String, String>() : calculationParameters;
		this.oldTileFullViewParameters = tileFullViewParameters == null ? new HashMap<String, String>() : tileFullViewParameters;
		this.calculationParameters = new HashMap<String, String>(this.oldCalculationParameters);
		this.tileFullViewParameters = new HashMap<String, String>(this.oldTileFullViewParameters);
	}

	public abstract void setParameterValues();

	public abstract void setCalculationParameters();

	public abstract void setTileFullViewParameters();

	/** Where the tile is shown (the banners' Application). */
	public abstract String getMetricDisplayLocation();

	public String getCalculationParameterValue(String strName) {
		return calculationParameters.get(strName);
	}

	public void setCalculationParameterValue(String strName, String strValue) {
		calculationParameters.put(strName, strValue);
	}

	public String getTileFullViewParameterValue(String strName) {
		return tileFullViewParameters.get(strName);
	}

	public void setTileFullViewParameterValue(String strName, String strValue) {
		tileFullViewParameters.put(strName, strValue);
	}

	public boolean didCalculationParametersChange() {
		return !oldCalculationParameters.equals(calculationParameters);
	}

	/** The parts of a ";"-separated list, blanks left out. */
	public ArrayList<String> getListFromSemiColonDelimitedString(String str) {
		ArrayList<String> al = new ArrayList<String>();
		if (str != null) {
			for (String s : str.split(";")) {
				if (!s.isBlank()) {
					al.add(s.trim());
				}
			}
		}
		return al;
	}

	public String getCalculationParameterString() throws SQLException {
		return toJSON(calculationParameters);
	}

	public String getTileFullViewParameterString() throws SQLException {
		return toJSON(tileFullViewParameters);
	}

	/** Further settings a tile keeps in the metric's Parameters; none by default. */
	public String getParametersString() throws SQLException {
		return "";
	}

	static String toJSON(Map<String, String> h) {
		return new JSONObject(new TreeMap<String, String>(h)).toString();
	}

	/** A stored JSON object as a map of text (empty for blank text). */
	public static Map<String, String> parse(String strJSON) {
		HashMap<String, String> h = new HashMap<String, String>();
		if (strJSON != null && !strJSON.isBlank()) {
			JSONObject jo = new JSONObject(strJSON);
			for (String strKey : jo.keySet()) {
				h.put(strKey, jo.isNull(strKey) ? null : String.valueOf(jo.get(strKey)));
			}
		}
		return h;
	}
}
