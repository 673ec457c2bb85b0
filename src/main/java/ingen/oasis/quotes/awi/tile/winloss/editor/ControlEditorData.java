/*
 * Backs the win/loss tile editor by reading and writing calculation and display parameters by
 * data-attribute name, all held in one WinLossParameters built from the metric. Calculation
 * filters take their values from old dialog settings, stored as XML in the metric's additional
 * parameters, when those settings have entries; every other value comes from the cached
 * parameters. Saving empties the additional parameters and stores the metric before the base save
 * runs. updateMetricSnapShot restarts the metric's batch job only when didCalculationDetailsChange
 * reports a change.
 */
package ingen.oasis.quotes.awi.tile.winloss.editor;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.editor.BaseControlEditorData;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.tile.batchjob.MetricBatchJobEditor;
import ingen.oasis.quotes.awi.tile.winloss.enums.AdditionalParameter;
import ingen.oasis.quotes.awi.tile.winloss.parameter.WinLossCalculationParameters;
import ingen.oasis.quotes.awi.tile.winloss.parameter.WinLossFullViewParameters;
import ingen.oasis.quotes.awi.tile.winloss.parameter.WinLossParameters;

import istad.util.Debug;

import java.sql.SQLException;
import java.util.Map;

import norian.util.NString;
import norian.xml.HashMap;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class ControlEditorData extends BaseControlEditorData
{
    /**
     * Built on the first getMetricParameters call and reused after that, so every setter edits
     * this one instance.
     */
    protected WinLossParameters winlossParameter;
    /**
     * Parsed old dialog settings; while no settings exist or parsing fails, it stays null and each
     * call tries again.
     */
    private IXMLNode oldFilterSettings = null;

    private static final String METRIC_URI_KEY = "metricUri";

    public void updateMetricSnapShot()
    {
        if (didCalculationDetailsChange())
        {
            MetricBatchJobEditor.restartBatchJob(getContext(), getMetric());
        }
    }

    @Override
    public boolean save() throws Exception
    {
        // The additional parameters, which hold the old dialog settings, are emptied and the
        // metric is stored before the base save.
        updateAddtionalParameters();
        return super.save();
    }

    private void updateAddtionalParameters() throws SQLException
    {
        getMetric().setParameters("");
        getMetric().save(getContext().getAnyConnection());
    }

    @Override
    public WinLossParameters getMetricParameters()
    {
        // The calculation and display maps are read from the metric only once, on the first call.
        if (winlossParameter == null)
        {
            METRIC metric = getMetric();
            Map<String, String> calculationParameters = getCalculationParametersByMap(metric);
            Map<String, String> displayParameters = getDisplayParametersByMap(metric);
            winlossParameter = new WinLossParameters(calculationParameters, displayParameters);
        }
        return winlossParameter;
    }

    public boolean isDisplayParameter(final String dataAttribute)
    {
        return WinLossFullViewParameters.getByValue(dataAttribute) != null;
    }

    public Object getDisplayParameterValue(final String dataAttribute)
    {
        final WinLossFullViewParameters parameter = WinLossFullViewParameters.getByValue(dataAttribute);
        return getMetricParameters().getTileFullViewParameterValue(parameter);
    }

    public boolean isCalculationParameter(final String dataAttribute)
    {
        return WinLossCalculationParameters.getByValue(dataAttribute) != null;
    }

    public Object getCalculationParameterValue(final String dataAttribute)
    {
        WinLossCalculationParameters parameter = WinLossCalculationParameters.getByValue(dataAttribute);
        // Old settings are consulted only for parameters whose constant name contains "filter" in
        // any case, and only when those settings have a child node; such a filter with no matching
        // node gives null instead of the cached value.
        if (isCalculationFilter(parameter) && hasOldFilters())
            return getFilterValue(parameter);
        else
            return (getMetricParameters().getCalculationParameterValue(parameter));
    }

    public void setDisplayParameterValue(String dataAttribute, Object calcValue)
    {
        WinLossFullViewParameters parameter = WinLossFullViewParameters.getByValue(dataAttribute);
        // Strings are stored as they are and Booleans in string form; values of any other type are
        // ignored.
        if (calcValue instanceof String)
            getMetricParameters().setTileFullViewParameterValue(parameter, (String) calcValue);
        else if (calcValue instanceof Boolean)
            getMetricParameters().setTileFullViewParameterValue(parameter,
                    NString.convertBooleanToString((Boolean) calcValue));
    }

    public void setCalculationParameterValue(String dataAttribute, Object calcValue)
    {
        WinLossCalculationParameters parameter = WinLossCalculationParameters.getByValue(dataAttribute);
        // USE_ORIGINAL_BID_DATE takes a Boolean, stored in string form; every other parameter
        // takes a String, and any other type fails the cast.
        if (parameter == WinLossCalculationParameters.USE_ORIGINAL_BID_DATE)
            getMetricParameters().setCalculationParameterValue(parameter,
                    NString.convertBooleanToString(((Boolean) calcValue).booleanValue()));
        else
            getMetricParameters().setCalculationParameterValue(parameter, (String) calcValue);
    }

    private boolean hasOldFilters()
    {
        return getOldFilterSettings() != null && !getOldFilterSettings().getChildren().isEmpty();
    }

    private boolean isCalculationFilter(WinLossCalculationParameters param)
    {
        // Tests the enum constant's name, not its value, ignoring case.
        return param.name().toLowerCase().contains("filter");
    }

    private IXMLNode getOldFilterSettings()
    {
        if (oldFilterSettings == null)
        {
            try
            {
                String settings = getDialogSettingsByMetric(getMetric());
                if (!NString.isBlank(settings))
                {
                    // The settings text is parsed as XML; a parse failure is logged below and
                    // leaves the cache null.
                    oldFilterSettings = DocReader.getInstance().parse(settings, false);
                }
                return oldFilterSettings;

            }
            catch (Exception ex)
            {
                Debug.log(ex);
            }
        }
        return oldFilterSettings;
    }

    @Override
    public Object getValue(String name, int row)
    {
        Object value;
        // The "metricUri" attribute is built from the metric instead of being read from the row
        // data.
        if (isMetricUri(name))
            value = new URICreator(getMetric()).getURI();
        else
            value = super.getValue(name, row);
        return value;
    }

    private static boolean isMetricUri(String name)
    {
        return name.equals(METRIC_URI_KEY);
    }

    private String getDialogSettingsByMetric(final METRIC metric)
    {
        // Looks up the quote-dialog settings entry in the map parsed from the metric's parameters.
        return getAdditionalParams(metric).get(AdditionalParameter.QUOTE_DIALOG_SETTINGS.getValue());
    }

    private Map<String, String> getAdditionalParams(final METRIC metric)
    {
        try
        {
            String additionalParams = metric.getParameters();
            // Turns the metric's parameter XML into a map; a parse failure is logged and null is
            // returned.
            return HashMap.getMapFromXml(additionalParams);
        }
        catch (Exception ex)
        {
            Debug.log(ex);
        }
        return null;
    }

    private String getFilterValue(WinLossCalculationParameters parameter)
    {
        if (parameter != null)
        {
            final String strName = parameter.getValue();
            if (!NString.isBlank(strName))
            {
                // Returns the node value of the first child whose name attribute equals the
                // parameter's value; it returns null when none match or the value is blank.
                for (IXMLNode n : getOldFilterSettings().getChildren())
                {
                    if (NString.equals(n.getAttributeValue("name"), strName))
                    {
                        return n.getNodeValue();
                    }
                }
            }
        }
        return null;
    }
}
