// Stand-in for the platform class norian.iui.otable.converter.Text, written from its callers.
package norian.iui.otable.converter;

/**
 * Column converter for plain text cells; tables name it as a column's class.
 */
public class Text
{
	public String convert(Object o)
	{
		return o == null ? "" : o.toString();
	}
}
