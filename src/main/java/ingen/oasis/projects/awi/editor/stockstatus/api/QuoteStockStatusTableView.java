/*
 * Routes table-view calls by the body's "Request" value. Update and print requests go to new
 * handler instances with the same arguments. The two settings requests return JSON resources
 * stored beside this class. An unknown request returns an empty object, and any exception is
 * reported in the response as Error and ErrorStack and also logged.
 */
package ingen.oasis.projects.awi.editor.stockstatus.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import norian.io.LoadResource;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class QuoteStockStatusTableView implements IProcessAPI {

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		JObject jo = new JObject();
		String strRequest = jRequest.getStringForKey("Request");
		try {
			// A missing Request makes this switch on a null String throw NullPointerException,
			// which the catch below turns into an Error.
			switch (strRequest) {
			case "UpdateStockStatus":
				UpdateStockStatus stat = new UpdateStockStatus();
				jo = stat.process(ctx, mon, jResponse, jRequest, mm);
				break;
			case "UpdateStockStatusOne":
				UpdateStockStatusOne one = new UpdateStockStatusOne();
				jo = one.process(ctx, mon, jResponse, jRequest, mm);
				break;
			case "GetStaticSettings":
				String strJSON = LoadResource.loadAsString(QuoteStockStatusTableView.class, "StockStatusTableViewStaticSettings.json");
				jo = new JObject(strJSON);
				break;
			case "GetOneStaticSettings":
				String strOneJSON = LoadResource.loadAsString(QuoteStockStatusTableView.class, "StockStatusOneTableViewStaticSettings.json");
				jo = new JObject(strOneJSON);
				break;
			case "PrintStockStatus":
				PrintStockStatus print = new PrintStockStatus();
				jo = print.process(ctx, mon, jResponse, jRequest, mm);
				break;
			case "PrintStockStatusOne":
				PrintStockStatusOne onePrint = new PrintStockStatusOne();
				jo = onePrint.process(ctx, mon, jResponse, jRequest, mm);
				break;
			}
		} catch (Exception ex) {
			// When a handler throws, jo is still the object created above, so the error keys go on
			// an otherwise empty response.
			jo.set("Error", ex.getMessage());
			jo.set("ErrorStack", Debug.getInstance().getStackTrace(ex));
			Debug.getInstance().log(ex);
		}
		return jo;
	}
	

}
