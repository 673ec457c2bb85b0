// Stand-in for the platform class ingen.oasis.plu.api.PartHistoryTableView, written from its callers.
package ingen.oasis.plu.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.UserContext;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;

import norian.json.JObject;
import norian.mime.MimeMessage;

/**
 * Where a manufacturer's catalog number was quoted or ordered before, newest first: from quotes
 * (bid date, quote number, project, cost, sell price and commission) and from orders (entry date,
 * PO number, buy price, net price and commission); for one customer when given, in the last year
 * only, and by exact number or by beginning (approximate). A quote's line also carries a "URL"
 * cell, the page of that quote. The answer echoes the search flags (Quotes, Orders, OneYear,
 * Aproximate as Y/N) and the user's TerritoryID. Request: UpdatePartHistory (Catalog,
 * ManufacturerID, DistributorID, Quotes, Orders, OneYear, Aproximate).
 */
public class PartHistoryTableView extends TableView
{
	static final String[]	COLUMNS	= { "Catalog", "Date", "From", "Number", "Project", "Quantity", "Cost", "Sell", "Commission", "Description" };

	public PartHistoryTableView()
	{
	}

	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		if ("UpdatePartHistory".equals(jRequest.getStringForKey("Request")))
			return getMatching(ctx, jRequest.getStringForKey("DistributorID"), jRequest.getStringForKey("Catalog"),
					jRequest.getStringForKey("ManufacturerID"), yes(jRequest.getStringForKey("Quotes")), yes(jRequest.getStringForKey("Orders")),
					yes(jRequest.getStringForKey("OneYear")), yes(jRequest.getStringForKey("Aproximate")), jRequest.getIntegerForKey("MaxReturn"));
		return jResponse;
	}

	void add(UserContext context, ArrayList<Object[]> al, String strFrom, String strSQL, Object... ao) throws Exception
	{
		try (PreparedStatement ps = context.getAnyConnection().prepareStatement(strSQL))
		{
			for (int n = 0; n < ao.length; n++)
				ps.setObject(n + 1, ao[n]);
			try (ResultSet rs = ps.executeQuery())
			{
				while (rs.next())
				{
					Timestamp ts = rs.getTimestamp(2);
					al.add(new Object[] { rs.getString(1), ts == null ? "" : new java.text.SimpleDateFormat("MM/dd/yyyy").format(ts), strFrom,
							rs.getString(3), rs.getString(4), rs.getBigDecimal(5), rs.getBigDecimal(6), rs.getBigDecimal(7), rs.getBigDecimal(8),
							rs.getString(9), ts, rs.getString(10) });
				}
			}
		}
	}

	public JObject getMatching(APIContext ctx, String strDistributorID, Object oCatalog, Object oManufacturerID, boolean bQuotes,
			boolean bOrders, boolean bOneYear, boolean bApproximate, int nMax) throws Exception
	{
		UserContext context = ctx.getUserContext();
		String strCatalog = text(oCatalog).trim(), strManufacturerID = str(oManufacturerID);
		ArrayList<Object[]> al = new ArrayList<Object[]>();
		if (strManufacturerID != null && strCatalog.length() > 0)
		{
			String strPart = bApproximate ? strCatalog.replace("%", "").replace("_", "") + "%" : strCatalog;
			Timestamp tsFrom = new Timestamp(bOneYear ? System.currentTimeMillis() - 365L * 24 * 60 * 60 * 1000 : 0);
			Object[] ao = strDistributorID == null ? new Object[] { strManufacturerID, strPart, tsFrom }
					: new Object[] { strManufacturerID, strPart, tsFrom, strDistributorID };
			if (bQuotes)
				add(context, al, "Quote", "SELECT l.PartNumber, q.BidDate, q.QuoteNumber, q.Project, l.BaseQuantity, l.Cost, l.DistributorPrice, "
						+ "l.DistributorCommission, l.Description, 'BidEditorEditItems:quote:' || q.DBID || ':' || q.QuoteID "
						+ "FROM CHSC_QUOTELINE l JOIN CHSC_QUOTE q ON q.DBID = l.DBID AND q.QuoteID = l.QuoteID "
						+ "WHERE l.ManufacturerID = ? AND l.PartNumber LIKE ? AND (q.BidDate IS NULL OR q.BidDate >= ?)"
						+ (strDistributorID == null ? "" : " AND q.DistributorID = ?"), ao);
			if (bOrders)
				add(context, al, "Order", "SELECT l.PartNumber, p.EntryDate, p.PONumber, p.Project, l.Quantity, l.BuyPrice, l.NetPrice, "
						+ "l.Commission, l.Description, NULL FROM CHSC_POLINE l JOIN CHSC_PO p ON p.DBID = l.DBID AND p.POID = l.POID "
						+ "WHERE l.ManufacturerID = ? AND l.PartNumber LIKE ? AND (p.EntryDate IS NULL OR p.EntryDate >= ?)"
						+ (strDistributorID == null ? "" : " AND p.DistributorID = ?"), ao);
		}
		al.sort((a1, a2) -> a2[10] == null ? -1 : a1[10] == null ? 1 : ((Timestamp) a2[10]).compareTo((Timestamp) a1[10]));
		if (al.size() > max(nMax))
			al.subList(max(nMax), al.size()).clear();
		JObject jo = answer(context, strCatalog, strManufacturerID, strDistributorID, COLUMNS, al);
		for (int n = 0; n < al.size(); n++)
			if (al.get(n)[11] != null) {
				JObject jURL = new JObject();
				jURL.set("value", al.get(n)[11]);
				jo.getArrayForKey("lines").getObject(n).set("URL", jURL);
			}
		jo.set("Quotes", bQuotes ? "Y" : "N");
		jo.set("Orders", bOrders ? "Y" : "N");
		jo.set("OneYear", bOneYear ? "Y" : "N");
		jo.set("Aproximate", bApproximate ? "Y" : "N");
		jo.set("TerritoryID", context.getAssignedTerritoryID());
		return jo;
	}
}
