// Stand-in for the platform class ingen.oasis.salesaccounts.json.SalesAccountJson, written from its callers.
package ingen.oasis.salesaccounts.json;

import norian.json.JObject;

/**
 * A sales account (or sales user) reference as the browser sends it: {id, name}.
 */
public class SalesAccountJson
{
	final JObject	json;

	public SalesAccountJson(JObject json)
	{
		this.json = json == null ? new JObject() : json;
	}

	public String getID()
	{
		return json.getStringForKey("id");
	}

	public String getName()
	{
		return json.getStringForKey("name");
	}

	/** Whether an ID was sent. */
	public boolean hasData()
	{
		String str = getID();
		return str != null && str.trim().length() > 0;
	}
}
