// Stand-in for the platform class istad.swing.jtable.CenterTextEditor, written from its callers.
package istad.swing.jtable;

import javax.swing.SwingConstants;

/**
 * Editor and renderer for centred text cells.
 */
public class CenterTextEditor extends TextEditor
{
	public CenterTextEditor()
	{
		nAlign = SwingConstants.CENTER;
	}
}
