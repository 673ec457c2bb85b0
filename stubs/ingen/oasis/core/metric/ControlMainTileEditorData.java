// Stand-in for the platform class ingen.oasis.core.metric.ControlMainTileEditorData, written from its callers.
package ingen.oasis.core.metric;

import ingen.oasis.core.metric.util.ControlData;

import istad.chs.UserContext;

/**
 * The data of a tile that has no snapshot yet: its name and update time (from ControlData) and
 * the message that its data is being made.
 */
public class ControlMainTileEditorData extends ControlData {

	public ControlMainTileEditorData(UserContext context, METRIC metric) {
		super(context, metric, null);
	}

	public Object getValue(String strName, int nRow) {
		if ("message".equals(strName)) {
			return "The data of this tile is being prepared.";
		}
		return super.getValue(strName, nRow);
	}
}
