/*
 * Read-only text column "Catalog" that shows each row's part number; setValueAt ignores its input.
 */
package ingen.oasis.projects.awi.editor.model.bgm;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class Catalog implements ITableModelColumn
{
	BOM_group_model model;
	
	public Catalog(BOM_group_model model)
	{
		this.model = model;
	}
	
	public String getColumnName()
	{
		return "Catalog";
	}

	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	/**
	 * nCol is used as the index into the model's row list.
	 */
	public Object getValueAt(int nCol)
	{
		return model.alRows.get(nCol).getPartNumber();
	}

	public void setValueAt(Object o, int nCol) {
	}
}
