/*
 * Read-only text column "Manufacturer" that shows each row's manufacturer display ID, taken from
 * the model's row list; setValueAt does nothing.
 */
package ingen.oasis.projects.awi.editor.model.bgm;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class Manufacturer implements ITableModelColumn
{
	BOM_group_model model;
	
	public Manufacturer(BOM_group_model model)
	{
		this.model = model;
	}
	
	public String getColumnName()
	{
		return "Manufacturer";
	}

	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	/**
	 * The parameter is used as the row index despite its name.
	 */
	public Object getValueAt(int nCol)
	{
		return model.alRows.get(nCol).getManufacturerDisplayID();
	}

	public void setValueAt(Object o, int nCol) {
	}
}
