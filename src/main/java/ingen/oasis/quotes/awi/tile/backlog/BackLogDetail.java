/*
 * Detail panel for the backlog tile. When it is first shown on the web, it restores the display
 * and data-type combo boxes from values saved in the user's session, then schedules a script to
 * load the chart. The session area is keyed by the metric URI resolved from the panel's own URI.
 * The detail controller builds the same key shape when it saves the data-type filter, so a value
 * saved there is read back here.
 */
package ingen.oasis.quotes.awi.tile.backlog;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.nww.controls.LabeledComboBox;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.session.SessionSaver;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.orders.awi.tile.orderSummary.detail.session.SessionKey;

import istad.chs.UserContext;

import java.sql.SQLException;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.IScript;

public class BackLogDetail extends ListPanel {
	
	public BackLogDetail(){
		super("BackLogTileDetail_AWI.jsp");
	}
	
	@Override
    public void actionPerformed(ActionEvent e) {
        // A null event is taken as the first render, and filters are restored only then and only
        // for a web panel. Both values are set before the onload script is added, so the restored
        // selections are in place when that script runs.
        if(e == null && isWebPanel()) {
            setDisplayFilterValue();
            setDataTypeFilterValue();
            loadDisplayAsychronously();
        }
    }
    
    private void loadDisplayAsychronously() {
        // The returned text is a raw JavaScript call that runs when the page loads.
        getWebPanel().addOnLoad(new IScript() {
            @Override
            public String getScript() {
                return "changeBackLogGraphSourceDisplay()";
            }
        });
    }
    
    private void setDisplayFilterValue() {
        setFilterValue(SessionKey.DISPLAY_FILTER.getValue());
    }
    
    private void setDataTypeFilterValue() {
        setFilterValue(SessionKey.DATA_TYPE_FILTER.getValue());
    }
    
    /**
     * A missing control or a blank saved value is skipped, which leaves the combo box at its
     * default. The cast assumes that any control with this name is a LabeledComboBox.
     */
    private void setFilterValue(String controlName) {
        IControl control = getControlRegistry().getControl(controlName);
        if(control != null) {
            LabeledComboBox comboBox = (LabeledComboBox) control;
            String sessionValue = getFilterSessionValue(controlName);
            if(!NString.isBlank(sessionValue)) {
                comboBox.setStringValue(sessionValue);
            }
        }
    }

    /**
     * The read runs in its own transaction, which try-with-resources closes. Any failure is logged
     * and returns null, which setFilterValue treats as blank.
     */
    private String getFilterSessionValue(String filterSessionKey) {
        try(UserContext newContext = getControlRegistry().getUserContext().startTransaction()){
            SessionSaver sessionSaver = new SessionSaver(newContext, getSessionAreaKey());
            return sessionSaver.getParameterValue(filterSessionKey);
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            return null;
        }
        
    }

    /**
     * The key is the SESSION_AREA value, an underscore, then the metric URI. If the metric lookup
     * returns null, StringBuilder appends the text "null" as the suffix.
     */
    private String getSessionAreaKey() {
        StringBuilder key = new StringBuilder();
        key.append(SessionKey.SESSION_AREA.getValue()).append("_");
        key.append(getMetricUri());
        return key.toString();
    }

    /**
     * Resolves the panel's URI to its first transaction object, casts that to METRIC and rebuilds
     * its URI. Only SQLException is caught; any other failure propagates to the caller.
     */
    private String getMetricUri() {
        try {
            URIToObject objectCreator = new URIToObject(getControlRegistry().getControlData().getURI()) ;
            METRIC metric = (METRIC) objectCreator.getFirstTransactionDBO(getControlRegistry().getUserContext());
            return new URICreator(metric).getURI();
        } catch (SQLException ex) {
            Debug.getInstance().log(ex);
            return null;
        }
    }
}
