/*
 * Routes a table-view call by its "Request" value. "UpdateQuoteTypeHistory" and "SelectItem" pass
 * all arguments to their handlers and return the handler's reply, and "GetStaticSettings" returns
 * TypeHistoryStaticSettings.json, loaded from beside this class.
 */
package ingen.oasis.projects.awi.editor.type.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import norian.io.LoadResource;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class QuoteTypeHistoryTableView implements IProcessAPI
{
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		JObject jo = new JObject();

		String strRequest = jRequest.getStringForKey("Request");

		try
		{
			// An unmatched value returns an empty object; a null value makes the string switch
			// throw NullPointerException, which the catch below turns into an error reply.
			switch (strRequest)
			{
				case "UpdateQuoteTypeHistory":
				{
					UpdateQuoteTypeHistory stat = new UpdateQuoteTypeHistory();
					jo = stat.process(ctx, mon, jResponse, jRequest, mm);
				}
				break;

				case "GetStaticSettings":
				{
					String strJSON = LoadResource.loadAsString(QuoteTypeHistoryTableView.class, "TypeHistoryStaticSettings.json");
					jo = new JObject(strJSON);
				}
				break;

				case "SelectItem":
				{
					SelectItemTypeHistory item = new SelectItemTypeHistory();
					jo = item.process(ctx, mon, jResponse, jRequest, mm);
				}
				break;
			}
		}
		catch(Exception ex)
		{
			// If a handler throws, jo is still the empty object made above, so the reply carries
			// only the message and the stack trace.
			jo.set("Error", ex.getMessage());
			jo.set("ErrorStack", Debug.getInstance().getStackTrace(ex));
			Debug.getInstance().log(ex);
		}

		return jo;
	}
}
