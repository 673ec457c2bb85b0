/*
 * Renders a fixed chart JSP to HTML by passing the user context and control data to Display;
 * getHtml only delegates and propagates any exception.
 */
package ingen.oasis.quotes.awi.tile.winloss.detail.graph.win;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.interapp.web.Display;

import istad.chs.UserContext;

public class ChartCreator
{

	public static String getHtml(UserContext context, IControlData controlData) throws Exception
	{
		return getChartDisplay(context, controlData);
	}


	private static String getChartDisplay(UserContext context, IControlData controlData) throws Exception
	{
		String jsp =  "/ingen/oasis/quotes/awi/tile/winloss/detail/graph/Chart_AWI.jsp";
		return new Display(context, jsp, controlData).getHtml();
	}
}
