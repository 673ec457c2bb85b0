/*
 * API handler for a change to the backlog detail's data-type filter. It reads the filter and the
 * page URI from the request, saves the filter in the user's session, and returns newly rendered
 * chart HTML under the "html" key. The session area key uses the same SESSION_AREA, underscore and
 * metric URI shape as the detail panel, so the panel can restore the saved value on its next load.
 * An invalid request or a rendering failure yields a fixed no-data message instead.
 */
package ingen.oasis.quotes.awi.tile.backlog;

import ingen.oasis.core.awi.JavaScriptEscapeRoutines;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.session.SessionSaver;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.orders.awi.tile.orderSummary.detail.displaycreator.chartcreator.ChartCreator;
import ingen.oasis.orders.awi.tile.orderSummary.detail.model.DataType;
import ingen.oasis.orders.awi.tile.orderSummary.detail.session.SessionKey;

import istad.chs.UserContext;

import java.sql.SQLException;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class BackLogDetailController implements IProcessAPI {
     
    private final String DATA_TYPE_FILTER_KEY = "dataTypeFilter";
    private final String URI_KEY = "uri";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        String dataTypeValue = getDataTypeFilterValue(jRequest);
        String detailPageUri = getDetailPageUri(jRequest);
        // The filter is saved before rendering, so it stays stored even when the chart fails to
        // build.
        if(isValidRequest(dataTypeValue, detailPageUri)) {
                // save filters value
                saveFiltersValue(ctx.getUserContext(), dataTypeValue, detailPageUri);

                String contentPanelHtml = getNewContentHtml(ctx.getUserContext(), dataTypeValue, detailPageUri);
                jResponse.set("html", contentPanelHtml);
        } else {
            jResponse.set("html", getNoDataErrorMsg());
        }
        return jResponse;
    }

    private String getDataTypeFilterValue(JObject jRequest) {
        return jRequest.getStringForKey(DATA_TYPE_FILTER_KEY);
    }

    private String getDetailPageUri(JObject jRequest) {
        // For example, a decoded value of "/app?PageID=abc" splits into "/app" and "abc", giving
        // "abc". Without the marker there is only one token, so the result is null. If the marker
        // appears more than once, only the text between the first two markers is kept.
        String uri = JavaScriptEscapeRoutines.getInstance().url_decode(jRequest.getStringForKey(URI_KEY));
        String[] tokens = uri.split("\\?PageID=");
        // the detail page URI is the part after "?PageID="
        return tokens.length > 1 ? tokens[1] : null;
    }
    
    /**
     * Both values must be non-blank; otherwise process skips the save and returns the no-data
     * message.
     */
    private static boolean isValidRequest(String dataTypeValue, String detailPageUri) {
        return !NString.isBlank(dataTypeValue)
                && !NString.isBlank(detailPageUri);
    }
    
    /**
     * Only the data-type filter is written here. A save error is logged and does not stop the
     * response.
     */
    private void saveFiltersValue(UserContext context, String dataTypeValue, String detailPageUri) {
        try {
            SessionSaver sessionSaver = new SessionSaver(context, getSessionAreaKey(context, detailPageUri));
            sessionSaver.setParameter(SessionKey.DATA_TYPE_FILTER.getValue(), dataTypeValue);
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        
    }

    private String getSessionAreaKey(UserContext context, String detailPageUri) {
        StringBuilder key = new StringBuilder();
        key.append(SessionKey.SESSION_AREA.getValue()).append("_");
        key.append(getMetricUri(context, detailPageUri));
        return key.toString();
    }

    /**
     * Only SQLException is caught, and the null it returns becomes the text "null" in the session
     * key.
     */
    private String getMetricUri(UserContext context, String detailPageUri) {
        try {
            URIToObject objectCreator = new URIToObject(detailPageUri) ;
            METRIC metric = (METRIC) objectCreator.getFirstTransactionDBO(context);
            return new URICreator(metric).getURI();
        } catch (SQLException ex) {
            Debug.getInstance().log(ex);
            return null;
        }
    }
    
   
    /**
     * The label is resolved with the orders module's DataType rather than this package's enum. Any
     * exception from the lookup or from ChartCreator is logged and replaced by the no-data
     * message.
     */
    private String getNewContentHtml(UserContext context, String dataTypeValue, String detailPageUri) {
        try {
            return ChartCreator.getHtml(context, DataType.getByName(dataTypeValue), detailPageUri);
        } catch (Exception ex) {
           Debug.getInstance().log(ex);
           return getNoDataErrorMsg();
        }
    }

    private String getNoDataErrorMsg() {
        return "<h3> No Data Available...</h3>";
    }
}
