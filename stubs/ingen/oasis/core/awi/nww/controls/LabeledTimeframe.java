// Stand-in for the platform class ingen.oasis.core.awi.nww.controls.LabeledTimeframe, written from its callers.
package ingen.oasis.core.awi.nww.controls;

/**
 * A captioned date range (layout type "timeframe"); its value reads "start:end", each side
 * MM/dd/yyyy or empty, e.g. "01/01/2024:06/30/2024".
 */
public class LabeledTimeframe extends Field
{
	public LabeledTimeframe()
	{
		super("timeframe");
	}
	@Override
	public void setStringValue(String str)
	{
		if (str == null) {
			value = null;
			return;
		}
		int n = str.indexOf(':');
		String strStart = n < 0 ? str : str.substring(0, n);
		String strEnd = n < 0 ? "" : str.substring(n + 1);
		value = normalize(strStart) + ":" + normalize(strEnd);
	}
	static String normalize(String str)
	{
		java.util.Date d = DateField.parseDate(str);
		return d == null ? "" : new java.text.SimpleDateFormat("MM/dd/yyyy").format(d);
	}
}
