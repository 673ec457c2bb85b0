// Stand-in for the platform class ingen.oasis.core.awi.Dialog, written from its callers.
package ingen.oasis.core.awi;

/**
 * The controller of a dialog page (see PageController); its registry's base page is the page
 * the dialog was opened from.
 */
public class Dialog extends PageController
{
	public Dialog(String strLayout)
	{
		super(strLayout);
	}
}
