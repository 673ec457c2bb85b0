// Stand-in for the platform enum ingen.oasis.orders.awi.tile.orderSummary.detail.session.SessionKey, written from its callers.
package ingen.oasis.orders.awi.tile.orderSummary.detail.session;

/**
 * The names a summary detail page keeps its filters under in the session preferences.
 */
public enum SessionKey
{
	DATA_TYPE_FILTER("dataTypeFilter"), DISPLAY_FILTER("displayFilter"), SESSION_AREA("summaryDetail");

	final String	strValue;

	SessionKey(String strValue)
	{
		this.strValue = strValue;
	}

	public String getValue()
	{
		return strValue;
	}
}
