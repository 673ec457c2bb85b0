// Stand-in for the platform class ingen.oasis.orders.awi.tile.orderSummary.detail.displaycreator.chartcreator.ChartCreator, written from its callers.
package ingen.oasis.orders.awi.tile.orderSummary.detail.displaycreator.chartcreator;

import ingen.oasis.core.awi.WebRegistry;
import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.orders.awi.tile.orderSummary.detail.graphmodel.GraphModelFactory;
import ingen.oasis.orders.awi.tile.orderSummary.detail.graphmodel.GraphTableModelFactory;
import ingen.oasis.orders.awi.tile.orderSummary.detail.model.DataType;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.util.Map;

import norian.xml.doc.IXMLNode;

/**
 * The chart of a summary detail page as HTML: the page (its PageID "<page>:<uri>") is opened with
 * its registered source, whose table is totalled by the data type's column into horizontal bars.
 */
public class ChartCreator
{
	static String esc(String str)
	{
		return str == null ? "" : str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The page's table: its source's getTableData(), after setContext and setURI. */
	static TableData getTable(UserContext context, String strDetailPageUri) throws Exception
	{
		int n = strDetailPageUri.indexOf(':');
		IXMLNode page = WebRegistry.getInstance().getPage(n < 0 ? strDetailPageUri : strDetailPageUri.substring(0, n));
		String strSource = page == null ? null : page.getAttributeValue("source");
		if (strSource == null)
			throw new IllegalArgumentException("No page " + strDetailPageUri);
		Object o = Class.forName(strSource).getDeclaredConstructor().newInstance();
		o.getClass().getMethod("setContext", UserContext.class).invoke(o, context);
		o.getClass().getMethod("setURI", String.class).invoke(o, n < 0 ? "" : strDetailPageUri.substring(n + 1));
		return (TableData) o.getClass().getMethod("getTableData").invoke(o);
	}

	public static String getHtml(UserContext context, DataType dt, String strDetailPageUri) throws Exception
	{
		if (dt == null)
			return "<h3> No Data Available...</h3>";
		GraphModelFactory.Bars bars = (GraphModelFactory.Bars) GraphModelFactory.getInstance().getGraphModel("graph" + dt.getColumnName(),
				GraphTableModelFactory.getInstance().getTableModel(null, getTable(context, strDetailPageUri)), "?PageID=" + strDetailPageUri,
				false);
		BigDecimal bdMax = BigDecimal.ONE;
		for (BigDecimal bd : bars.getTotals().values())
			bdMax = bdMax.max(bd);
		StringBuilder sb = new StringBuilder("<div class=\"chart\"><h3>").append(esc(dt.getColumnName())).append("</h3><table>");
		int nIndex = 0;
		for (Map.Entry<String, BigDecimal> me : bars.getTotals().entrySet())
		{
			int nWidth = me.getValue().multiply(BigDecimal.valueOf(300)).divide(bdMax, 0, BigDecimal.ROUND_DOWN).max(BigDecimal.ZERO).intValue();
			sb.append("<tr><td><a href=\"").append(esc(bars.getUri(nIndex++))).append("\">").append(esc(me.getKey()))
					.append("</a></td><td><div style=\"background:#87B0CD;height:12px;width:").append(nWidth).append("px\"></div></td><td>")
					.append(String.format("$%,.2f", me.getValue())).append("</td></tr>");
		}
		if (bars.getTotals().isEmpty())
			sb.append("<tr><td>No Data Available...</td></tr>");
		return sb.append("</table></div>").toString();
	}
}
