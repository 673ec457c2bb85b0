// Stand-in for the platform enum ingen.oasis.orders.awi.tile.orderSummary.detail.model.DataType, written from its callers.
package ingen.oasis.orders.awi.tile.orderSummary.detail.model;

/**
 * What a summary detail chart totals by: each names the table column it groups on.
 */
public enum DataType
{
	MANUFACTURER("Manufacturer"), CUSTOMER("Customer"), SALES_ACCOUNT("SalesAccount"), QUOTER("Quoter"), WORKGROUP("Workgroup"),
	VERTICAL_MARKET("VerticalMarket"), SPECIFIERS("Specifiers"), STATUS("Status");

	final String	strColumn;

	DataType(String strColumn)
	{
		this.strColumn = strColumn;
	}

	public String getColumnName()
	{
		return strColumn;
	}

	/** By constant or column name, case ignored; null when none matches. */
	public static DataType getByName(String strName)
	{
		for (DataType dt : values())
			if (strName != null && (dt.name().equalsIgnoreCase(strName.trim()) || dt.strColumn.equalsIgnoreCase(strName.trim())))
				return dt;
		return null;
	}
}
