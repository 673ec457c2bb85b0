// Stand-in for the platform interface norian.iui.table2.ITableModel, written from its callers.
package norian.iui.table2;

import java.util.List;

/**
 * A table by columns: rows are counted here and each column gives its own values. A row may
 * carry a page URI (opened when the row is chosen) and an external URI.
 */
public interface ITableModel
{
	int getRowCount();

	List<ITableModelColumn> getColumns();

	ITableModelColumn getColumn(int nCol);

	/** The column of that name, or null. */
	ITableModelColumn getColumn(String strName);

	String getRowUri(int nRow);

	void setRowUri(int nRow, String strUri);

	String getExternalRowUri(int nRow);

	void setExternalRowUri(int nRow, String strUri);

	boolean hasExternalUri();
}
