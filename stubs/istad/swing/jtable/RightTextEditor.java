// Stand-in for the platform class istad.swing.jtable.RightTextEditor, written from its callers.
package istad.swing.jtable;

import javax.swing.SwingConstants;

/**
 * Editor and renderer for right-aligned text cells.
 */
public class RightTextEditor extends TextEditor
{
	public RightTextEditor()
	{
		nAlign = SwingConstants.RIGHT;
	}
}
