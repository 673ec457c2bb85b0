package ingen.oasis.projects.awi.editor.bom.api;

import ingen.oasis.core.awi.nww.api.APIListing;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;

import istad.print.Styles;

import java.util.HashMap;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

/**
 * API entry point for quote BOM editor requests.
 */
public class ProjectEditorBOM extends APIListing
{
/**
 * Lock map entries are never removed, so the map grows by one entry per distinct quote key.
 */
static Styles styles = Styles.getInstance();
/** Serialize a given call to the quote, since many users may have the same one open */
static HashMap<String, String> hmLocks = new HashMap<String, String>();
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		jRequest = getRequest(jRequest);
		String strRequest = jRequest.getStringForKey("Request");
		Debug.getInstance().log("Quote BOM REQUEST: "+jRequest.getJSON());
		// Key such as "5:123". Missing fields become "null" in the string, so all such requests
		// share one lock.
		String strLKey = jRequest.getStringForKey("DBID")+":"+jRequest.getStringForKey("QuoteID");
		String strLKeyLockObject;
		// The map lock is held only to find or create the per-quote lock, so requests on different
		// quotes run in parallel.
		synchronized (hmLocks)
		{
			strLKeyLockObject = hmLocks.get(strLKey);
			if (strLKeyLockObject==null)
			{
				hmLocks.put(strLKey, strLKey);
				strLKeyLockObject = strLKey;
			}
		}
		// Locks on the string stored in the map, not the newly built one, so every request for a
		// quote uses the same monitor.
		synchronized (strLKeyLockObject)
		{
		if(ctx.getQueryStringParsed() != null)
		{
			//Add URL  parameters to the request if they did not already occur
			for(String strKey : ctx.getQueryStringParsed().getKeys())
			{
				// Body fields take priority over URL parameters with the same name.
				if(jRequest.getForKey(strKey) == null)
					jRequest.set(strKey, ctx.getQueryStringParsed().getValue(strKey));
			}
		}
		
		
		//TODO: Figure out how to pass mon in as new state parameter
		ActionState state= newActionState(ctx, jResponse, jRequest);

		if(strRequest != null)
		{
			IAction action = ActionRegistry.getInstance().getAction(strRequest);
			// Unknown request names fall back to the default action; a null Request runs no action
			// at all.
			if(action == null)
				action = ActionRegistry.getInstance().getDefaultAction();
			
			action.performAction(state);
		}
		
		
		}
		
		return jResponse;
	}
	
	public ActionState newActionState(APIContext ctx, JObject jResponse, JObject jRequest) throws Exception
	{
		return new ActionState(ctx, jResponse, jRequest);
				
	}
}
