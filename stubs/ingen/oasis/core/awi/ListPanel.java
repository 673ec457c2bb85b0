// Stand-in for the platform class ingen.oasis.core.awi.ListPanel, written from its callers.
package ingen.oasis.core.awi;

/** The controller of a list page (see PageController). */
public class ListPanel extends PageController
{
	public ListPanel(String strLayout)
	{
		super(strLayout);
	}
}
