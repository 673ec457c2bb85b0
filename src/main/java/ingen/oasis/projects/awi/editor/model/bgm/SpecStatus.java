/*
 * Text column "Spec. Status" that reads a row's specifier status code and shows the description of
 * the matching status record, or null when the lookup finds none.
 */
package ingen.oasis.projects.awi.editor.model.bgm;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_SPECIFIER_STATUS;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class SpecStatus implements ITableModelColumn
{
	BOM_group_model model;
	
	public SpecStatus(BOM_group_model model)
	{
		this.model = model;
	}
	
	public String getColumnName()
	{
		return "Spec. Status";
	}

	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	public Object getValueAt(int nCol)
	{
		UserContext context = model.getContext();
		// nCol indexes rows; the lookup runs on every call through a connection from the model's
		// context.
		int n = model.alRows.get(nCol).getSpecStat();
		CHSC_QUOTE_SPECIFIER_STATUS qss = CHSC_QUOTE_SPECIFIER_STATUS.getByCodeWC( context.getAnyConnection(),n );
		return qss==null? null: qss.getDescription();
	}

	public void setValueAt(Object o, int nCol) {
	}
}
