/*
 * Sets up a list panel backed by UnknownStatusDetail_AWI.jsp. On the initial call it restores the
 * data-type combo box from saved session values, then queues a script that loads the chart once
 * the page loads. Saved values are read through a SessionSaver inside a new transaction, under an
 * area key built from the session-area prefix and this control's URI, so each tile keeps its own
 * filters.
 */
package ingen.oasis.quotes.awi.tile.winloss.detail.unknown;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.nww.controls.LabeledComboBox;
import ingen.oasis.core.reportTile.session.SessionSaver;
import ingen.oasis.quotes.awi.tile.winloss.enums.SessionKey;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.IScript;

public class UnknownStatusDetail extends ListPanel
{

    public UnknownStatusDetail()
    {
        super("UnknownStatusDetail_AWI.jsp");
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        // Setup runs only for a null event on a web panel; every other call does nothing.
        if (ae == null && this.isWebPanel())
        {
            setDataTypeValue();
            loadGraphAsychronously();
        }
    }

    private void loadGraphAsychronously()
    {
        getWebPanel().addOnLoad(new IScript()
        {
            @Override
            public String getScript()
            {
                return "changeOtherStatusesDetails()";
            }
        });
    }

    /**
     * The control name also serves as the session key; a missing control, or a blank or absent
     * saved value, leaves the combo box as it is.
     */
    private void setFilterValue(String controlName)
    {
        IControl control = getControlRegistry().getControl(controlName);
        if (control != null)
        {
            LabeledComboBox comboBox = (LabeledComboBox) control;
            String sessionValue = getFilterSessionValue(controlName);
            if (!NString.isBlank(sessionValue))
                comboBox.setStringValue(sessionValue);
        }
    }

    /**
     * Returns null when nothing is saved or the read fails; a failure is logged rather than
     * thrown, and try-with-resources closes the transaction.
     */
    private String getFilterSessionValue(String filterSessionKey)
    {
        String response = null;
        try (UserContext newContext = getControlRegistry().getUserContext().startTransaction())
        {
            SessionSaver sessionSaver = new SessionSaver(newContext, getSessionAreaKey());
            response = sessionSaver.getParameterValue(filterSessionKey);
        }
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }
        return response;
    }

    private void setDataTypeValue()
    {
        setFilterValue(SessionKey.DATA_TYPE_FILTER.getValue());
    }

    /**
     * Joins the prefix and URI with an underscore; for example, prefix P and URI U give "P_U".
     */
    private String getSessionAreaKey()
    {
        StringBuilder key = new StringBuilder();
        key.append(SessionKey.SESSION_AREA.getValue()).append("_");
        key.append(getControlRegistry().getControlData().getURI());
        return key.toString();
    }
}
