// Stand-in for the platform interface ingen.oasis.core.awi.ITable, written from its callers.
package ingen.oasis.core.awi;

/** A table control; its model is a javax.swing.table.TableModel. */
public interface ITable extends IControl
{
	void setModel(Object model);
}
