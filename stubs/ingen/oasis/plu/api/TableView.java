// Stand-in for the platform's price-list table views base in ingen.oasis.plu.api, written from the callers of its three views.
package ingen.oasis.plu.api;

import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;

/**
 * The answer of a table view, in the grid's form: the context searched (Catalog, ManufacturerID,
 * ManufacturerName, DistributorID, CustomerName), the "layout" (one "@preference" row naming the
 * columns and their widths) and the "lines" ({"ID": "R1", "Catalog": {"value": ...}, ...}, first
 * the catalog number), read-only. A failure is an Error text.
 */
public abstract class TableView extends BaseAxiosApi
{
	static final int	DEFAULT_MAX	= 50;

	static int max(int nMax)
	{
		return nMax <= 0 ? DEFAULT_MAX : nMax;
	}

	static String str(Object o)
	{
		return o == null || o.toString().trim().length() == 0 ? null : o.toString().trim();
	}

	static String text(Object o)
	{
		if (o instanceof BigDecimal)
			return ((BigDecimal) o).stripTrailingZeros().toPlainString();
		return o == null ? "" : o.toString();
	}

	static JObject answer(UserContext context, String strCatalog, String strManufacturerID, String strDistributorID, String[] astrColumns,
			List<Object[]> alRows) throws Exception
	{
		JObject jo = new JObject();
		jo.set("Catalog", strCatalog);
		jo.set("ManufacturerID", strManufacturerID);
		jo.set("ManufacturerName", strManufacturerID == null ? null
				: CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context, strManufacturerID));
		jo.set("DistributorID", strDistributorID);
		jo.set("CustomerName", strDistributorID == null ? null
				: CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, strDistributorID));
		JObject jLayout = new JObject(), jRow = new JObject();
		JArray jaRows = new JArray(), jaType = new JArray(), jaLayout = new JArray(), jaColumns = new JArray();
		jo.set("layout", jLayout);
		jLayout.set("name", "PLU");
		jLayout.set("rows", jaRows);
		jaRows.add(jRow);
		jRow.set("type", jaType);
		jaType.add("@preference");
		jRow.set("layout", jaLayout);
		jRow.set("columns", jaColumns);
		for (String str : astrColumns)
		{
			jaLayout.add(str);
			JObject jCol = new JObject();
			jCol.set("name", str);
			jCol.set("width", str.equals("Description") || str.equals("Project") ? 250 : 100);
			jaColumns.add(jCol);
		}
		JArray jaLines = new JArray();
		for (Object[] ao : alRows)
		{
			JObject jLine = new JObject();
			jLine.set("ID", "R" + (jaLines.getSize() + 1));
			for (int n = 0; n < astrColumns.length && n < ao.length; n++)
			{
				JObject jCell = new JObject();
				jCell.set("value", text(ao[n]));
				jCell.set("editable", "N");
				jLine.set(astrColumns[n], jCell);
			}
			jaLines.add(jLine);
		}
		jo.set("lines", jaLines);
		return jo;
	}

	/** The price-list items whose catalog number begins with strCatalog (at most nMax). */
	static List<Item> items(PriceListContext plc, String strCatalog, int nMax)
	{
		ArrayList<Item> al = new ArrayList<Item>();
		String strPattern = (strCatalog == null ? "" : strCatalog.trim().replace("%", "").replace("_", "")) + "%";
		for (Item item : PriceList.getInstance().getItemList(plc, strPattern))
			if (al.size() < max(nMax))
				al.add(item);
		return al;
	}

	static boolean yes(String str)
	{
		return str != null && (str.equalsIgnoreCase("Y") || str.equalsIgnoreCase("true") || str.equals("1"));
	}
}
