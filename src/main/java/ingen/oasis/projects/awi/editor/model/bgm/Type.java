/*
 * Text column "Type" that shows each row's type and leaves the cell null for note and
 * internal-note rows.
 */
package ingen.oasis.projects.awi.editor.model.bgm;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class Type implements ITableModelColumn
{
	BOM_group_model model;
	
	public Type(BOM_group_model model)
	{
		this.model = model;
	}
	
	public String getColumnName()
	{
		return "Type";
	}

	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	public Object getValueAt(int nCol)
	{
		Object o = null;
		
		IQuoteTransactionSetRow row = model.alRows.get(nCol);

		// The type is read again from the model's row list, which is the same row fetched above.
		if(!row.isNote() && !row.isINote())
			o = model.alRows.get(nCol).getType();
		
		return o;
	}

	public void setValueAt(Object o, int nCol) {
	}
}
