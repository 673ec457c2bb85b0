// Stand-in for the platform class norian.xls.utils.NorianTable2ModelCopy, written from its callers.
package norian.xls.utils;

import java.util.List;

import norian.iui.table2.ITableModel;
import norian.iui.table2.ITableModelColumn;
import norian.xls.XLSXTableWriter;

// Copies a web table model (its columns' names and values) into the writer's current sheet:
// a bold header row, then one row per model row.
public class NorianTable2ModelCopy
{
	final ITableModel model;

	public NorianTable2ModelCopy(ITableModel model)
	{
		this.model = model;
	}
	public void copyTo(XLSXTableWriter w)
	{
		List<ITableModelColumn> alColumns = model.getColumns();
		for (int nCol = 0; nCol < alColumns.size(); nCol++) {
			w.setValue(0, nCol, alColumns.get(nCol).getColumnName());
			w.setFontAttributes(0, nCol, true, false);
		}
		for (int nRow = 0; nRow < model.getRowCount(); nRow++)
			for (int nCol = 0; nCol < alColumns.size(); nCol++)
				w.setValue(nRow + 1, nCol, alColumns.get(nCol).getValueAt(nRow));
	}
}
