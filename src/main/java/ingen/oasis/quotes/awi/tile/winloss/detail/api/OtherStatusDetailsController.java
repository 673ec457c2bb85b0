/*
 * Handles an API request that redraws the lost-status or unknown-status detail chart for a chosen
 * data type. process reads the data type and the encoded page URI from the JSON request, stores
 * the data type in the page's session area, and puts the chart HTML under the "html" key of the
 * response. If either value is blank, the response carries a short no-data heading instead. The
 * same heading replaces the chart when building it throws.
 */
package ingen.oasis.quotes.awi.tile.winloss.detail.api;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.JavaScriptEscapeRoutines;
import ingen.oasis.core.reportTile.session.SessionSaver;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.quotes.awi.tile.winloss.controldata.LostStatusWebCD;
import ingen.oasis.quotes.awi.tile.winloss.controldata.UnknownStatusWebCD;
import ingen.oasis.quotes.awi.tile.winloss.detail.graph.win.ChartCreator;
import ingen.oasis.quotes.awi.tile.winloss.detail.model.DataType;
import ingen.oasis.quotes.awi.tile.winloss.enums.SessionKey;

import istad.chs.UserContext;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class OtherStatusDetailsController implements IProcessAPI {
	/**
	 * JSON request keys for the data type filter and the encoded page URI.
	 */
	private final String DATA_TYPE_FILTER_KEY = "dataType";
	private final String URI_KEY = "uri";
	
	
	public JObject process(APIContext ctx, IMonitor monitor, JObject jResponse, JObject jRequest, MimeMessage mimeMessage) throws Exception {
		String dataTypeValue        = getDataTypeFilterValue(jRequest);
		String detailPageUri		= getDetailPageUri(jRequest);
		
		if (isValidRequest(dataTypeValue, detailPageUri)) {
			// The filter is saved before rendering, so it is kept for the page even if chart
			// building fails.
			saveFiltersValue(ctx.getUserContext(), dataTypeValue, detailPageUri);
			String contentPanelHtml	= getNewContentHtml(ctx.getUserContext(), dataTypeValue, detailPageUri);
			jResponse.set("html", contentPanelHtml);
		} else {
			jResponse.set("html", getNoDataErrorMsg());
		}
			
		return jResponse;
	}

	private static boolean isValidRequest(String dataTypeValue, String detailPageUri) {
		return !NString.isBlank(dataTypeValue) && !NString.isBlank(detailPageUri);
	}
	
	private String getNewContentHtml(UserContext context, String dataTypeValue, String detailPageUri) {
		try { 
			return ChartCreator.getHtml(context, getControlData(detailPageUri, context, dataTypeValue));
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			return getNoDataErrorMsg();
		}
	}
	
	private String getDataTypeFilterValue(JObject jRequest) {
		return jRequest.getStringForKey(DATA_TYPE_FILTER_KEY);
	}
	
	
	private String getDetailPageUri(JObject jRequest) {
		String uri		= JavaScriptEscapeRoutines.getInstance().url_decode(jRequest.getStringForKey(URI_KEY));
		// The page id is the text after the first "?PageID=" and before any second one, e.g.
		// "/x?PageID=LostStatus_2" gives "LostStatus_2". Without the marker, split returns one
		// token, the result is null, and the request counts as invalid.
		String token[]	= uri.split( "\\?PageID=");
		
		// A uri without a page id is treated as an invalid request
		return token.length > 1 ? token[1] : null;
	}
	
	private String getNoDataErrorMsg() {
		return "<h3> No Data...</h3>";
	}
	
	private void saveFiltersValue(UserContext context, String dataTypeValue, String detailPageUri) {
		try {
			// A failed write is only logged, so the chart is still built and returned.
			SessionSaver sessionSaver = new SessionSaver(context, getSessionAreaKey(context, detailPageUri));
			sessionSaver.setParameter(SessionKey.DATA_TYPE_FILTER.getValue(), dataTypeValue);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

	/**
	 * The key is SESSION_AREA, an underscore and the page id, the same shape AllStatusDetail
	 * builds from its URI.
	 */
	private String getSessionAreaKey(UserContext context, String detailPageUri) {
		StringBuilder key = new StringBuilder();
		key.append(SessionKey.SESSION_AREA.getValue()).append("_");
		key.append(detailPageUri);
		return key.toString();
	}
	
	private  IControlData getControlData(String detailPageUri, UserContext context, String dataType) throws Exception {
		IControlData result	= null;
		// Any page id containing "LostStatus" gets lost-status control data. Every other id,
		// including unrecognised ones, gets unknown-status data.
		if (detailPageUri.contains("LostStatus")) {
			LostStatusWebCD controlData = new LostStatusWebCD();
			controlData.setContext(context);
			controlData.setURI(detailPageUri);
			controlData.setDataType(DataType.getByName(dataType));
			result = controlData;
		} else {
			UnknownStatusWebCD controlData	= new UnknownStatusWebCD();
			controlData.setContext(context);
			controlData.setURI(detailPageUri);
			controlData.setDataType(DataType.getByName(dataType));
			result = controlData;
		}
		
		return result;
	}

}
