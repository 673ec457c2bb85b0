// Stand-in for the platform class istad.swing.jtable.ColorableEditorWarning, written from its callers.
package istad.swing.jtable;

import java.awt.Color;

/**
 * A cell value marked as a warning: drawn on a light red background unless another colour is
 * set.
 */
public class ColorableEditorWarning extends ColorableEditorMarker
{
	public static final Color WARNING = new Color(255, 200, 200);

	public ColorableEditorWarning()
	{
		colorBG = WARNING;
	}
}
