// Stand-in for the platform class istad.swing.jtable.PercentEditor, written from its callers.
package istad.swing.jtable;

/**
 * Editor and renderer for percent cells: the value is the percent (12.5 shows as 12.5%).
 */
public class PercentEditor extends NumberEditor
{
	public PercentEditor()
	{
		super("#,##0.##'%'");
	}
}
