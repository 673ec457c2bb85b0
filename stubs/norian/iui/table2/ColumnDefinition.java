// Stand-in for the platform enum norian.iui.table2.ColumnDefinition, written from its callers.
package norian.iui.table2;

/**
 * The kind of data a table column holds, which decides how it is shown and sorted.
 */
public enum ColumnDefinition
{
	TEXT("text"), INTEGER("integer"), CURRENCY("currency"), DATE("date"), DATE_TIME("datetime");

	final String strType;

	ColumnDefinition(String strType)
	{
		this.strType = strType;
	}

	/** The data type name used by the web tables: text, integer, currency, date, datetime. */
	public String getType()
	{
		return strType;
	}
}
