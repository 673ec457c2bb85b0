// Stand-in for the platform class ingen.oasis.core.metric.util.ControlData, written from its callers.
package ingen.oasis.core.metric.util;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.JavaScriptEscapeRoutines;
import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The data source of a metric tile's pages. The page URI names the metric ("...metric:DBID:ID...")
 * and may carry parameters as ":name=value" parts; the snapshot shown is the one given, else the
 * metric's newest. getValue answers displayName, updateTime, snapshotDate, uri and metricURI, and
 * any value a page stored with setValue.
 */
public class ControlData implements IControlData, ActionListener {

	/** URI elements naming the tile a new tile is made like. */
	public static final String NEW_TILE_LIKE_DBID = "NewTileLikeDbId";
	public static final String NEW_TILE_LIKE_METRIC_ID = "NewTileLikeMetricId";

	protected UserContext context;
	protected METRIC metric;
	protected METRIC_SNAPSHOT snap;
	protected String strURI;
	HashMap<String, String> hUri;
	URIToObject uto;
	HashMap<String, Object> hValues = new HashMap<String, Object>();

	public ControlData() {
	}

	public ControlData(UserContext context, METRIC metric, METRIC_SNAPSHOT snap) {
		this.context = context;
		this.metric = metric;
		this.snap = snap;
	}

	public void setContext(UserContext context) {
		this.context = context;
	}

	public UserContext getContext() {
		return context;
	}

	/** Takes the page URI; finds the metric it names (and its newest snapshot) when none is set yet. */
	public void setURI(String strURI) throws Exception {
		this.strURI = strURI;
		hUri = null;
		uto = null;
		if (metric == null && context != null) {
			String[] astr = getUriTokens();
			for (int n = 0; n + 2 < astr.length; n++) {
				if (astr[n].equalsIgnoreCase("metric")) {
					try {
						metric = METRIC.getMetric(context.getAnyConnection(), astr[n + 1], Integer.parseInt(astr[n + 2].trim()));
					} catch (NumberFormatException ex) {
					}
					break;
				}
			}
		}
		// subclasses read the snapshot field itself
		getSnapshot();
	}

	public String getURI() {
		return strURI;
	}

	/** The URI's parts between colons. */
	public String[] getUriTokens() {
		return strURI == null ? new String[0] : strURI.split(":");
	}

	/** The value of a "name=value" part of the URI, or null. */
	public String getURIParameter(String strName) {
		if (getUriMap() == null) {
			HashMap<String, String> h = new HashMap<String, String>();
			for (String str : getUriTokens()) {
				for (String strKV : str.split("&")) {
					int n = strKV.indexOf('=');
					if (n > 0) {
						h.put(strKV.substring(0, n), strKV.substring(n + 1));
					}
				}
			}
			setUriMap(h);
		}
		return getUriMap().get(strName);
	}

	public Map<String, String> getUriMap() {
		return hUri;
	}

	public void setUriMap(HashMap<String, String> h) {
		hUri = h;
	}

	public URIToObject getURIToObject() {
		if (uto == null) {
			uto = new URIToObject(strURI);
		}
		return uto;
	}

	public METRIC getMetric() {
		return metric;
	}

	/** The snapshot shown: the one given, else the metric's newest. */
	public METRIC_SNAPSHOT getSnapshot() {
		if (snap == null && metric != null && context != null) {
			snap = metric.getCurrentSnapshot(context);
		}
		return snap;
	}

	public METRIC_SNAPSHOT getSnapShot() {
		return getSnapshot();
	}

	public String getSnapShotRawData() {
		METRIC_SNAPSHOT s = getSnapshot();
		return s == null ? null : s.getRawData(context);
	}

	/** Narrows a table to the rows whose column strParameter holds the URI's (URL-decoded) value for it; unchanged when the URI has none. */
	public TableData addFilter(TableData td, String strParameter) {
		String str = getURIParameter(strParameter);
		return str == null ? td : td.getTableForSelection(strParameter, JavaScriptEscapeRoutines.getInstance().url_decode(str));
	}

	public String getNewTileLikeDbId() {
		return metric == null ? null : metric.getDBID();
	}

	/** The editor page for a new tile like this one; tiles with an editor answer it. */
	public String getNewTileLikeEditorURI() {
		return null;
	}

	public Object getValue(String strName, int nRow) {
		if (strName == null) {
			return null;
		}
		switch (strName) {
			case "displayName":
			case "DisplayName":
				return metric == null ? null : metric.getDisplayName();
			case "updateTime":
			case "UpdateTime":
				return metric == null ? null : metric.getUpdateTime();
			case "snapshotDate":
				return getSnapshot() == null ? null : getSnapshot().getUpdateDate();
			case "uri":
				return strURI;
			case "metricURI":
				return metric == null ? null : MetricUtil.getMetricUri(metric.getDBID(), metric.getMetricID());
			default:
				return hValues.get(strName);
		}
	}

	public void setValue(String strName, int nRow, Object value) {
		hValues.put(strName, value);
	}

	/** Page commands; the plain tile has none. */
	public void actionPerformed(ActionEvent e) {
	}
}
