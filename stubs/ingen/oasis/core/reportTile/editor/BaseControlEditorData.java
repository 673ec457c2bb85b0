// Stand-in for the platform class ingen.oasis.core.reportTile.editor.BaseControlEditorData, written from its callers.
package ingen.oasis.core.reportTile.editor;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;
import ingen.oasis.interapp.tile.editor.TileEditor;

import istad.chs.UserContext;

import java.util.Map;

/**
 * The data source of a tile editor page: the metric its URI names ("...metric:DBID:ID...") and
 * its settings (getMetricParameters); page values go to the display or calculation parameter
 * they name. save stores the settings on the metric and lets the tile refresh its snapshot.
 */
public abstract class BaseControlEditorData implements IControlDataForEditor {

	UserContext context;
	String strURI;
	METRIC metric;

	public BaseControlEditorData() {
	}

	public abstract BaseMetricParameter getMetricParameters();

	public abstract boolean isDisplayParameter(String strDataAttribute);

	public abstract boolean isCalculationParameter(String strDataAttribute);

	public abstract Object getDisplayParameterValue(String strDataAttribute);

	public abstract Object getCalculationParameterValue(String strDataAttribute);

	public abstract void setDisplayParameterValue(String strDataAttribute, Object value);

	public abstract void setCalculationParameterValue(String strDataAttribute, Object value);

	/** Has the metric's snapshot made again after a save that needs it. */
	public abstract void updateMetricSnapShot();

	public void setContext(UserContext context) {
		this.context = context;
	}

	public UserContext getContext() {
		return context;
	}

	public void setURI(String strURI) throws Exception {
		this.strURI = strURI;
		String[] astr = strURI == null ? new String[0] : strURI.split(":");
		for (int n = 0; n + 2 < astr.length; n++) {
			if (astr[n].equalsIgnoreCase("metric")) {
				metric = METRIC.getMetric(context.getAnyConnection(), astr[n + 1], Integer.parseInt(astr[n + 2].trim()));
				break;
			}
		}
	}

	public String getURI() {
		return strURI;
	}

	public METRIC getMetric() {
		return metric;
	}

	/** The metric's settings; none (an empty map) for a tile not made yet. */
	public Map<String, String> getCalculationParametersByMap(METRIC metric) {
		return BaseMetricParameter.parse(metric == null ? null : metric.getCalculationParameters());
	}

	public Map<String, String> getDisplayParametersByMap(METRIC metric) {
		return BaseMetricParameter.parse(metric == null ? null : metric.getFullViewParameters());
	}

	public boolean didCalculationDetailsChange() {
		return getMetricParameters().didCalculationParametersChange();
	}

	public Object getValue(String strName, int nRow) {
		if (isDisplayParameter(strName)) {
			return getDisplayParameterValue(strName);
		}
		if (isCalculationParameter(strName)) {
			return getCalculationParameterValue(strName);
		}
		if ("displayName".equals(strName)) {
			return metric == null ? null : metric.getDisplayName();
		}
		return null;
	}

	public void setValue(String strName, int nRow, Object value) {
		if (isDisplayParameter(strName)) {
			setDisplayParameterValue(strName, value);
		} else if (isCalculationParameter(strName)) {
			setCalculationParameterValue(strName, value);
		}
	}

	public String isDataValid() {
		return metric == null ? "No tile to edit: " + strURI : null;
	}

	public boolean isDirty() {
		return metric != null;
	}

	public void startChanges() {
	}

	public void endChanges() {
	}

	public boolean save() throws Exception {
		BaseMetricParameter p = getMetricParameters();
		metric.setCalculationParameters(p.getCalculationParameterString());
		metric.setFullViewParameters(p.getTileFullViewParameterString());
		TileEditor.setDisplayName(metric, p);
		metric.save(context.getAnyConnection());
		updateMetricSnapShot();
		context.commit();
		return true;
	}
}
