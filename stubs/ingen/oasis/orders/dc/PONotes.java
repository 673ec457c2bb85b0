// Stand-in for the platform class ingen.oasis.orders.dc.PONotes, written from its callers.
package ingen.oasis.orders.dc;

import ingen.oasis.swing.dc.TextAreaField;

/**
 * The notes printed on the purchase orders made from a quote (column PONotes).
 */
public class PONotes extends TextAreaField
{
	public PONotes()
	{
		setup("PO Notes", "PONotes");
	}
}
