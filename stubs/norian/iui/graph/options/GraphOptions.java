// Stand-in for the platform class norian.iui.graph.options.GraphOptions, written from its callers.
package norian.iui.graph.options;

import java.util.EnumMap;
import java.util.Map;

/**
 * The options set on a chart; a value "y" (or "Y", "true") turns an option on.
 */
public class GraphOptions
{
	final Map<GraphOption, String> options = new EnumMap<>(GraphOption.class);

	public void setOption(GraphOption option, String strValue)
	{
		options.put(option, strValue);
	}

	public boolean isOn(GraphOption option)
	{
		String str = options.get(option);
		return str != null && (str.equalsIgnoreCase("y") || str.equalsIgnoreCase("yes") || str.equalsIgnoreCase("true"));
	}
}
