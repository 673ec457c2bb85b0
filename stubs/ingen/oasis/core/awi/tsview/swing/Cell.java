// Stand-in for the platform class ingen.oasis.core.awi.tsview.swing.Cell, written from its callers.
package ingen.oasis.core.awi.tsview.swing;

/** One cell of the grid: its ID "<rowID>_<column>", its column and its shown text. */
public class Cell
{
	final String strRowID, strColumn, strText;

	public Cell(String strRowID, String strColumn, String strText)
	{
		this.strRowID = strRowID;
		this.strColumn = strColumn;
		this.strText = strText;
	}
	public String getUniqueID()
	{
		return strRowID + "_" + strColumn;
	}
	public String getRowID()
	{
		return strRowID;
	}
	/** The column's name, e.g. "Catalog". */
	public String getColumn()
	{
		return strColumn;
	}
	public String getColumnID()
	{
		return strColumn;
	}
	public String getText()
	{
		return strText;
	}
}
