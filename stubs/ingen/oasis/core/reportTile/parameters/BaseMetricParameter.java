// Stand-in for the platform class ingen.oasis.core.reportTile.parameters.BaseMetricParameter, written from its callers.
package ingen.oasis.core.reportTile.parameters;

import ingen.oasis.core.awi.IControlRegistry;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * A tile's settings as two maps of text: the calculation parameters (what the metric computes)
 * and the full view parameters (how and to whom it is shown). Read from a page's controls
 * (setParameterValues) or from a stored metric, where each map is kept as norian.xml.HashMap XML; the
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

	/** The parts of a ";"-separated list, blanks left out; null when there are none (no filter). */
	public ArrayList<String> getListFromSemiColonDelimitedString(String str) {
		ArrayList<String> al = new ArrayList<String>();
		if (str != null) {
			for (String s : str.split(";")) {
				if (!s.isBlank()) {
					al.add(s.trim());
				}
			}
		}
		return al.isEmpty() ? null : al;
	}

	public String getCalculationParameterString() throws SQLException {
		return norian.xml.HashMap.getXML(new TreeMap<String, String>(calculationParameters));
	}

	public String getTileFullViewParameterString() throws SQLException {
		return norian.xml.HashMap.getXML(new TreeMap<String, String>(tileFullViewParameters));
	}

	/** Further settings a tile keeps in the metric's Parameters; none by default. */
	public String getParametersString() throws SQLException {
		return "";
	}

	/** A stored map (norian.xml.HashMap's XML, as the tiles read it) as a map of text; empty for blank text. */
	public static Map<String, String> parse(String strXML) {
		return strXML == null || strXML.isBlank() ? new HashMap<String, String>() : new HashMap<String, String>(norian.xml.HashMap.getMapFromXml(strXML));
	}
}
