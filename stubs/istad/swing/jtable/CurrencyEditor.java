// Stand-in for the platform class istad.swing.jtable.CurrencyEditor, written from its callers.
package istad.swing.jtable;

/**
 * Editor and renderer for money cells ($#,##0.00, negatives in brackets).
 */
public class CurrencyEditor extends NumberEditor
{
	public CurrencyEditor()
	{
		super("$#,##0.00;($#,##0.00)");
	}
}
