// Stand-in for the platform interface norian.iui.table2.ITableModelColumn, written from its callers.
package norian.iui.table2;

/**
 * One column of an ITableModel: its name, kind, and the value in each row.
 */
public interface ITableModelColumn
{
	String getColumnName();

	ColumnDefinition getColumnDefinition();

	Object getValueAt(int nRow);

	void setValueAt(Object value, int nRow);
}
