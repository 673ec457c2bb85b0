// Stand-in for the platform class ingen.oasis.invoices.awi.reports.pat_aging.Selections, written from its callers.
package ingen.oasis.invoices.awi.reports.pat_aging;

/**
 * The selections of an aging report, named by the URI of the page that made them.
 */
public class Selections
{
	String	strURI;

	public Selections()
	{
	}

	public void setURI(Object oURI)
	{
		strURI = oURI == null ? null : oURI.toString();
	}

	public String getURI()
	{
		return strURI;
	}
}
