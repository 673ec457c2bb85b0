/*
 * Adapts bid board metric parameters for the tile editor. Each method maps an editor data
 * attribute string to either a full-view (display) parameter or a calculation parameter, then
 * reads or writes that value on a BidBoardParameters object. That object is built on first use and
 * cached in a field, so every getter and setter works on the same instance for the life of this
 * editor data. updateMetricSnapShot restarts the metric's batch job only when the base class
 * reports that the calculation details changed.
 */
package ingen.oasis.quotes.awi.tile.bidboard.editor;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.editor.BaseControlEditorData;
import ingen.oasis.interapp.tile.batchjob.MetricBatchJobEditor;
import ingen.oasis.quotes.awi.tile.bidboard.parameter.BidBoardCalculationParameters;
import ingen.oasis.quotes.awi.tile.bidboard.parameter.BidBoardFullViewParameters;
import ingen.oasis.quotes.awi.tile.bidboard.parameter.BidBoardParameters;

import java.util.Map;

import norian.util.NString;

public class ControlEditorData extends BaseControlEditorData {

    /**
     * Built on the first call to getMetricParameters from the metric's stored parameter maps;
     * later edits change this cached instance.
     */
    private BidBoardParameters parameters;

    public void updateMetricSnapShot() {
        if (didCalculationDetailsChange()) {
            MetricBatchJobEditor.restartBatchJob(getContext(), getMetric());
        }
    }

    @Override
    public BidBoardParameters getMetricParameters() {
        if (parameters == null) {
            METRIC metric = getMetric();
            Map<String, String> calculationParameters = getCalculationParametersByMap(metric);
            Map<String, String> fullViewParameters = getDisplayParametersByMap(metric);

            parameters = new BidBoardParameters(calculationParameters, fullViewParameters);
        }

        return parameters;
    }

    /**
     * Callers use these two checks to pick which getter or setter applies; an attribute unknown to
     * both enums makes each check return false.
     */
    public boolean isDisplayParameter(String strDataAttribute) {
        return BidBoardFullViewParameters.getByValue(strDataAttribute) != null;
    }

    public boolean isCalculationParameter(String strDataAttribute) {
        return BidBoardCalculationParameters.getByValue(strDataAttribute) != null;
    }

    public Object getDisplayParameterValue(String strDataAttribute) {
        BidBoardFullViewParameters param = BidBoardFullViewParameters.getByValue(strDataAttribute);
        return getMetricParameters().getTileFullViewParameterValue(param.getValue());
    }

    public Object getCalculationParameterValue(String strDataAttribute) {
        BidBoardCalculationParameters param = BidBoardCalculationParameters.getByValue(strDataAttribute);
        return getMetricParameters().getCalculationParameterValue(param.getValue());
    }

    public void setDisplayParameterValue(String strDataAttribute, Object displayValue) {
        BidBoardFullViewParameters param = BidBoardFullViewParameters.getByValue(strDataAttribute);

        // A Boolean is turned into its string form through NString; any other value is cast to
        // String, so a value that is neither throws ClassCastException.
        if (displayValue instanceof Boolean) {
            getMetricParameters().
                    setTileFullViewParameterValue(param.getValue(),
                            NString.convertBooleanToString(((Boolean) displayValue).booleanValue()));
        } else {
            getMetricParameters().setTileFullViewParameterValue(param.getValue(), (String) displayValue);
        }
    }

    public void setCalculationParameterValue(String strDataAttribute, Object calcValue) {
        BidBoardCalculationParameters param = BidBoardCalculationParameters.getByValue(strDataAttribute);
        getMetricParameters().setCalculationParameterValue(param.getValue(), (String) calcValue);
    }
}
