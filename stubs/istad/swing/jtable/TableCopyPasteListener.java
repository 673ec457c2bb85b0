// Stand-in for the platform interface istad.swing.jtable.TableCopyPasteListener, written from its callers.
package istad.swing.jtable;

import javax.swing.JTable;

/**
 * Told of copies and pastes in tables; a listener that answers true for a paste has handled it.
 */
public interface TableCopyPasteListener
{
	boolean copy(JTable table);

	boolean paste(JTable table, String strClip);
}
