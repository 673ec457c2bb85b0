/*
 * Integer column showing a row's quantity, with the labels "Note" and "Int Note" in place of
 * numbers for those row kinds.
 */
package ingen.oasis.projects.awi.editor.model.bgm;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;
import norian.math.BDMath;

public class Quantity implements ITableModelColumn
{
	BOM_group_model model;
	
	public Quantity(BOM_group_model model)
	{
		this.model = model;
	}
	
	public String getColumnName()
	{
		return "Quantity";
	}

	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.INTEGER;
	}

	public Object getValueAt(int nCol)
	{
		Object o = null;
		
		IQuoteTransactionSetRow row = model.alRows.get(nCol);
		
		if(row.isNote())
			o = "Note";
		else if(row.isINote())
			o= "Int Note";
		else if(row.isKitComponentOrLamp(true) || row.isAcc())
		{
			IQuoteTransactionSetRow rowKit = row.getKit();
			if(rowKit!=null)
			{
				o = BDMath.multiply(row.getQuantity(), rowKit.getQuantity());
			}
		}
		else
			o = row.getQuantity();
		
		return o;
	}

	public void setValueAt(Object o, int nCol) {
	}
}
