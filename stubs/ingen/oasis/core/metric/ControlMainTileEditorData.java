// Stand-in for the platform class ingen.oasis.core.metric.ControlMainTileEditorData, written from its callers.
package ingen.oasis.core.metric;

import ingen.oasis.core.metric.util.ControlData;

import istad.chs.UserContext;

/**
 * The data of a tile that has no snapshot yet (its name and update time, as ControlData).
 */
public class ControlMainTileEditorData extends ControlData {

	public ControlMainTileEditorData(UserContext context, METRIC metric) {
		super(context, metric, null);
	}
}
