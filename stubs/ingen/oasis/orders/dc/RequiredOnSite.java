// Stand-in for the platform class ingen.oasis.orders.dc.RequiredOnSite, written from its callers.
package ingen.oasis.orders.dc;

import ingen.oasis.swing.dc.LabeledDateField;

/**
 * The date the goods are needed on the job site (column RequiredOnSite).
 */
public class RequiredOnSite extends LabeledDateField
{
	public RequiredOnSite()
	{
		setup("Required On Site", "RequiredOnSite");
	}
}
