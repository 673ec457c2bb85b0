/*
 * Handles an API request that redraws the win-status or all-status detail chart after the data
 * type or win/loss type filter changes. process reads both filters and the encoded page URI from
 * the JSON request, saves both filters in the page's session area, and returns the chart HTML
 * under the "html" key. A blank value, or a URI without a page id, yields a short no-data heading.
 * The same heading is returned if building the chart throws. AllStatusDetail reads the saved
 * filters back to preset its combo boxes.
 */
package ingen.oasis.quotes.awi.tile.winloss.detail.api;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.JavaScriptEscapeRoutines;
import ingen.oasis.core.reportTile.session.SessionSaver;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.quotes.awi.tile.winloss.controldata.AllStatusWebCD;
import ingen.oasis.quotes.awi.tile.winloss.controldata.WinStatusWebCD;
import ingen.oasis.quotes.awi.tile.winloss.detail.graph.win.ChartCreator;
import ingen.oasis.quotes.awi.tile.winloss.detail.model.DataType;
import ingen.oasis.quotes.awi.tile.winloss.detail.model.WinLossType;
import ingen.oasis.quotes.awi.tile.winloss.enums.SessionKey;

import istad.chs.UserContext;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class WinDetailsController implements IProcessAPI {
	/**
	 * JSON request keys for the two filters and the encoded page URI.
	 */
	private final String DATA_TYPE_FILTER_KEY = "dataType";
	private final String WIN_LOSS_TYPE_FILTER_KEY = "winLossType";
	private final String URI_KEY = "uri";
	
	public JObject process(APIContext ctx, IMonitor monitor, JObject jResponse, JObject jRequest, MimeMessage mimeMessage) throws Exception {
		String dataTypeValue      = getDataTypeFilterValue(jRequest);
		String winLossType			= getWinLossTypeFilterValue(jRequest);
		String detailPageUri		= getDetailPageUri(jRequest);
		
		// All three values must be non-blank, so the order in which the arguments are passed does
		// not change the result.
		if (isValidRequest(dataTypeValue, winLossType, detailPageUri)) {
			// Saving comes first, so the selection persists even when chart building later fails.
			saveFiltersValue(ctx.getUserContext(), dataTypeValue, winLossType, detailPageUri);
			String contentPanelHtml	= getNewContentHtml(ctx.getUserContext(), dataTypeValue, winLossType, detailPageUri);
			jResponse.set("html", contentPanelHtml);
		} else {
			jResponse.set("html", getNoDataErrorMsg());
		}
			
		return jResponse;
	}

	private static boolean isValidRequest(String dataTypeValue, String detailPageUri,
			String winLossType) {
		return !NString.isBlank(dataTypeValue) && !NString.isBlank(detailPageUri) && !NString.isBlank(winLossType);
	}
	
	private String getNewContentHtml(UserContext context, String dataTypeValue, String winLossType, String detailPageUri) {
		try {
			return ChartCreator.getHtml(context, getControlData(detailPageUri, context, dataTypeValue, winLossType));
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
		// For "/app?PageID=WinStatus_1" the page id is "WinStatus_1". With no "?PageID=" there is
		// a single token, and null is returned.
		String token[]	= uri.split( "\\?PageID=");
		
		// A uri without a page id is treated as an invalid request
		return token.length > 1 ? token[1] : null;
	}
	
	private String getNoDataErrorMsg() {
		return "<h3> No Data...</h3>";
	}
	
	private String getWinLossTypeFilterValue(JObject jRequest) {
		return jRequest.getStringForKey(WIN_LOSS_TYPE_FILTER_KEY);
	}
	
	private void saveFiltersValue(UserContext context, String dataTypeValue,
			String winLossType, String detailPageUri) {
		try {
			// Both filters go into the same session area. A failure on either write is logged and
			// the request goes on, so the win/loss type may be saved while the data type is not.
			SessionSaver sessionSaver = new SessionSaver(context, getSessionAreaKey(context, detailPageUri));
			sessionSaver.setParameter(SessionKey.WIN_LOSS_FILTER.getValue(), winLossType);
			sessionSaver.setParameter(SessionKey.DATA_TYPE_FILTER.getValue(), dataTypeValue);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

	private String getSessionAreaKey(UserContext context, String detailPageUri) {
		StringBuilder key = new StringBuilder();
		key.append(SessionKey.SESSION_AREA.getValue()).append("_");
		key.append(detailPageUri);
		return key.toString();
	}
	
	private static IControlData getControlData(String detailPageUri,
			UserContext context, String dataType, String winLossType) throws Exception {
		IControlData result	= null;
		// Page ids containing "AllStatus" use all-status control data, and any other id is treated
		// as a win-status page. Both kinds receive the same context, page id and parsed filter
		// values.
		if (!detailPageUri.contains("AllStatus")) {
			WinStatusWebCD controlData	= new WinStatusWebCD();
			controlData.setContext(context);
			controlData.setURI(detailPageUri);
			controlData.setDataType(DataType.getByName(dataType));
			controlData.setWinLossType(WinLossType.getByName(winLossType));
			result = controlData;
		} else {
			AllStatusWebCD controlData	= new AllStatusWebCD();
			controlData.setContext(context);
			controlData.setURI(detailPageUri);
			controlData.setDataType(DataType.getByName(dataType));
			controlData.setWinLossType(WinLossType.getByName(winLossType));
			result = controlData;
		}
		
		return result;
	}
}
