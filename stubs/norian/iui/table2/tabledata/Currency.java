// Stand-in for the platform class norian.iui.table2.tabledata.Currency, written from its callers.
package norian.iui.table2.tabledata;

/**
 * Currency cell text: getValue takes shown text ("$1,234.50", "(12.00)") to a plain decimal
 * text ("1234.50", "-12.00"); blank or null gives "0".
 */
public class Currency
{
	public String getValue(String str)
	{
		if (str == null || str.trim().length() == 0)
			return "0";
		String s = str.trim();
		boolean bNegative = s.startsWith("(") && s.endsWith(")") || s.startsWith("-");
		s = s.replaceAll("[^0-9.]", "");
		if (s.length() == 0)
			return "0";
		return bNegative ? "-" + s : s;
	}
}
