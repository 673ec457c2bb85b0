// Stand-in for the platform class ingen.oasis.core.awi.tsview.api.ActionState, written from its callers.
package ingen.oasis.core.awi.tsview.api;

import ingen.oasis.interapp.api.APIContext;

import istad.chs.UserContext;
import istad.print.Styles;

import norian.json.JObject;

/**
 * The state of one grid request: the caller, its request JSON and the response being built.
 * Messages for the user go into the response's "message" object (alert_title, alert_text).
 * Subclasses load the grid's lines, apply the request's cell updates and save.
 */
public abstract class ActionState
{
	protected Styles styles = Styles.getInstance();
	final APIContext ctx;
	final JObject jResponse, jRequest;

	public ActionState(APIContext ctx, JObject jResponse, JObject jRequest) throws Exception
	{
		this.ctx = ctx;
		this.jResponse = jResponse;
		this.jRequest = jRequest;
	}
	public UserContext getContext()
	{
		return ctx.getUserContext();
	}
	public JObject getRequestJSON()
	{
		return jRequest;
	}
	public JObject getResponseJSON()
	{
		return jResponse;
	}
	public JObject getMessageJSON()
	{
		return jResponse.getOrCreateObjectForKey("message");
	}
	/** Puts the grid's lines (and what goes with them) into the response. */
	public abstract void getLines(boolean bIncludeAnnotations) throws Exception;
	/** Applies the request's cell updates and new rows, then saves. */
	public abstract void applyLineUpdates(boolean bAddUndoBackup) throws Exception;
	public abstract void saveChanges(boolean bAddUndoBackup) throws Exception;
}
