// Stand-in for the platform class ingen.oasis.orders.awi.editor.model.BOM_group, written from its callers.
package ingen.oasis.orders.awi.editor.model;

import ingen.oasis.interapp.orders.ITransactionSetRow;

import java.util.ArrayList;

/**
 * A group of order lines shown together in a bill of materials (one order): its name, ID,
 * whether it is shown, and its rows.
 */
public class BOM_group
{
	String								strName;
	int									nID;
	boolean								bShown	= true;
	final ArrayList<ITransactionSetRow>	alRows	= new ArrayList<ITransactionSetRow>();

	public BOM_group()
	{
	}

	public String getName()
	{
		return strName;
	}

	public void setName(Object o)
	{
		strName = o == null ? null : o.toString();
	}

	public int getID()
	{
		return nID;
	}

	public void setID(Object o)
	{
		nID = o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(o.toString().trim());
	}

	public boolean isShown()
	{
		return bShown;
	}

	public void setShown(boolean b)
	{
		bShown = b;
	}

	public void add(ITransactionSetRow row)
	{
		alRows.add(row);
	}

	public ITransactionSetRow[] getRows()
	{
		return alRows.toArray(new ITransactionSetRow[alRows.size()]);
	}
}
