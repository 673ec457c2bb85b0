// Stand-in for the platform interface istad.sql.DBTableListener, written from its callers.
package istad.sql;

/** Told when a row of an IntegratedTable showing a DBTableModel is clicked (nCount clicks). */
public interface DBTableListener {

	void action(DBTableModel model, int nRow, int nCount);
}
