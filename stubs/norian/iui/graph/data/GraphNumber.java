// Stand-in for the platform class norian.iui.graph.data.GraphNumber, written from its callers.
package norian.iui.graph.data;

import java.awt.Color;
import java.math.BigDecimal;

/**
 * One value of a data set with the colour it is drawn in.
 */
public class GraphNumber
{
	final BigDecimal bdValue;
	final Color color;

	public GraphNumber(BigDecimal bdValue, Color color)
	{
		this.bdValue = bdValue == null ? BigDecimal.ZERO : bdValue;
		this.color = color;
	}

	public BigDecimal getValue()
	{
		return bdValue;
	}

	public Color getColor()
	{
		return color;
	}
}
