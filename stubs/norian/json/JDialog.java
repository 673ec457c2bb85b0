// Stand-in for the platform class norian.json.JDialog, written from its callers.
package norian.json;

// Puts a message for the browser into a response, under "message" with alert_title and
// alert_text (the form the project's own clients read, see BOMActions).
public class JDialog
{
	public static void msg(JObject jResponse, String strTitle, String strText)
	{
		JObject jMessage = jResponse.getOrCreateObjectForKey("message");
		jMessage.set("alert_title", strTitle);
		jMessage.set("alert_text", strText);
	}
}
