// Stand-in for the platform class ingen.oasis.interapp.tile.editor.TileEditor, written from its callers.
package ingen.oasis.interapp.tile.editor;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;
import ingen.oasis.interapp.tile.UserId;
import ingen.oasis.interapp.tile.batchjob.MetricBatchJobEditor;
import ingen.oasis.interapp.tile.creator.TileCreator;

import istad.chs.UserContext;

import java.util.ArrayList;

/**
 * Saves an edited tile: its parameters, the users who have it, and a recalculation when the
 * calculation parameters changed. The caller commits.
 */
public class TileEditor {

	public static void edit(UserContext context, METRIC metric, BaseMetricParameter parms, ArrayList<UserId> users,
			boolean bCalculationChanged) throws Exception {
		metric.setFullViewParameters(parms.getTileFullViewParameterString());
		metric.setCalculationParameters(parms.getCalculationParameterString());
		metric.setParameters(parms.getParametersString());
		setDisplayName(metric, parms);
		metric.save(context.getAnyConnection());
		TileCreator.saveBanners(context, metric, parms, users);
		if (bCalculationChanged)
			MetricBatchJobEditor.restartBatchJob(context, metric);
	}

	/** The tile's name follows its display name setting, when one is set. */
	public static void setDisplayName(METRIC metric, BaseMetricParameter parms) {
		String str = parms.getTileFullViewParameterValue("displayName");
		if (str != null && !str.isBlank())
			metric.setDisplayName(str);
	}
}
