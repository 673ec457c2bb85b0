// Stand-in for the platform class ingen.oasis.orders.dc.DontShipBefore, written from its callers.
package ingen.oasis.orders.dc;

import ingen.oasis.swing.dc.LabeledDateField;

/**
 * The date before which the orders must not ship (column DoNotShipBefore).
 */
public class DontShipBefore extends LabeledDateField
{
	public DontShipBefore()
	{
		setup("Don't Ship Before", "DoNotShipBefore");
	}
}
