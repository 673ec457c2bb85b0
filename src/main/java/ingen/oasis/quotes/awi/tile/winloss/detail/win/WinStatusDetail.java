/*
 * Sets up a list panel backed by WinStatusDetail_AWI.jsp. On the initial call it restores the
 * win/loss-type and data-type combo boxes from saved session values, then queues a script that
 * loads the win chart on page load. Each value is read through a SessionSaver in its own
 * transaction, under an area key made from the session-area prefix and this control's URI, so
 * separate tiles keep separate filters.
 */
package ingen.oasis.quotes.awi.tile.winloss.detail.win;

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

public class WinStatusDetail extends ListPanel
{

    public WinStatusDetail()
    {
        super("WinStatusDetail_AWI.jsp");
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        // Setup runs only for a null event on a web panel; both combo boxes are set before the
        // load script is queued.
        if (ae == null && this.isWebPanel())
        {
            setWinLossTypeValue();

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
                return "changeWinDetails()";
            }
        });
    }

    private void setWinLossTypeValue()
    {
        setFilterValue(SessionKey.WIN_LOSS_FILTER.getValue());
    }

    /**
     * The control name is also the session key; a missing control or a blank saved value leaves
     * the combo box unchanged.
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
     * Opens a new transaction for each lookup; it returns null when nothing is saved or the read
     * fails, and logs the failure without rethrowing.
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
     * Prefix and URI are joined by an underscore; for example, prefix P and URI U give "P_U".
     */
    private String getSessionAreaKey()
    {
        StringBuilder key = new StringBuilder();
        key.append(SessionKey.SESSION_AREA.getValue()).append("_");
        key.append(getControlRegistry().getControlData().getURI());
        return key.toString();
    }

}
